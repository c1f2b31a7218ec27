// Stand-in for Minecraft's ResourceLocation, which can't be had here: a "namespace:path" id.
package net.minecraft.resources;

public record ResourceLocation(String namespace, String path) {
    public static ResourceLocation parse(String id) {
        int separator = id.indexOf(':');
        return new ResourceLocation(id.substring(0, separator), id.substring(separator + 1));
    }

    public String getNamespace() {
        return namespace;
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
