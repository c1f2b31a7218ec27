// Stand-in for Minecraft's PathPackResources, which can't be had here: a pack's files under a folder.
package net.minecraft.server.packs;

import java.nio.file.Path;

public final class PathPackResources {
    public record PathResourcesSupplier(Path root) {
    }
}
