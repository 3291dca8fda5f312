// Stand-in for Minecraft's DimensionType, holding only what Jalnetor uses.
package net.minecraft.world.level.dimension;

/** What kind of world a dimension is: sky light, ceiling, and its build height. */
public record DimensionType(boolean hasSkyLight, boolean hasCeiling, boolean ultraWarm, int minY, int height) {
}
