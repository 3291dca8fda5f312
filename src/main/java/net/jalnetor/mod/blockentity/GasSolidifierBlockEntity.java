package net.jalnetor.mod.blockentity;

import net.jalnetor.mod.config.JalnetorConfig;
import net.jalnetor.mod.recipe.SolidifyingRecipe;
import net.jalnetor.mod.registry.ModBlockEntities;
import net.jalnetor.mod.registry.ModRecipes;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

/**
 * The Gas Solidifier. Imports a gas, freezes it by {@link SolidifyingRecipe},
 * and emits the solid as items.
 *
 * Its single tank only accepts a gas some recipe uses (acceptsFluid), and its
 * one slot is output-only.
 */
public class GasSolidifierBlockEntity extends AbstractMachineBlockEntity {

    /** Ticks to freeze one recipe. */
    private static final int WORK_TIME = 80;

    /** Where the frozen product sits on the screen. */
    private static final int[] OUTPUT_POSITION = {116, 35};

    /**
     * The recipe is re-resolved only when the gas in the tank changes, and both fields are cleared
     * once the tank empties.
     */
    private Fluid cachedFluid;
    private SolidifyingRecipe cachedRecipe;

    public GasSolidifierBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.GAS_SOLIDIFIER.get(), pos, state,
                1, 1, JalnetorConfig.energyTransfer(), 0);
    }

    @Override
    public boolean canDrain(int tank) {
        return false; // the gas is consumed, not emptied
    }

    @Override
    public boolean acceptsFluid(int tank, FluidStack stack) {
        return tank == 0 && findRecipe(stack.getFluid()) != null;
    }

    @Override
    public int[] slotPosition(int slot) {
        // Every slot reports the same position, because the machine has a single slot.
        return OUTPUT_POSITION;
    }

    @Override
    public boolean canInsert(int slot) {
        return false; // the product is never pushed in
    }

    @Override
    protected void tickMachine() {
        maxProgress = WORK_TIME;
        SolidifyingRecipe recipe = currentRecipe();
        // Only a missing recipe or too little gas resets progress; the later checks just pause it.
        if (recipe == null || tank(0).getFluidAmount() < recipe.amount()) {
            progress = 0;
            status = MachineData.STATUS_EMPTY;
            return;
        }
        // Freezing only runs while the input is pressurised.
        if (!inputPressurised()) {
            status = MachineData.STATUS_LOW_PRESSURE;
            return;
        }
        if (!outputFits(recipe)) {
            status = MachineData.STATUS_FULL;
            return;
        }
        // 400 energy over 80 ticks costs 5 a tick, and any recipe energy under 80 still costs 1.
        if (!energy().consume(Math.max(1, recipe.energy() / WORK_TIME))) {
            status = MachineData.STATUS_NO_ENERGY;
            return;
        }
        status = MachineData.STATUS_RUNNING;
        progress++;
        if (progress >= WORK_TIME) {
            solidify(recipe);
            progress = 0;
        }
        setChanged();
    }

    // -- recipe mechanics --

    private SolidifyingRecipe currentRecipe() {
        FluidStack gas = tank(0).getFluid();
        if (gas.isEmpty()) {
            cachedFluid = null;
            cachedRecipe = null;
            return null;
        }
        if (gas.getFluid() != cachedFluid) {
            cachedFluid = gas.getFluid();
            cachedRecipe = findRecipe(cachedFluid);
        }
        return cachedRecipe;
    }

    private SolidifyingRecipe findRecipe(Fluid fluid) {
        if (level == null || fluid == null) {
            return null;
        }
        for (RecipeHolder<SolidifyingRecipe> holder
                : level.getRecipeManager().getAllRecipesFor(ModRecipes.SOLIDIFYING.get())) {
            if (holder.value().gas() == fluid) {
                return holder.value();
            }
        }
        return null;
    }

    /** Is there room in the output slot for one more product? */
    private boolean outputFits(SolidifyingRecipe recipe) {
        // The copy keeps the recipe's own result stack out of the slot. An empty remainder from
        // the simulated insert means the whole stack fits, and an empty result counts as not
        // fitting.
        ItemStack product = recipe.result().copy();
        return !product.isEmpty() && items().insertItem(0, product, true).isEmpty();
    }

    private void solidify(SolidifyingRecipe recipe) {
        // Nothing is re-checked here; this relies on the gas and output checks having passed
        // earlier in the same tick.
        tank(0).drain(recipe.amount(), IFluidHandler.FluidAction.EXECUTE);
        items().insertItem(0, recipe.result().copy(), false);
    }
}
