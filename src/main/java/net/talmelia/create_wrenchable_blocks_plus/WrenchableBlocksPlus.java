/*
 * Mod entry point: the constructor subscribes registerConfigPack to the mod event bus, and on each
 * pack-finder event for server data it regenerates the pack folder through prepareGeneratedPack
 * and offers it as a built-in pack. Events for other pack types return at once. Any exception is
 * logged and the pack is simply not added, so loading continues without the generated tag.
 */
package net.talmelia.create_wrenchable_blocks_plus;

import java.nio.file.Path;
import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.PackLocationInfo;
import net.minecraft.server.packs.PackSelectionConfig;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.PathPackResources;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackSource;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.event.AddPackFindersEvent;

@Mod(WrenchPickupConfig.MOD_ID)
public final class WrenchableBlocksPlus {
    public WrenchableBlocksPlus(IEventBus modEventBus) {
        modEventBus.addListener(this::registerConfigPack);
    }

    private void registerConfigPack(AddPackFindersEvent event) {
        if (event.getPackType() != PackType.SERVER_DATA) {
            return;
        }

        try {
            Path packRoot = WrenchPickupConfig.prepareGeneratedPack();
            // Pack id and display name shown in the pack list; no version-specific info is
            // supplied.
            PackLocationInfo location = new PackLocationInfo(
                    "create_wrenchable_blocks_plus:config",
                    Component.literal("Create: Wrenchable Blocks+"),
                    PackSource.BUILT_IN,
                    Optional.empty()
            );

            // Register the generated folder as a required data pack placed at the top.
            Pack pack = Pack.readMetaAndCreate(
                    location,
                    new PathPackResources.PathResourcesSupplier(packRoot),
                    PackType.SERVER_DATA,
                    new PackSelectionConfig(true, Pack.Position.TOP, false)
            );
            // The pack is only offered when creation produced one, so an unreadable pack.mcmeta
            // leaves the repository unchanged.
            if (pack != null) {
                event.addRepositorySource(consumer -> consumer.accept(pack));
            }
        } catch (Exception e) {
            // Covers failures from file writes as well as pack creation, naming the config file
            // the tag is built from.
            WrenchPickupConfig.LOGGER.error("Failed to create the generated wrench pickup tag from {}", WrenchPickupConfig.CONFIG_FILE_NAME, e);
        }
    }
}
