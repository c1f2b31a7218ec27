// Stand-in for Minecraft's PackType, which can't be had here.
package net.minecraft.server.packs;

public enum PackType {
    CLIENT_RESOURCES,
    SERVER_DATA
}
