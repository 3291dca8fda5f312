package net.jalnetor.mod.api;

import net.minecraft.core.Direction;

/**
 * How a gas moves through the world when unconstrained.
 */
public enum GasBuoyancy {
    /** Prefers to move up. */
    RISING(Direction.UP),
    /** Prefers to move down. */
    SINKING(Direction.DOWN),
    /** No vertical preference. */
    NEUTRAL(null);

    private final Direction preferred;

    GasBuoyancy(Direction preferred) {
        this.preferred = preferred;
    }

    /**
     * Null for NEUTRAL, so callers must handle a missing direction.
     */
    public Direction preferred() {
        return preferred;
    }
}
