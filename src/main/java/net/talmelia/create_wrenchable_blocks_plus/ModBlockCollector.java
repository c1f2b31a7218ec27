/*
 * Lists the block ids in the block registry whose namespace equals a given mod id, and parses
 * "@modid" strings into that mod id, so one config entry can stand for every block of a loaded
 * mod. extractModId returns null for any string isModReference rejects.
 */
package net.talmelia.create_wrenchable_blocks_plus;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.fml.ModList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ModBlockCollector {
    private static final Logger LOGGER = LoggerFactory.getLogger(WrenchPickupConfig.MOD_ID);
    
    public static List<String> getBlocksFromMod(String modId) {
        List<String> blocks = new ArrayList<>();
        
        // An unloaded mod yields an empty list and a warning, without scanning the registry.
        if (!ModList.get().isLoaded(modId)) {
            LOGGER.warn("Mod '{}' is not loaded, skipping", modId);
            return blocks;
        }
        
        // Result order follows the registry key set's iteration order.
        for (ResourceLocation id : BuiltInRegistries.BLOCK.keySet()) {
            if (id.getNamespace().equals(modId)) {
                blocks.add(id.toString());
            }
        }
        
        if (blocks.isEmpty()) {
            LOGGER.warn("No blocks found for mod '{}'", modId);
        } else {
            LOGGER.debug("Found {} blocks for mod '{}'", blocks.size(), modId);
        }
        
        return blocks;
    }
    
    public static boolean isModReference(String value) {
        // "@create" gives true, while "@" (length 1), "create" and null give false.
        return value != null && value.startsWith("@") && value.length() > 1;
    }
    
    public static String extractModId(String reference) {
        if (!isModReference(reference)) {
            return null;
        }
        return reference.substring(1);
    }
}
