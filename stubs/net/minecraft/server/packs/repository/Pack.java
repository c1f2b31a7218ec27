// Stand-in for Minecraft's Pack, which can't be had here: a pack whose pack.mcmeta has been read.
package net.minecraft.server.packs.repository;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;

import net.minecraft.server.packs.PackLocationInfo;
import net.minecraft.server.packs.PackSelectionConfig;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.PathPackResources;

public record Pack(PackLocationInfo location, PathPackResources.PathResourcesSupplier resources,
        PackSelectionConfig selectionConfig) {

    public enum Position {
        TOP
    }

    /** Answers null when pack.mcmeta is missing, unreadable or holds no "pack" object. */
    public static Pack readMetaAndCreate(PackLocationInfo location, PathPackResources.PathResourcesSupplier resources,
            PackType type, PackSelectionConfig selectionConfig) {
        try {
            String meta = Files.readString(resources.root().resolve("pack.mcmeta"));
            if (JsonParser.parseString(meta) instanceof JsonObject root && root.get("pack") instanceof JsonObject) {
                return new Pack(location, resources, selectionConfig);
            }
        } catch (IOException | RuntimeException e) {
            // Unreadable metadata counts as missing.
        }
        return null;
    }
}
