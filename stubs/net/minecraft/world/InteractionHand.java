// Stand-in for Minecraft's InteractionHand, holding only what Jalnetor uses.
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND,
    OFF_HAND
}
