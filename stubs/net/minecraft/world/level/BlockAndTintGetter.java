// Stand-in for Minecraft's BlockAndTintGetter, holding only what Jalnetor uses.
package net.minecraft.world.level;

/** A block view that colour handlers read tints from. */
public interface BlockAndTintGetter extends BlockGetter {
}
