package net.jalnetor.mod.blockentity;

import java.util.List;

import net.jalnetor.mod.config.JalnetorConfig;
import net.jalnetor.mod.recipe.GasOutput;
import net.jalnetor.mod.recipe.SynthesisingRecipe;
import net.jalnetor.mod.registry.ModBlockEntities;
import net.jalnetor.mod.registry.ModRecipes;
import net.jalnetor.mod.world.HeatSources;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

/**
 * The catalytic reactor.
 *
 * Synthesises a product gas from the gases in its two input tanks, using the catalyst in its
 * slot, heat from the block below and energy.  Recipes come from the world's recipe manager.
 */
public class GasReactorBlockEntity extends AbstractMachineBlockEntity {
    /** Ticks of work per synthesis. */
    private static final int WORK_TIME = 120;

    /** The tank the product goes into; the only tank that can be drained. */
    private static final int OUTPUT_TANK = 2;

    /** Screen position of the catalyst slot. */
    private static final int[] CATALYST_POSITION = {152, 35};

    public GasReactorBlockEntity(BlockPos pos, BlockState state) {
        super(
            ModBlockEntities.GAS_REACTOR.get(), pos, state,
            1, 3, JalnetorConfig.energyTransfer(), 0
        );
    }

    /**
     * Tanks 0 and 1 are inputs and tank 2 is the output.
     */
    @Override public boolean canFill(int tank) { return tank < OUTPUT_TANK; }
    @Override public boolean canDrain(int tank) { return tank == OUTPUT_TANK; }

    /** Input tanks accept only gases that some synthesising recipe uses. */
    @Override
    public boolean acceptsFluid(int tank, FluidStack stack) {
        // This scans every synthesising recipe on each call.
        return tank < OUTPUT_TANK && isKnownInput(stack.getFluid());
    }

    @Override
    public int[] slotPosition(int slot) { return CATALYST_POSITION; }

    /** The finished product can be piped out like any other. */
    @Override
    protected boolean pushesFluid() {
        return true;
    }

    /* -- ticking -- */

    @Override
    protected void tickMachine() {
        maxProgress = WORK_TIME;
        // Heat is refreshed every tick, even when idle, so the screen shows the current value.
        heat = HeatSources.below(level, worldPosition);

        SynthesisingRecipe recipe = currentRecipe();
        if (recipe == null) {
            progress = 0;
            heatTarget = 0;
            status = MachineData.STATUS_EMPTY;
            return;
        }
        heatTarget = recipe.heat();

        // A blocked machine keeps its progress and resumes where it stopped. Only losing the
        // recipe resets progress to 0.
        if (!inputsPressurised()) {
            status = MachineData.STATUS_LOW_PRESSURE;
            return;
        }
        if (heat < recipe.heat()) {
            status = MachineData.STATUS_NO_HEAT;
            return;
        }
        if (!outputFits(recipe)) {
            status = MachineData.STATUS_FULL;
            return;
        }
        // Energy is spread evenly over WORK_TIME ticks with truncating division. A recipe needing
        // 600 costs 5 per tick, 650 also costs 5 (600 in all), and anything under 120 costs 1 per
        // tick.
        if (!energy().consume(Math.max(1, recipe.energy() / WORK_TIME))) {
            status = MachineData.STATUS_NO_ENERGY;
            return;
        }

        status = MachineData.STATUS_RUNNING;
        // Progress is not tied to a recipe, so if the inputs change mid-run, the new recipe
        // inherits the count.
        progress++;
        if (progress >= WORK_TIME) {
            synthesise(recipe);
            progress = 0;
        }
        setChanged();
    }

    /* -- recipe -- */

