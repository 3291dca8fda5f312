// Stand-in for Minecraft's ClientGamePacketListener, holding only what Jalnetor uses.
package net.minecraft.network.protocol.game;

import net.minecraft.network.PacketListener;

/** The client side of the game protocol. */
public interface ClientGamePacketListener extends PacketListener {
    void handleBlockEntityData(ClientboundBlockEntityDataPacket packet);
}
