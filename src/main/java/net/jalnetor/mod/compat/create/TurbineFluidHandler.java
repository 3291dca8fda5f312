/*
 * Presents the combustion's two tanks to the fluid capability. Index 0 is the fuel tank and every
 * other index is the exhaust tank. Filling goes only to the fuel tank and only for stacks that
 * TurbineCombustion.burns accepts, while both drain methods take only from the exhaust tank.
 */
package net.jalnetor.mod.compat.create;

import net.jalnetor.mod.blockentity.PressureTank;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

/**
 * Exposes the turbine's two tanks: tank 0 is the fuel, which is filled with
 * burnable gas, and tank 1 is the exhaust, which is drained.
 */
final class TurbineFluidHandler implements IFluidHandler {
    /**
     * Any index other than FUEL selects the exhaust tank, including out-of-range indices.
     */
    private static final int FUEL = 0;

    private final TurbineCombustion combustion;

    TurbineFluidHandler(TurbineCombustion combustion) {
        this.combustion = combustion;
    }

    private PressureTank tank(int index) {
        return index == FUEL ? combustion.fuel() : combustion.exhaust();
    }

    @Override
    public int getTanks() {
        return 2;
    }

    @Override
    public FluidStack getFluidInTank(int tank) {
        return tank(tank).getFluid();
    }

    @Override
    public int getTankCapacity(int tank) {
        return tank(tank).nominalCapacity();
    }

    @Override
    public boolean isFluidValid(int tank, FluidStack stack) {
        // The exhaust tank accepts no stack, since it is only ever drained.
        return tank == FUEL && TurbineCombustion.burns(stack);
    }

    @Override
    public int fill(FluidStack resource, IFluidHandler.FluidAction action) {
        // Stacks that don't burn fill nothing; burnable ones go to the fuel tank, whose own fill
        // decides how much fits.
        return TurbineCombustion.burns(resource) ? combustion.fuel().fill(resource, action) : 0;
    }

    /** Draining only ever takes from the exhaust tank. */
    @Override
    public FluidStack drain(FluidStack resource, IFluidHandler.FluidAction action) {
        return combustion.exhaust().drain(resource, action);
    }

    @Override
    public FluidStack drain(int maxDrain, IFluidHandler.FluidAction action) {
        // Takes up to maxDrain of whatever the exhaust tank holds, regardless of fluid type.
        return combustion.exhaust().drain(maxDrain, action);
    }
}
