// Stand-in for Minecraft's Packet, holding only what Jalnetor uses.
package net.minecraft.network.protocol;

import net.minecraft.network.PacketListener;

/** A network message for a listener of type T. */
public interface Packet<T extends PacketListener> {
    void handle(T listener);
}
