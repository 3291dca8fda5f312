// Stand-in for Minecraft's StreamDecoder, holding only what Jalnetor uses.
package net.minecraft.network.codec;

@FunctionalInterface
public interface StreamDecoder<I, T> {
    T decode(I buffer);
}
