/*
 * Describes, immutably, a material made from a gas: its id, tint, shape, source gas, gas and
 * energy used per operation, output count and whether it has a storage block. Instances come only
 * from Builder, which is reached through builder(...). Its optional setters chain and leave unset
 * values at their defaults. build() copies the builder's current fields into a new definition. The
 * builder passes every value through unchanged, so amounts and counts are exactly what the caller
 * gave.
 */
package net.jalnetor.mod.api;

/**
 * A solid material made from a gas, created through {@link Builder}.
 */
public final class MaterialDefinition {

    private final String id;
    private final int tint;
    private final MaterialShape shape;
    /** The source gas — may be {@code null}. */
    private final String gas;
    /** Amount of gas used per operation. */
    private final int gasAmount;
    /** Energy used per operation. */
    private final int energyCost;
    /** Materials produced per operation. */
    private final int outputCount;
    /** Whether the material has a storage block. */
    private final boolean storageBlock;

    /**
     * Each field is copied once here. Changing the builder afterwards does not touch an already
     * built definition, so one builder can produce several definitions.
     */
    private MaterialDefinition(Builder builder) {
        this.id = builder.id;
        this.tint = builder.tint;
        this.shape = builder.shape;
        this.gas = builder.gas;
        this.gasAmount = builder.gasAmount;
        this.energyCost = builder.energyCost;
        this.outputCount = builder.outputCount;
        this.storageBlock = builder.storageBlock;
    }

    /** Defaults: 1000 gas, 8000 energy, 1 output, no storage block. */
    public static Builder builder(String id, int tint, MaterialShape shape) {
        return new Builder(id, tint, shape);
    }

    public String id() {
        return id;
    }

    public int tint() {
        return tint;
    }

    public MaterialShape shape() {
        return shape;
    }

    public String gas() {
        return gas;
    }

    public int gasAmount() {
        return gasAmount;
    }

    public int energyCost() {
        return energyCost;
    }

    public int outputCount() {
        return outputCount;
    }

    public boolean storageBlock() {
        return storageBlock;
    }

    /** The storage block id is {@code <material>_block}. */
    public String blockId() {
        // For example, id "steel" gives "steel_block". The id is produced whether or not
        // storageBlock is set.
        return id + "_block";
    }

    public static final class Builder {
        private final String id;
        private final int tint;
        private final MaterialShape shape;
        /**
         * Stays null unless from(...) is called, and gas() then returns null.
         */
        private String gas;
        private int gasAmount = 1000;
        private int energyCost = 8000;
        private int outputCount = 1;
        private boolean storageBlock = false;

        private Builder(String id, int tint, MaterialShape shape) {
            this.id = id;
            this.tint = tint;
            this.shape = shape;
        }

        /**
         * Sets the source gas and its amount together. mb replaces the 1000 default.
         */
        public Builder from(String gas, int mb) {
            this.gas = gas;
            this.gasAmount = mb;
            return this;
        }

        public Builder energy(int fe) {
            this.energyCost = fe;
            return this;
        }

        public Builder count(int outputCount) {
            this.outputCount = outputCount;
            return this;
        }

        /**
         * There is no way to turn the flag back off once it is set on this builder.
         */
        public Builder withStorageBlock() {
            this.storageBlock = true;
            return this;
        }

        public MaterialDefinition build() {
            return new MaterialDefinition(this);
        }
    }
}
