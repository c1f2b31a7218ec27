// Stand-in for Minecraft's RepositorySource, which can't be had here: gives its packs to a consumer.
package net.minecraft.server.packs.repository;

import java.util.function.Consumer;

public interface RepositorySource {
    void loadPacks(Consumer<Pack> onLoad);
}
