// Stand-in for Minecraft's BuiltInRegistries, which can't be had here: the block registry's ids alone.
package net.minecraft.core.registries;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

public final class BuiltInRegistries {
    public static final Registry BLOCK = new Registry();

    public static final class Registry {
        private final Set<ResourceLocation> ids = new LinkedHashSet<>();

        public void register(ResourceLocation id) {
            ids.add(id);
        }

        public Set<ResourceLocation> keySet() {
            return Collections.unmodifiableSet(ids);
        }
    }
}
