/*
 * Splits a feed gas held in tank 0 into the product tanks, one separating recipe per 100-tick
 * cycle. Each tick checks, in order, that a recipe matches and there is enough feed, that the
 * input is pressurised, that every product has room, and that the tick's energy can be paid.
 * Progress advances only when all four checks pass. At WORK_TIME, craft drains the feed and fills
 * each product tank.
 */
package net.jalnetor.mod.blockentity;

import java.util.List;

import net.jalnetor.mod.config.JalnetorConfig;
import net.jalnetor.mod.recipe.GasOutput;
import net.jalnetor.mod.recipe.SeparatingRecipe;
import net.jalnetor.mod.registry.ModBlockEntities;
import net.jalnetor.mod.registry.ModRecipes;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

/**
 * The Gas Separator. A feed-gas tank (0) feeds the product tanks (1 and up);
 * each cycle splits one separating recipe's gas into its outputs.
 */
public class GasSeparatorBlockEntity extends AbstractMachineBlockEntity {

    /** Ticks to action one separating recipe. */
    private static final int WORK_TIME = 100;

    /**
     * The feed fluid that cachedRecipe was looked up for. It is null while tank 0 is empty, so the
     * next feed fluid always triggers a fresh lookup.
     */
    private Fluid cachedFluid;
    private SeparatingRecipe cachedRecipe;

    public GasSeparatorBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.GAS_SEPARATOR.get(), pos, state,
                0, 3, JalnetorConfig.energyTransfer(), 0);
    }

    @Override
    public boolean canFill(int tank) {
        return tank == 0; // only the feed-gas tank imports
    }

    @Override
    public boolean canDrain(int tank) {
        return tank > 0; // the product tanks export, never import
    }

    @Override
    public boolean acceptsFluid(int tank, FluidStack stack) {
        // Turns away any fluid without a separating recipe, so tank 0 only takes feed a recipe can
        // use. This scans all recipes on every call and does not use the cache.
        return tank == 0 && findRecipe(stack.getFluid()) != null;
    }

    /** The separated products are pushed out. */
    @Override
    protected boolean pushesFluid() {
        return true;
    }

    @Override
    protected void tickMachine() {
        maxProgress = WORK_TIME;
        SeparatingRecipe recipe = currentRecipe();
        // Only a missing recipe or too little feed resets progress. The later failures keep
        // progress, so the cycle resumes where it stopped.
        if (recipe == null || tank(0).getFluidAmount() < recipe.amount()) {
            progress = 0;
            status = MachineData.STATUS_EMPTY;
            return;
        }
        // Separation only runs while the input is pressurised.
        if (!inputPressurised()) {
            status = MachineData.STATUS_LOW_PRESSURE;
            return;
        }
        if (!outputsFit(recipe)) {
            status = MachineData.STATUS_FULL;
            return;
        }
        // Per-tick cost is the recipe's energy divided by WORK_TIME, with a minimum of 1. For
        // example, 1000 gives 10 per tick, and 50 divides to 0 and is raised to 1.
        if (!energy().consume(Math.max(1, recipe.energy() / WORK_TIME))) {
            status = MachineData.STATUS_NO_ENERGY;
            return;
        }
        status = MachineData.STATUS_RUNNING;
        progress++;
        if (progress >= WORK_TIME) {
            craft(recipe);
            progress = 0;
        }
        setChanged();
    }

    // -- recipe mechanics --

    private SeparatingRecipe currentRecipe() {
        FluidStack feed = tank(0).getFluid();
        if (feed.isEmpty()) {
            cachedFluid = null;
            cachedRecipe = null;
            return null;
        }
        // Fluids are compared by reference. A null lookup result is cached as well, so an
        // unmatched fluid is not rescanned every tick.
        if (feed.getFluid() != cachedFluid) {
            cachedFluid = feed.getFluid();
            cachedRecipe = findRecipe(cachedFluid);
        }
        return cachedRecipe;
    }

    private SeparatingRecipe findRecipe(Fluid fluid) {
        if (level == null || fluid == null) {
            return null;
        }
        for (RecipeHolder<SeparatingRecipe> holder
                : level.getRecipeManager().getAllRecipesFor(ModRecipes.SEPARATING.get())) {
            // The first recipe whose gas matches wins, and any later recipe for the same gas is
            // never used.
            if (holder.value().gas() == fluid) {
                return holder.value();
            }
        }
        return null;
    }

    /** Can every product fit into its product tank? */
    private boolean outputsFit(SeparatingRecipe recipe) {
        List<GasOutput> outputs = recipe.outputs();
        // Output i goes to tank i + 1, so a two-output recipe needs tanks 1 and 2. Each fill is
        // simulated separately.
        for (int i = 0; i < outputs.size(); i++) {
            int tankIndex = i + 1;
            if (tankIndex >= tankCount()) {
                return false; // recipe wants more products than we have tanks
            }
            FluidStack product = outputs.get(i).toStack();
            if (product.isEmpty() || tank(tankIndex).fill(product, IFluidHandler.FluidAction.SIMULATE)
                    < product.getAmount()) {
                return false;
            }
        }
        return true;
    }

    private void craft(SeparatingRecipe recipe) {
        // This runs only after outputsFit has passed on the same tick, so each fill was just
        // simulated as fitting in full.
        tank(0).drain(recipe.amount(), IFluidHandler.FluidAction.EXECUTE);
        List<GasOutput> outputs = recipe.outputs();
        for (int i = 0; i < outputs.size(); i++) {
            tank(i + 1).fill(outputs.get(i).toStack(), IFluidHandler.FluidAction.EXECUTE);
        }
    }
}
