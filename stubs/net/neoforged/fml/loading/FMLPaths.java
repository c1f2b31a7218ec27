// Stand-in for NeoForge's FMLPaths, which can't be had here: CONFIGDIR is the config folder of the
// game folder that setGameDir points at (the working directory until then).
package net.neoforged.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    CONFIGDIR;

    private static Path gameDir = Path.of("");

    public static void setGameDir(Path dir) {
        gameDir = dir;
    }

    public Path get() {
        return gameDir.resolve("config");
    }
}
