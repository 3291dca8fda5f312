// Stand-in for Minecraft's StringRepresentable, holding only what Jalnetor uses.
package net.minecraft.util;

/** Something with a lower-case serialized name (enum block-state property values). */
public interface StringRepresentable {
    String getSerializedName();
}
