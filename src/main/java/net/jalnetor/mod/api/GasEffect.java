package net.jalnetor.mod.api;

import net.minecraft.core.Holder;
import net.minecraft.world.effect.MobEffect;

/**
 * A potion effect a gas applies, together with the gas density at which it
 * switches on.
 */
public record GasEffect(Holder<MobEffect> effect, int duration, int amplifier, int minDensity) {

    /** Applies from any non-empty density. */
    public static GasEffect of(Holder<MobEffect> effect, int duration, int amplifier) {
        // A minDensity of 1 matches any density above zero, because effectsAt compares with >=.
        return new GasEffect(effect, duration, amplifier, 1);
    }

    /** Applies only once the gas reaches the given density. */
    public static GasEffect dense(Holder<MobEffect> effect, int duration, int amplifier, int minDensity) {
        // minDensity is not clamped. A value above GasProperties.MAX_DENSITY matches only
        // densities above that bound.
        return new GasEffect(effect, duration, amplifier, minDensity);
    }
}
