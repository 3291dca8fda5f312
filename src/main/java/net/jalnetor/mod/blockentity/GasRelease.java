package net.jalnetor.mod.blockentity;

import net.jalnetor.mod.api.GasProperties;
import net.jalnetor.mod.block.GasBlock;
import net.jalnetor.mod.registry.ModBlocks;
import net.jalnetor.mod.registry.ModFluids;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

/**
 * Turns tank contents into gas blocks in the world.
 */
public final class GasRelease {

    private GasRelease() {
    }

    /**
     * Places one gas block next to the origin and drains the gas it represents from the tank.
     *
     * @return {@code true} if a gas block was placed.
     */
    public static boolean vent(Level level, BlockPos origin, PressureTank tank) {
        FluidStack stored = tank.getFluid();
        GasProperties gas = ModFluids.gasOf(stored.getFluid());
        // Fluids without gas properties are never vented.
        if (gas == null || stored.isEmpty()) {
            return false;
        }

        GasBlock block = ModBlocks.gasBlock(gas.id());
        BlockPos target = findOutlet(level, origin, gas);
        if (block == null || target == null) {
            return false;
        }

        // Density scales with the stored amount, from 1 to 7; only the placed block's share is drained,
        // and less than one density's worth stays in the tank.
        int perBlock = Math.max(1, gas.millibucketsPerBlock());
        // If MAX_DENSITY is 7 and perBlock is 1000, a tank of 500 gives density 3500 / 1000 = 3.
        int density = Math.min(stored.getAmount() * GasProperties.MAX_DENSITY / perBlock, GasProperties.MAX_DENSITY);
        // With less than one density step stored, nothing is placed and the tank is left
        // untouched.
        if (density <= 0) {
            return false;
        }
        // The cost rounds down, with a minimum of 1. In the example above, 1000 × 3 / 7 = 428, so
        // 72 stays in the tank.
        int cost = Math.max(1, perBlock * density / GasProperties.MAX_DENSITY);
        tank.drain(cost, IFluidHandler.FluidAction.EXECUTE);

        level.setBlock(target, block.defaultBlockState().setValue(GasBlock.DENSITY, density), Block.UPDATE_ALL);
        return true;
    }

    /**
     * Fills up to 12 air blocks around the origin with full-density gas.
     */
    public static void burst(Level level, BlockPos origin, String gasId, int amount) {
        GasBlock block = ModBlocks.gasBlock(gasId);
        GasProperties gas = block == null ? null : block.gas();
        if (gas == null || amount <= 0) {
            return;
        }

        int perBlock = Math.max(1, gas.millibucketsPerBlock());
        // At least one block is placed even when amount is below one block's worth, and never more
        // than 12.
        int blocks = Math.clamp(amount / perBlock, 1, 12);

        int placed = 0;
        // The search box is 5 × 4 × 5, from one block below to two above the origin.
        for (BlockPos target : BlockPos.betweenClosed(origin.offset(-2, -1, -2), origin.offset(2, 2, 2))) {
            if (placed >= blocks) {
                return;
            }
            if (level.getBlockState(target).isAir()) {
                // betweenClosed reuses one mutable position, so a copy is stored. The amount is
                // not drained from anything here.
                level.setBlock(target.immutable(),
                        block.defaultBlockState().setValue(GasBlock.DENSITY, GasProperties.MAX_DENSITY), Block.UPDATE_ALL);
                placed++;
            }
        }
    }

    /**
     * Returns the air block in the gas's preferred direction, otherwise the first adjacent
     * air block, or {@code null} if there is none.
     */
    private static BlockPos findOutlet(Level level, BlockPos origin, GasProperties gas) {
        Direction preferred = gas.buoyancy().preferred();

        // preferred is null for gases without a direction preference.
        if (preferred != null && level.getBlockState(origin.relative(preferred)).isAir()) {
            return origin.relative(preferred);
        }

        // The fallback checks sides in Direction.values() order.
        for (Direction direction : Direction.values()) {
            BlockPos candidate = origin.relative(direction);
            if (level.getBlockState(candidate).isAir()) {
                return candidate;
            }
        }
        return null;
    }
}
