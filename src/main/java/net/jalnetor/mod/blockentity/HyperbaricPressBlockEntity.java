package net.jalnetor.mod.blockentity;

import net.jalnetor.mod.api.GasProperties;
import net.jalnetor.mod.block.GasBlock;
import net.jalnetor.mod.config.JalnetorConfig;
import net.jalnetor.mod.recipe.PressingRecipe;
import net.jalnetor.mod.registry.ModBlockEntities;
import net.jalnetor.mod.registry.ModBlocks;
import net.jalnetor.mod.registry.ModFluids;
import net.jalnetor.mod.registry.ModRecipes;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

/**
 * The Hyperbaric Press. It presses an item from the gas it is fed at a
 * recipe's pressure in bar.
 *
 * Above the configured safe pressure every working tick risks a failure that
 * destroys the press, releases its gas and explodes; coolant lowers that risk.
 *
 * Tanks:
 *   0  the process gas that is actually consumed
 *   1  a coolant gas, drawn down while it lowers the risk
 */
public class HyperbaricPressBlockEntity extends AbstractMachineBlockEntity {

    // Item slots: 0 = press charge, 1 = product.
    private static final int SLOT_INPUT = 0;
    private static final int SLOT_OUTPUT = 1;
    // Tanks: 0 = process gas, 1 = coolant.
    private static final int TANK_PROCESS = 0;
    private static final int TANK_COOLANT = 1;

    /** Detonation blast caps here. */
    private static final float MAX_BLAST = 12f;

