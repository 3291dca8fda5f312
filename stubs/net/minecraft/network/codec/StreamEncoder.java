// Stand-in for Minecraft's StreamEncoder, holding only what Jalnetor uses.
package net.minecraft.network.codec;

@FunctionalInterface
public interface StreamEncoder<O, T> {
    void encode(O buffer, T value);
}
