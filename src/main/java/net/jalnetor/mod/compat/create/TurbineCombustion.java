package net.jalnetor.mod.compat.create;

import net.jalnetor.mod.api.GasProperties;
import net.jalnetor.mod.blockentity.PressureTank;
import net.jalnetor.mod.config.JalnetorConfig;
import net.jalnetor.mod.registry.ModFluids;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

/**
 * The turbine's inside: a fuel tank, an exhaust tank, and the burn counters.
 *
 * <p>Knows nothing about the level; changes are reported only through the
 * listener passed to the tanks, and the block entity decides what to do.
 *
 * <p>Fuel is burned once per window of twenty ticks, a window's worth at a
 * time, and only when the fuel tank is pressurised. The energy of the burned
 * gas then stays in effect until the next burn.
 */
public final class TurbineCombustion {
    /** Ticks between burns. */
    private static final int WINDOW = 20;

    /**
     * Both tanks take the configured capacity when the turbine is constructed.
     */
    private final PressureTank fuel;
    private final PressureTank exhaust;
    /** Ticks until the next burn. */
    private int remaining;
    /** Energy from the last burn; zero when not running. */
    private int energy;
    /**
     * Since remaining starts at 0, the first tick already tries to burn.
     */
    private Status status = Status.EMPTY;

    /** Why the wheel is (or is not) turning, as the goggles report it. */
    public enum Status {
        RUNNING, EMPTY, LOW_PRESSURE
    }

    public TurbineCombustion(Runnable onContentsChanged) {
        this.fuel = new PressureTank(JalnetorConfig.tankCapacity(), onContentsChanged);
        this.exhaust = new PressureTank(JalnetorConfig.tankCapacity(), onContentsChanged);
    }

    /** Only gases with a positive energy per bucket spin the turbine. */
    public static boolean burns(FluidStack stack) {
        // A fluid with no gas properties never burns.
        var properties = ModFluids.gasOf(stack.getFluid());
        return properties != null && properties.energyPerBucket() > 0;
    }

    /** One tick: count down, and burn again once the window has passed. */
    public void tick() {
        // After a burn, remaining is 19, so the next burn comes 20 ticks after this one.
        if (remaining > 0) remaining--;
        else ignite();
    }

    private void ignite() {
        // With a burn rate of 5, each burn takes 5 * 20 = 100 mB.
        var amount = JalnetorConfig.turbineBurnRate() * WINDOW;
        status = diagnose(amount);
        // A failed burn stops the turbine, and since remaining stays 0, it retries on every tick
        // until a burn succeeds.
        if (status != Status.RUNNING) {
            energy = 0;
            return;
        }
        // Read before draining: a tank drained empty forgets its fluid.
        var burning = ModFluids.gasOf(fuel.getFluid().getFluid());
        fuel.drain(amount, IFluidHandler.FluidAction.EXECUTE);
        exhale(burning, amount);
        // The energy comes from the gas's energy per bucket and does not depend on the amount
        // burned.
        energy = burning.energyPerBucket();
        remaining = WINDOW - 1;
    }

    /** Whether a burn of the given amount can happen, and if not, why. */
    private Status diagnose(int amount) {
        // EMPTY covers both too little fuel and fuel that does not burn. Pressure is only checked
        // once both of those pass.
        if (fuel.getFluidAmount() < amount || !burns(fuel.getFluid())) return Status.EMPTY;
        return fuel.pressurised() ? Status.RUNNING : Status.LOW_PRESSURE;
    }

    /** Flammable fuel leaves exhaust fumes behind; other fuel leaves nothing. */
    private void exhale(GasProperties burning, int amount) {
        if (!burning.flammable()) return;
        exhaust.fill(new FluidStack(ModFluids.source("exhaust_fumes"), amount),
                IFluidHandler.FluidAction.EXECUTE);
    }

    public boolean running() {
        return energy > 0;
    }

    public int energy() {
        return energy;
    }

    public Status status() {
        return status;
    }

    public PressureTank fuel() {
        return fuel;
    }

    public PressureTank exhaust() {
        return exhaust;
    }

    /** No room left in the exhaust tank. */
    public boolean exhaustFull() {
        return exhaust.room() == 0;
    }

    /** The higher of the two tanks' bars. */
    public float bar() {
        return Math.max(fuel.bar(), exhaust.bar());
    }

    public CompoundTag save(HolderLookup.Provider registries) {
        var tag = new CompoundTag();
        tag.put("fuel", fuel.writeToNBT(registries, new CompoundTag()));
        tag.put("exhaust", exhaust.writeToNBT(registries, new CompoundTag()));
        tag.putInt("remaining", remaining);
        tag.putInt("energy", energy);
        // The status is saved by ordinal, so reordering Status changes what existing saves load
        // as.
        tag.putInt("status", status.ordinal());
        return tag;
    }

    public void load(CompoundTag tag, HolderLookup.Provider registries) {
        fuel.readFromNBT(registries, tag.getCompound("fuel"));
        exhaust.readFromNBT(registries, tag.getCompound("exhaust"));
        remaining = tag.getInt("remaining");
        energy = tag.getInt("energy");
        // The clamp maps an out-of-range saved ordinal to the nearest valid status.
        status = Status.values()[Math.clamp(tag.getInt("status"), 0, Status.values().length - 1)];
    }
}
