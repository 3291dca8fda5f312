// Stand-in for Minecraft's MobEffectCategory, holding only what Jalnetor uses.
package net.minecraft.world.effect;

public enum MobEffectCategory {
    BENEFICIAL,
    HARMFUL,
    NEUTRAL
}
