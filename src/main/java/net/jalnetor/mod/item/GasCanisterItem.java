package net.jalnetor.mod.item;

import java.util.List;

import javax.annotation.Nullable;

import net.jalnetor.mod.api.GasProperties;
import net.jalnetor.mod.api.GasQuirk;
import net.jalnetor.mod.block.GasBlock;
import net.jalnetor.mod.config.JalnetorConfig;
import net.jalnetor.mod.registry.ModBlocks;
import net.jalnetor.mod.registry.ModDataComponents;
import net.jalnetor.mod.registry.ModFluids;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

/**
 * A portable gas container: one canister holds one gas type and an amount up
 * to {@link #capacity()} millibuckets. Right-clicking a gas block absorbs it;
 * right-clicking elsewhere releases gas into the space in front of the
 * clicked face. {@link #exchange} moves gas to or from a fluid handler.
 */
public class GasCanisterItem extends Item {

    /**
     * One canister per stack, since the gas and its amount live in the stack's own data
     * components.
     */
    public GasCanisterItem() {
        super(new Properties().stacksTo(1));
    }

    /** The gas stored in this canister stack, or {@code null} when empty. */
    @Nullable
    public static Fluid storedFluid(ItemStack stack) {
        return stack.get(ModDataComponents.STORED_GAS.get());
    }

    /**
     * A missing amount component reads as 0, which is how a canister looks after store has emptied
     * it.
     */
    public static int storedAmount(ItemStack stack) {
        Integer amount = stack.get(ModDataComponents.GAS_AMOUNT.get());
        return amount == null ? 0 : amount;
    }

    /**
     * Read from config on every call, so a changed capacity applies to later clamps and room
     * checks. Amounts already stored are not reduced until the next store.
     */
    public static int capacity() {
        return JalnetorConfig.canisterCapacity();
    }

    /**
     * Writes both components or removes both, so fluid and amount never disagree about emptiness.
     * The amount is clamped to capacity. A null fluid or an amount of 0 or less empties the
     * canister.
     */
    public static void store(ItemStack stack, @Nullable Fluid fluid, int amount) {
        if (fluid == null || amount <= 0) {
            stack.remove(ModDataComponents.STORED_GAS.get());
            stack.remove(ModDataComponents.GAS_AMOUNT.get());
        } else {
            stack.set(ModDataComponents.STORED_GAS.get(), fluid);
            stack.set(ModDataComponents.GAS_AMOUNT.get(), Math.min(amount, capacity()));
        }
    }

    /**
     * Move gas between this canister and an external fluid handler. An empty
     * canister loads from the handler; one holding gas unloads into it.
     *
     * @return the amount moved (on the client, the amount that would move).
     * 0 means nothing happened.
     */
    public static int exchange(Level level, ItemStack stack, IFluidHandler handler) {
        Fluid stored = storedFluid(stack);
        int amount = storedAmount(stack);

        // A canister whose amount reads 0 counts as empty even if a fluid is recorded, so it loads
        // instead of unloading.
        if (stored == null || amount <= 0) {
            // Empty: pull from the tank.
            return load(level, stack, handler, amount);
        }

        // Holding gas: push into the tank.
        return unload(level, stack, handler, stored, amount);
    }

    /**
     * Offers everything stored. Simulating first means a refusing tank costs nothing. The client
     * stops there and reports the simulated amount without touching the stack.
     */
    private static int unload(Level level, ItemStack stack, IFluidHandler handler, Fluid stored, int amount) {
        FluidStack offer = new FluidStack(stored, amount);
        int accepted = handler.fill(offer, IFluidHandler.FluidAction.SIMULATE);
        if (accepted <= 0) {
            return 0;
        }
        if (level.isClientSide()) {
            return accepted;
        }
        int moved = handler.fill(offer, IFluidHandler.FluidAction.EXECUTE);
        // Keeps the remainder. If the tank took it all, amount - moved is 0 and store clears the
        // canister.
        store(stack, stored, amount - moved);
        return moved;
    }

    /**
     * Room is capacity minus what is held, so with amount 0 it is the full capacity. Draining by
     * amount lets the handler pick the fluid, and the drained fluid becomes the canister's gas.
     */
    private static int load(Level level, ItemStack stack, IFluidHandler handler, int amount) {
        int room = capacity() - amount;
        if (room <= 0) {
            return 0;
        }
        FluidStack available = handler.drain(room, IFluidHandler.FluidAction.SIMULATE);
        if (available.isEmpty()) {
            return 0;
        }
        if (level.isClientSide()) {
            return available.getAmount();
        }
        FluidStack drained = handler.drain(room, IFluidHandler.FluidAction.EXECUTE);
        // An empty drain result stores amount 0, which leaves the canister empty.
        store(stack, drained.getFluid(), amount + drained.getAmount());
        return drained.getAmount();
    }

