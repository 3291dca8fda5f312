// Stand-in for Minecraft's PushReaction, holding only what Jalnetor uses.
package net.minecraft.world.level.material;

public enum PushReaction {
    NORMAL,
    DESTROY,
    BLOCK,
    IGNORE,
    PUSH_ONLY
}
