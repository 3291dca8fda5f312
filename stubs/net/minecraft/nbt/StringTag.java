// Stand-in for Minecraft's StringTag, holding only what Jalnetor uses.
package net.minecraft.nbt;

/** A string tag. */
public class StringTag implements Tag {
    private final String data;

    private StringTag(String data) {
        this.data = java.util.Objects.requireNonNull(data, "Null string not allowed");
    }

    public static StringTag valueOf(String data) {
        return new StringTag(data);
    }

    @Override public byte getId() { return Tag.TAG_STRING; }
    @Override public StringTag copy() { return this; }
    @Override public String getAsString() { return data; }

    @Override
    public boolean equals(Object o) {
        return o instanceof StringTag s && s.data.equals(data);
    }

    @Override
    public int hashCode() {
        return data.hashCode();
    }

    @Override
    public String toString() {
        // Always uses double quotes; Minecraft switches to single quotes when a double quote comes
        // first.
        return '"' + data.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }
}
