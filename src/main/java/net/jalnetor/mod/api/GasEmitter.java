/*
 * Describes a block that produces a named gas. The Builder collects the source block, the gas id,
 * an optional lit requirement and the starting chance and density, and build copies them into an
 * emitter. matches tests a block state against that block and the lit rule. Chance and density
 * stay adjustable afterwards through the setters.
 */
package net.jalnetor.mod.api;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

/**
 * A block that makes gas, at a chance and density that can be changed after
 * it is built.
 */
public final class GasEmitter {

    private final Block source;
    private final String gas;
    private final boolean requiresLit;
    private int chance;
    private int density;

    private GasEmitter(Builder b) {
        this.source = b.source;
        this.gas = b.gas;
        this.requiresLit = b.requiresLit;
        this.chance = b.chance;
        this.density = b.density;
    }

    public static Builder of(Block source, String gas) {
        return new Builder(source, gas);
    }

    /** An emitter that only works while its block is lit. */
    public static Builder whenLit(Block source, String gas) {
        return new Builder(source, gas).requiresLit();
    }

    public Block source() {
        return source;
    }

    public String gas() {
        return gas;
    }

    public int chance() {
        // Read with a floor of 1, so a builder value of 0 or below still reads as 1.
        return Math.max(1, chance);
    }

    public int density() {
        return density;
    }

    public boolean matches(BlockState state) {
        if (!state.is(source)) {
            return false;
        }
        // Under the lit rule, a state lacking the LIT property never matches, even if it is the
        // source block.
        return !requiresLit
                || state.hasProperty(BlockStateProperties.LIT) && state.getValue(BlockStateProperties.LIT);
    }

    public void setChance(int chance) { this.chance = Math.max(1, chance); }
    /**
     * Clamped to 1 through GasProperties.MAX_DENSITY, which is 7, so setDensity(10) stores 7; the
     * builder's value is stored unclamped.
     */
    public void setDensity(int density) { this.density = Math.clamp(density, 1, GasProperties.MAX_DENSITY); }

    public static final class Builder {
        private final Block source;
        private final String gas;
        private boolean requiresLit = false;
        /**
         * Defaults used when chance or density is never set on the builder: chance 6, density 2,
         * no lit rule.
         */
        private int chance = 6;
        private int density = 2;

        private Builder(Block source, String gas) {
            this.source = source;
            this.gas = gas;
        }

        public Builder requiresLit() { this.requiresLit = true; return this; }
        public Builder chance(int v) { this.chance = v; return this; }
        public Builder density(int v) { this.density = v; return this; }

        public GasEmitter build() {
            return new GasEmitter(this);
        }
    }
}
