// Stand-in for Minecraft's NumericTag, holding only what Jalnetor uses.
package net.minecraft.nbt;

/** A number tag, readable as any number type. */
public abstract class NumericTag implements Tag {
    private final Number data;

    protected NumericTag(Number data) {
        this.data = data;
    }

    public long getAsLong() { return data.longValue(); }
    public int getAsInt() { return data.intValue(); }
    public byte getAsByte() { return data.byteValue(); }
    public double getAsDouble() { return data.doubleValue(); }
    public float getAsFloat() { return data.floatValue(); }
    public Number getAsNumber() { return data; }

    @Override
    public String getAsString() {
        // Gives the bare number, such as 1.5; Minecraft's text adds a type suffix (1.5d).
        return data.toString();
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && ((NumericTag) o).data.equals(data);
    }

    @Override
    public int hashCode() {
        return data.hashCode();
    }

    @Override
    public String toString() {
        return getAsString();
    }
}
