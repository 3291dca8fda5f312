// Stand-in for Minecraft's StreamMemberEncoder, holding only what Jalnetor uses.
package net.minecraft.network.codec;

@FunctionalInterface
public interface StreamMemberEncoder<O, T> {
    void encode(T value, O buffer);
}