    /**
     * The recipe the machine can currently run.
     *
     * Among matching recipes the one with the most inputs wins; on a tie the first one found is kept.
     */
    private SynthesisingRecipe currentRecipe() {
        if (level == null) return null;

        ItemStack catalyst = items().getStackInSlot(0);
        SynthesisingRecipe best = null;

        for (RecipeHolder<SynthesisingRecipe> holder
            : level.getRecipeManager().getAllRecipesFor(ModRecipes.SYNTHESISING.get())) {
            SynthesisingRecipe recipe = holder.value();
            if (!recipe.acceptsCatalyst(catalyst)) continue;
            if (!inputsAvailable(recipe)) continue;

            // The strict comparison keeps the earlier recipe on a tie and prefers two-input
            // recipes over one-input ones that also match.
            if (best == null || recipe.inputs().size() > best.inputs().size()) {
                best = recipe;
            }
        }
        return best;
    }

    /** Whether any synthesising recipe uses this gas as an input. */
    private boolean isKnownInput(Fluid fluid) {
        if (level == null || fluid == null) return false;
        for (RecipeHolder<SynthesisingRecipe> holder
            : level.getRecipeManager().getAllRecipesFor(ModRecipes.SYNTHESISING.get())) {
            for (GasOutput input : holder.value().inputs()) {
                if (input.gas() == fluid) return true;
            }
        }
        return false;
    }

    /**
     * Whether the input tanks hold the recipe's inputs in the required amounts.
     * The order of the tanks is immaterial.
     */
    private boolean inputsAvailable(SynthesisingRecipe recipe) {
        List<GasOutput> inputs = recipe.inputs();
        // A recipe without inputs never matches.
        if (inputs.isEmpty()) return false;

        if (inputs.size() == 1) {
            return holds(0, inputs.getFirst()) || holds(1, inputs.getFirst());
        }
        // Two inputs may sit in either order across the two input tanks.
        return (holds(0, inputs.get(0)) && holds(1, inputs.get(1)))
            || (holds(0, inputs.get(1)) && holds(1, inputs.get(0)));
    }

    private boolean holds(int tank, GasOutput required) {
        FluidStack stored = tank(tank).getFluid();
        // Fluids are compared by identity, as registered Fluid instances are singletons.
        return stored.getFluid() == required.gas() && stored.getAmount() >= required.amount();
    }

    /**
     * Whether every non-empty input tank is pressurised.
     */
    private boolean inputsPressurised() {
        for (int i = 0; i < OUTPUT_TANK; i++) {
            if (!tank(i).isEmpty() && !tank(i).pressurised()) return false;
        }
        return true;
    }

    private boolean outputFits(SynthesisingRecipe recipe) {
        FluidStack result = recipe.result().toStack();
        // The whole result must fit, and an empty result never counts as fitting.
        return !result.isEmpty() && tank(OUTPUT_TANK).fill(result, IFluidHandler.FluidAction.SIMULATE) >= result.getAmount();
    }

    /* -- synthesis -- */

    private void synthesise(SynthesisingRecipe recipe) {
        for (GasOutput required : recipe.inputs()) {
            drainInput(required);
        }
        tank(OUTPUT_TANK).fill(recipe.result().toStack(), IFluidHandler.FluidAction.EXECUTE);
        consumeCatalyst(recipe);
    }

    private void drainInput(GasOutput required) {
        // Each input is taken from the first tank that holds enough of it.
        for (int i = 0; i < OUTPUT_TANK; i++) {
            if (holds(i, required)) {
                tank(i).drain(required.amount(), IFluidHandler.FluidAction.EXECUTE);
                return;
            }
        }
    }

    /**
     * Uses up one catalyst item with a one in {@code catalystChance} chance per synthesis,
     * for recipes that need a catalyst.
     */
    private void consumeCatalyst(SynthesisingRecipe recipe) {
        // nextInt throws unless catalystChance is at least 1. A value of 1 consumes the catalyst
        // on every synthesis.
        if (recipe.needsCatalyst() && level.random.nextInt(JalnetorConfig.catalystChance()) == 0) {
            items().extractItem(0, 1, false);
        }
    }
}