    /**
     * Clicking a gas block absorbs it. Clicking any other block releases gas into the cell next to
     * the clicked face.
     */
    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        ItemStack stack = context.getItemInHand();
        BlockPos clicked = context.getClickedPos();
        BlockState clickedState = level.getBlockState(clicked);

        if (clickedState.getBlock() instanceof GasBlock gasBlock) {
            return absorb(level, stack, clicked, clickedState, gasBlock);
        }
        return release(level, stack, clicked.relative(context.getClickedFace()));
    }

    /** Suck a gas block into the canister: partial density = partial fill. */
    private InteractionResult absorb(Level level, ItemStack stack, BlockPos pos, BlockState state, GasBlock gasBlock) {
        GasProperties gas = gasBlock.gas();
        Fluid fluid = ModFluids.source(gas.id());
        Fluid current = storedFluid(stack);
        if (fluid == null || (current != null && current != fluid)) {
            return InteractionResult.PASS; // no fluid for this gas, or a different gas in the canister
        }

        // Partial density gives a partial fill of at least 1 mB. For example, with 1000 mB per
        // block and a MAX_DENSITY of 8, density 4 gives 1000 * 4 / 8 = 500.
        int density = state.getValue(GasBlock.DENSITY);
        int amount = Math.max(1, gas.millibucketsPerBlock() * density / GasProperties.MAX_DENSITY);
        int stored = storedAmount(stack);
        // All or nothing: a block that would overfill the canister is left in place rather than
        // split.
        if (stored + amount > capacity()) {
            return InteractionResult.PASS;
        }

        // The client only reports success. The stack and the world change on the server.
        if (!level.isClientSide()) {
            store(stack, fluid, stored + amount);
            level.removeBlock(pos, false);
        }
        return InteractionResult.SUCCESS;
    }

    /** Place a gas block in the empty space in front of the canister nozzle. */
    private InteractionResult release(Level level, ItemStack stack, BlockPos target) {
        Fluid fluid = storedFluid(stack);
        int stored = storedAmount(stack);
        GasProperties gas = ModFluids.gasOf(fluid);
        if (gas == null || stored <= 0) {
            return InteractionResult.PASS;
        }
        GasBlock block = ModBlocks.gasBlock(gas.id());
        if (block == null) {
            return InteractionResult.PASS;
        }
        BlockState targetState = level.getBlockState(target);
        // Only air or a replaceable block may be overwritten, so a release never replaces a solid
        // block.
        if (!targetState.isAir() && !targetState.canBeReplaced()) {
            return InteractionResult.PASS;
        }

        // Density scales with how much gas is stored, capped at a full block; less than one
        // density's worth stays in the canister.
        int density = Math.min(GasProperties.MAX_DENSITY,
                stored * GasProperties.MAX_DENSITY / gas.millibucketsPerBlock());
        // For example, with 1000 mB per block and a MAX_DENSITY of 8, 100 mB gives 100 * 8 / 1000
        // = 0, so nothing is released.
        if (density <= 0) {
            return InteractionResult.PASS;
        }
        // Cost is recomputed from the floored density, so it never exceeds stored and the fraction
        // stays behind. For example, 300 mB gives density 2, cost 250, leaving 50.
        int cost = Math.max(1, gas.millibucketsPerBlock() * density / GasProperties.MAX_DENSITY);

        if (!level.isClientSide()) {
            level.setBlock(target, block.defaultBlockState().setValue(GasBlock.DENSITY, density), Block.UPDATE_ALL);
            store(stack, fluid, stored - cost);
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        // Any stack whose fluid yields no gas is shown as empty.
        GasProperties gas = ModFluids.gasOf(storedFluid(stack));
        if (gas == null) {
            tooltip.add(Component.translatable("tooltip.jalnetor.canister_empty").withStyle(ChatFormatting.GRAY));
            return;
        }
        // The name key is built from the gas id, so each gas id needs a "gas.jalnetor.<id>"
        // translation.
        tooltip.add(Component.translatable("gas.jalnetor." + gas.id()).withStyle(ChatFormatting.AQUA));
        tooltip.add(Component.translatable("tooltip.jalnetor.amount",
                storedAmount(stack), capacity()).withStyle(ChatFormatting.GRAY));

        // The quirks, so a look at the tooltip is enough to know what the gas
        // does.
        for (GasQuirk quirk : gas.quirks()) {
            // copy() so the styling does not alter the component that describe returns.
            tooltip.add(quirk.describe().copy().withStyle(ChatFormatting.LIGHT_PURPLE));
        }
    }
}
