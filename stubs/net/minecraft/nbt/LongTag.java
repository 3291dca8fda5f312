// Stand-in for Minecraft's LongTag, holding only what Jalnetor uses.
package net.minecraft.nbt;

public class LongTag extends NumericTag {
    private LongTag(long data) {
        super(data);
    }

    public static LongTag valueOf(long data) {
        return new LongTag(data);
    }

    @Override public byte getId() { return Tag.TAG_LONG; }
    @Override public LongTag copy() { return this; }
}
