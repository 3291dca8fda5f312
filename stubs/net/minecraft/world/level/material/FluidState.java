// Stand-in for Minecraft's FluidState, holding only what Jalnetor uses.
package net.minecraft.world.level.material;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockState;

/** A fluid with an amount (1..8) and whether it is falling. */
public final class FluidState {
    private final Fluid fluid;
    final int amount;
    private final boolean falling;

    public FluidState(Fluid fluid, int amount, boolean falling) {
        this.fluid = fluid;
        this.amount = amount;
        this.falling = falling;
    }

    public Fluid getType() {
        return fluid;
    }

    public boolean isSource() {
        return fluid.isSource(this);
    }

    public boolean isEmpty() {
        return fluid.isEmpty();
    }

    public int getAmount() {
        return fluid.getAmount(this);
    }

    public boolean isFalling() {
        return falling;
    }

    public boolean is(Fluid other) {
        return fluid == other;
    }

    public boolean is(TagKey<Fluid> tag) {
        return fluid.is(tag);
    }

    public BlockState createLegacyBlock() {
        return fluid.createLegacyBlock(this);
    }

    @Override
    public boolean equals(Object o) {
        // Equality compares fluid, amount and falling by value, whereas Minecraft's fluid states
        // are shared instances compared by identity.
        return o instanceof FluidState f && f.fluid == fluid && f.amount == amount && f.falling == falling;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(fluid) * 31 + amount * 2 + (falling ? 1 : 0);
    }

    @Override
    public String toString() {
        return fluid + "[amount=" + amount + ",falling=" + falling + "]";
    }
}
