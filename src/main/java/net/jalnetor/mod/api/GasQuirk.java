package net.jalnetor.mod.api;

import net.minecraft.network.chat.Component;

/**
 * A special behaviour a gas can have.
 *
 * @param kind     which quirk this is
 * @param strength kind-specific power: the radius for freeze, the range for displace
 */
public record GasQuirk(Kind kind, int strength) {

    public enum Kind {
        FREEZE,
        DISPLACE
    }

    public static GasQuirk freeze(int radius) {
        return new GasQuirk(Kind.FREEZE, Math.max(1, radius));
    }

    public static GasQuirk displace(int strength) {
        return new GasQuirk(Kind.DISPLACE, Math.max(1, strength));
    }

    public boolean is(Kind kind) {
        return this.kind == kind;
    }

    /** The translated line describing this quirk. */
    public Component describe() {
        return switch (kind) {
            case FREEZE -> Component.translatable("quirk.jalnetor.freeze");
            case DISPLACE -> Component.translatable("quirk.jalnetor.displace", strength);
        };
    }
}
