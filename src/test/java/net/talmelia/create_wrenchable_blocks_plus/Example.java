package net.talmelia.create_wrenchable_blocks_plus;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModList;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.event.AddPackFindersEvent;

/**
 * Does the part that NeoForge does in the game, and no more. Arguments: a game folder, then entries;
 * "namespace:path" registers that block and marks its namespace a loaded mod, a bare word marks a
 * mod loaded. Then the mod is constructed and AddPackFindersEvent posted for each pack type.
 */
public final class Example {
    public static void main(String[] args) throws IOException {
        FMLPaths.setGameDir(Path.of(args[0]));
        for (int i = 1; i < args.length; i++) {
            if (args[i].contains(":")) {
                ResourceLocation id = ResourceLocation.parse(args[i]);
                BuiltInRegistries.BLOCK.register(id);
                ModList.get().setLoaded(id.getNamespace());
            } else {
                ModList.get().setLoaded(args[i]);
            }
        }
        for (PackType type : PackType.values()) {
            List<Pack> packs = findPacks(type);
            System.out.println(type + ": " + packs.size() + " pack(s)");
            for (Pack pack : packs) {
                System.out.println("  " + pack.location().id() + " required=" + pack.selectionConfig().required()
                        + " position=" + pack.selectionConfig().defaultPosition());
                System.out.print(Files.readString(tagFile(pack)));
            }
        }
    }

    /** Constructs the mod on a new bus, posts the event for the type and gathers the packs of its sources. */
    static List<Pack> findPacks(PackType type) {
        IEventBus bus = BusBuilder.builder().build();
        new WrenchableBlocksPlus(bus);
        List<Pack> packs = new ArrayList<>();
        bus.post(new AddPackFindersEvent(type, source -> source.loadPacks(packs::add)));
        return packs;
    }

    static Path tagFile(Pack pack) {
        return pack.resources().root().resolve("data/create/tags/block/wrench_pickup.json");
    }
}
