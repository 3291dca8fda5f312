// Stand-in for Minecraft's PacketListener, holding only what Jalnetor uses.
package net.minecraft.network;

/** Something that handles packets of one protocol. */
public interface PacketListener {
}
