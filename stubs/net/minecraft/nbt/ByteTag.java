// Stand-in for Minecraft's ByteTag, holding only what Jalnetor uses.
package net.minecraft.nbt;

public class ByteTag extends NumericTag {
    public static final ByteTag ZERO = new ByteTag((byte) 0);
    public static final ByteTag ONE = new ByteTag((byte) 1);

    private ByteTag(byte data) {
        super(data);
    }

    public static ByteTag valueOf(boolean value) {
        return value ? ONE : ZERO;
    }

    public static ByteTag valueOf(byte data) {
        // Allocates on each call, while Minecraft returns one cached tag per byte value.
        return new ByteTag(data);
    }

    @Override public byte getId() { return Tag.TAG_BYTE; }
    @Override public ByteTag copy() { return this; }
}
