package net.jalnetor.mod.blockentity;

import net.jalnetor.mod.config.JalnetorConfig;
import net.jalnetor.mod.registry.ModFluids;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.fluids.capability.templates.FluidTank;

/**
 * A tank whose contents are read as pressure in bar rather than an amount of fluid.
 *
 * The conversion comes from the levers in {@link JalnetorConfig}: a tank filled to its nominal
 * capacity reads {@code barPerNominal} bar, and the real fluid capacity is the nominal times the
 * burst factor, leaving room to go past the nominal.
 */
public class PressureTank extends FluidTank {

    /** Nominal capacity in millibuckets — the amount that reads {@code barPerNominal} bar. */
    private final int nominal;

    private final Runnable listener;

    public PressureTank(int nominal, Runnable listener) {
        // The ceiling sits above the nominal so there is somewhere to go past it.
        super(Math.max(nominal + 1, Math.round(nominal * JalnetorConfig.burstFactor())),
                stack -> ModFluids.gasId(stack.getFluid()) != null);
        this.nominal = nominal;
        this.listener = listener;
    }

    @Override
    protected void onContentsChanged() {
        listener.run();
    }

    public int nominalCapacity() {
        return nominal;
    }

    /** Current reading, in bar. */
    public float bar() {
        // Worked example: 12000 mB in an 8000 mB tank reads 1.5 * barPerNominal, which is 15 bar
        // at 10 bar per nominal.
        return fraction() * JalnetorConfig.barPerNominal();
    }

    /**
     * How full the vessel is, measured against its nominal capacity. Can exceed 1.0, since the
     * vessel holds more than its nominal.
     */
    public float fraction() {
        return (float) getFluidAmount() / nominal;
    }

    /** Whether the reading is above the configured maximum safe pressure. */
    public boolean overSafe() {
        return bar() > JalnetorConfig.maxSafePressure();
    }

    /** Whether the reading has reached the configured minimum working pressure. */
    public boolean pressurised() {
        return bar() >= JalnetorConfig.minWorkPressure();
    }

    /** Headroom to the nominal capacity. */
    public int room() {
        return Math.max(0, nominal - getFluidAmount());
    }

    /** External filling stops at the nominal capacity. */
    @Override
    public int fill(FluidStack resource, IFluidHandler.FluidAction action) {
        if (resource.isEmpty()) return 0;
        // This is capped at the nominal headroom, so a tank at or past its nominal accepts nothing
        // from outside.
        int allowed = Math.min(room(), resource.getAmount());
        if (allowed <= 0) return 0;
        return super.fill(resource.copyWithAmount(allowed), action);
    }

    /**
     * Filling that internal machinery is allowed to do, up to {@code limit}. Stops at the fluid
     * capacity, which is the nominal times {@link JalnetorConfig#burstFactor()}: room to go past
     * the nominal, still bounded. External filling ({@link #fill}) keeps the nominal ceiling.
     */
    public int forceFill(FluidStack resource, int limit, IFluidHandler.FluidAction action) {
        if (resource.isEmpty() || limit <= 0) return 0;
        // The parent fill still stops at the fluid capacity, whatever the limit is.
        return super.fill(resource.copyWithAmount(Math.min(limit, resource.getAmount())), action);
    }

    /**
     * How many millibuckets it takes to bring this vessel to {@code targetBar} — the space
     * between its current contents and that mark, never negative. Uses the same lever
     * {@link #bar()} scales by, so the two agree.
     */
    public int headroomTo(float targetBar) {
        // The 0.01 floor keeps a zero bar-per-nominal from dividing by zero. For example, target 5
        // bar at 10 bar per nominal with nominal 8000 gives 4000 mB, minus what is already held.
        float fraction = targetBar / Math.max(0.01f, JalnetorConfig.barPerNominal());
        return Math.max(0, Math.round(nominal * fraction) - getFluidAmount());
    }
}
