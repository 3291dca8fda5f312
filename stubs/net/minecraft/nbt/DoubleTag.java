// Stand-in for Minecraft's DoubleTag, holding only what Jalnetor uses.
package net.minecraft.nbt;

public class DoubleTag extends NumericTag {
    private DoubleTag(double data) {
        super(data);
    }

    public static DoubleTag valueOf(double data) {
        return new DoubleTag(data);
    }

    @Override public byte getId() { return Tag.TAG_DOUBLE; }
    @Override public DoubleTag copy() { return this; }
}
