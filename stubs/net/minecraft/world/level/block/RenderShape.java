// Stand-in for Minecraft's RenderShape, holding only what Jalnetor uses.
package net.minecraft.world.level.block;

public enum RenderShape {
    INVISIBLE,
    ENTITYBLOCK_ANIMATED,
    MODEL
}
