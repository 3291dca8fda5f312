// Stand-in for Minecraft's IntTag, holding only what Jalnetor uses.
package net.minecraft.nbt;

public class IntTag extends NumericTag {
    private IntTag(int data) {
        super(data);
    }

    public static IntTag valueOf(int data) {
        return new IntTag(data);
    }

    @Override public byte getId() { return Tag.TAG_INT; }
    @Override public IntTag copy() { return this; }
}