    public HyperbaricPressBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.HYPERBARIC_PRESS.get(), pos, state, 2, 2,
                JalnetorConfig.energyTransfer(), 0);
    }

    @Override
    public boolean canDrain(int tank) {
        return false; // everything here is consumed, never piped out
    }

    @Override
    public boolean canInsert(int slot) {
        return slot == SLOT_INPUT; // the charge goes in, product never does
    }

    @Override
    public boolean acceptsFluid(int tank, FluidStack stack) {
        // The coolant tank takes only coolant gases. The process tank takes any gas some pressing
        // recipe uses, whatever charge is loaded.
        if (tank == TANK_COOLANT) {
            GasProperties gas = ModFluids.gasOf(stack.getFluid());
            return gas != null && gas.coolant();
        }
        return tank == TANK_PROCESS && isPressable(stack.getFluid());
    }

    /** A gas the loaded charge has a recipe for goes to the process tank, else coolant goes to the coolant tank. */
    @Override
    public int preferredTank(FluidStack stack) {
        // A gas the loaded charge can be pressed with goes to the process tank, even if it is also
        // a coolant. Otherwise a coolant goes to the coolant tank, and anything else defaults to
        // the process tank.
        ItemStack charge = items().getStackInSlot(SLOT_INPUT);
        if (!charge.isEmpty() && hasRecipe(stack.getFluid(), charge)) {
            return TANK_PROCESS;
        }
        GasProperties gas = ModFluids.gasOf(stack.getFluid());
        return gas != null && gas.coolant() ? TANK_COOLANT : TANK_PROCESS;
    }

    private boolean hasRecipe(Fluid fluid, ItemStack charge) {
        if (level == null) {
            return false;
        }
        for (RecipeHolder<PressingRecipe> holder
                : level.getRecipeManager().getAllRecipesFor(ModRecipes.PRESSING.get())) {
            PressingRecipe recipe = holder.value();
            if (recipe.gas() == fluid && recipe.acceptsInput(charge)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void tickMachine() {
        // A null recipe also covers too little process gas or a charge no recipe accepts. In that
        // case the press loses its progress and depressurises.
        PressingRecipe recipe = currentRecipe();
        if (recipe == null) {
            bleedOff();
            return;
        }
        barTarget = recipe.pressure();
        // This is recomputed every tick, so the target follows whichever recipe currently matches.
        maxProgress = workTime(recipe);

        if (!inputPressurised()) {
            status = MachineData.STATUS_LOW_PRESSURE;
            return;
        }
        if (!outputFits(recipe)) {
            status = MachineData.STATUS_FULL;
            return;
        }
        // Energy is spread over the work time at no less than 1 a tick, and it is also paid on
        // ticks spent building pressure.
        int draw = Math.max(1, recipe.energy() / Math.max(1, maxProgress));
        if (!energy().consume(draw)) {
            status = MachineData.STATUS_NO_ENERGY;
            return;
        }

        compress();

        // Risk is rolled at the working pressure, every tick.
        if (checkFailure()) {
            return;
        }
        // Pressing needs the vessel at or above its target as well as complete progress.
        if (barPressure >= barTarget && progress >= maxProgress) {
            press(recipe);
        }
        setChanged();
    }

    /**
     * Build pressure one bar per ramp interval (or bleed it down to a lower
     * target) and, once at the target, accumulate work.
     */
    private void compress() {
        // pressTicksPerBar must be at least 1. Steps land on game ticks divisible by it, so going
        // from 0 to 30 bar at 5 ticks per bar takes about 150 ticks.
        int ramp = JalnetorConfig.pressTicksPerBar();
        if (barPressure != barTarget) {
            if (level.getGameTime() % ramp == 0) {
                barPressure += barPressure < barTarget ? 1 : -1;
            }
            status = MachineData.STATUS_CHARGING;
            return;
        }
        status = MachineData.STATUS_RUNNING;
        progress++;
    }

    private void bleedOff() {
        progress = 0;
        barTarget = 0;
        status = MachineData.STATUS_EMPTY;
        // Depressurise back to neutral rather than holding charge indefinitely.
        if (barPressure > 0 && level.getGameTime() % JalnetorConfig.pressTicksPerBar() == 0) {
            barPressure--;
            setChanged();
        }
    }

    /** Work time rises with pressure. */
    private int workTime(PressingRecipe recipe) {
        // Work time is pressure times ticks per bar, never under 20. For example, 10 bar at 4
        // ticks gives 40, and 3 bar gives 12, which is raised to 20.
        return Math.max(20, recipe.pressure() * JalnetorConfig.pressTicksPerBar());
    }

    // -- recipe mechanics --

    private PressingRecipe currentRecipe() {
        if (level == null) {
            return null;
        }
        FluidStack gas = tank(TANK_PROCESS).getFluid();
        if (gas.isEmpty()) {
            return null;
        }
        ItemStack charge = items().getStackInSlot(SLOT_INPUT);
        // The recipes are scanned every tick with no cache, and the first one matching the gas,
        // its amount and the charge is used.
        for (RecipeHolder<PressingRecipe> holder : level.getRecipeManager().getAllRecipesFor(ModRecipes.PRESSING.get())) {
            PressingRecipe recipe = holder.value();
            if (recipe.gas() == gas.getFluid()
                    && gas.getAmount() >= recipe.amount()
                    && recipe.acceptsInput(charge)) {
                return recipe;
            }
        }
        return null;
    }

    private boolean isPressable(Fluid fluid) {
        if (level == null || fluid == null) {
            return false;
        }
        for (RecipeHolder<PressingRecipe> holder : level.getRecipeManager().getAllRecipesFor(ModRecipes.PRESSING.get())) {
            if (holder.value().gas() == fluid) {
                return true;
            }
        }
        return false;
    }

    private boolean outputFits(PressingRecipe recipe) {
        // An empty remainder from the simulated insert of a copy means the whole result fits.
        return items().insertItem(SLOT_OUTPUT, recipe.result().copy(), true).isEmpty();
    }

    private void press(PressingRecipe recipe) {
        // Nothing is re-checked here; this relies on the gas amount and output room checked
        // earlier in the same tick.
        tank(TANK_PROCESS).drain(recipe.amount(), IFluidHandler.FluidAction.EXECUTE);
        if (recipe.needsInput()) {
            // Only recipes that need an input item consume it.
            items().extractItem(SLOT_INPUT, 1, false);
        }
        items().insertItem(SLOT_OUTPUT, recipe.result().copy(), false);
        progress = 0;
    }

    // -- the failure state --

    /**
     * Roll for an overpressure failure at the current working pressure.
     *
     * Risk is zero at or below the safe bar and grows with every bar over it.
     * Coolant divides the risk on every roll while it lasts.
     *
     * @return true if the press just failed and must be treated as gone
     */
    private boolean checkFailure() {
        // As an example, a safe bar of 20 and 25 bar working at 0.01 risk per bar gives 0.05. A
        // coolant strength of 2 halves that to 0.025. A risk of 1 or more fails on every roll.
        int over = barPressure - JalnetorConfig.pressSafeBar();
        if (over <= 0) {
            return false;
        }
        double risk = over * JalnetorConfig.pressRiskPerBar();
        // Coolant is only drawn on ticks over the safe bar, because this runs after the early
        // return.
        risk /= coolantStrength();
        // nextDouble is in [0, 1), so the press fails when the roll is at or below the risk.
        if (level.random.nextDouble() > risk) {
            return false;
        }
        detonate();
        return true;
    }

    /** Coolant present in the vessel divides the risk rolled this tick. */
    private double coolantStrength() {
        FluidStack coolant = tank(TANK_COOLANT).getFluid();
        GasProperties gas = ModFluids.gasOf(coolant.getFluid());
        if (gas == null || !gas.coolant()) {
            return 1.0D;
        }
        FluidStack drawn = tank(TANK_COOLANT).drain(
                JalnetorConfig.coolantPerTick(), IFluidHandler.FluidAction.EXECUTE);
        // A product below 1 raises the risk instead of lowering it.
        return drawn.isEmpty() ? 1.0D : 1.0D * JalnetorConfig.coolantFactor() * gas.coolantPower();
    }

    /**
     * Destroy the press, release its process gas around it and explode.
     */
    private void detonate() {
        // On the client nothing happens here, yet the caller still treats the press as failed and
        // ends the tick.
        if (!(level instanceof ServerLevel server)) {
            return; // server only
        }
        FluidStack held = tank(TANK_PROCESS).getFluid().copy();
        // Force is 2 plus one per 12 bar, capped at MAX_BLAST. For example, 60 bar gives 7, and
        // 120 bar or more gives 12.
        float force = Math.min(MAX_BLAST, 2.0F + barPressure / 12.0F);

        // Remove the press and release its charge before the blast.
        server.removeBlock(worldPosition, false);
        releaseCharge(server, held);

        server.explode(null, worldPosition.getX() + 0.5, worldPosition.getY() + 0.5,
                worldPosition.getZ() + 0.5, force,
                true, Level.ExplosionInteraction.BLOCK);
    }

    /**
     * Fill the open neighbouring cells around the vessel with the charged gas
     * at full density.
     */
    private void releaseCharge(ServerLevel server, FluidStack held) {
        // Only the gas type is used. However much was held, each open neighbour gets a
        // full-density block.
        GasProperties gas = ModFluids.gasOf(held.getFluid());
        if (gas == null) {
            return;
        }
        GasBlock block = ModBlocks.gasBlock(gas.id());
        if (block == null) {
            return;
        }
        // Only the six face-adjacent cells that are air are filled; the press's own cell is not.
        for (Direction dir : Direction.values()) {
            BlockPos cell = worldPosition.relative(dir);
            if (server.getBlockState(cell).isAir()) {
                server.setBlock(cell, block.defaultBlockState().setValue(
                        GasBlock.DENSITY, GasProperties.MAX_DENSITY), Block.UPDATE_ALL);
            }
        }
    }
}
