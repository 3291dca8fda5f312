// Stand-in for Minecraft's FloatTag, holding only what Jalnetor uses.
package net.minecraft.nbt;

public class FloatTag extends NumericTag {
    private FloatTag(float data) {
        super(data);
    }

    public static FloatTag valueOf(float data) {
        return new FloatTag(data);
    }

    @Override public byte getId() { return Tag.TAG_FLOAT; }
    @Override public FloatTag copy() { return this; }
}
