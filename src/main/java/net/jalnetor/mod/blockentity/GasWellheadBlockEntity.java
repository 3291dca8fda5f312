package net.jalnetor.mod.blockentity;

import net.jalnetor.mod.api.GasProperties;
import net.jalnetor.mod.block.GasBlock;
import net.jalnetor.mod.block.GasSeepBlock;
import net.jalnetor.mod.config.JalnetorConfig;
import net.jalnetor.mod.registry.ModBlockEntities;
import net.jalnetor.mod.registry.ModFluids;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

/**
 * Sits on a {@link GasSeepBlock} and draws that seep's gas out of the blocks
 * below it into its tank, one gas block per draw.
 *
 * Each draw costs energy and takes the first matching gas block found
 * searching downward from just below the well.
 */
public class GasWellheadBlockEntity extends AbstractMachineBlockEntity {

    private static final int TANK = 0;

    /**
     * Height to resume the next search from, or {@link Integer#MAX_VALUE} to
     * start at the top. Not saved.
     */
    private int scanFrom = Integer.MAX_VALUE;

    public GasWellheadBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.GAS_WELLHEAD.get(), pos, state, 0, 1,
                JalnetorConfig.energyTransfer(), 0);
    }

    @Override
    public boolean canFill(int tank) {
        return false; // the formation supplies it, it is not piped in
    }

    @Override
    protected boolean pushesFluid() {
        return true;
    }

    /** The gas of the block under us — a wellhead only taps a seeping one. */
    public GasProperties tappedGas() {
        if (level == null) {
            return null;
        }
        // Only the block directly below counts, and anything other than a GasSeepBlock taps no
        // gas.
        return level.getBlockState(worldPosition.below()).getBlock() instanceof GasSeepBlock seep
                ? seep.gas() : null;
    }

    @Override
    protected void tickMachine() {
        // There is at most one draw per interval, and the interval must be at least 1.
        if (level.getGameTime() % JalnetorConfig.wellheadInterval() != 0) {
            return;
        }
        GasProperties gas = tappedGas();
        if (gas == null) {
            status = MachineData.STATUS_IDLE; // nothing to tap here
            return;
        }
        BlockPos source = findDeposit(gas);
        if (source == null) {
            status = MachineData.STATUS_EMPTY;
            return;
        }
        draw(source, gas);
    }

    private void draw(BlockPos source, GasProperties gas) {
        BlockState state = level.getBlockState(source);
        // The yield scales with the block's density.
        int density = state.getValue(GasBlock.DENSITY);
        // Yield is linear in density, rounded down and never below 1. A block at half MAX_DENSITY
        // yields half of millibucketsPerBlock.
        int amount = Math.max(1, gas.millibucketsPerBlock() * density
                / GasProperties.MAX_DENSITY);
        FluidStack extracted = new FluidStack(ModFluids.source(gas.id()), amount);

        // The order is room, then energy, then fill and removal. A full tank therefore spends no
        // energy, and neither failure removes the gas block.
        if (tank(TANK).fill(extracted, IFluidHandler.FluidAction.SIMULATE) < amount) {
            status = MachineData.STATUS_FULL; // tank has no room for it
            return;
        }
        if (!energy().consume(JalnetorConfig.wellheadEnergy())) {
            status = MachineData.STATUS_NO_ENERGY;
            return;
        }
        tank(TANK).fill(extracted, IFluidHandler.FluidAction.EXECUTE);
        level.removeBlock(source, false);
        status = MachineData.STATUS_RUNNING;
        setChanged();
    }

    /**
     * Find a block of {@code gas} to take from.
     *
     * Searches downward from just above the last hit, and falls back to a
     * search from the top when that finds nothing.
     */
    private BlockPos findDeposit(GasProperties gas) {
        // Starting two below the wellhead skips the seep block, which sits directly below it.
        int top = worldPosition.getY() - 2;
        // A scanFrom of MAX_VALUE, or any height above top, starts the search at top.
        int from = Math.min(top, scanFrom);
        BlockPos hit = sweep(gas, from);
        // The fallback runs only when this search started below top, since otherwise it would
        // repeat the same sweep.
        if (hit == null && from < top) {
            hit = sweep(gas, top);
        }
        // Resume the next search just above where this one found gas.
        scanFrom = hit == null ? Integer.MAX_VALUE : hit.getY() + 2;
        return hit;
    }

    /**
     * Scan the square column around the well from {@code fromY} down to the
     * configured depth and return the first block of {@code gas} found.
     */
    private BlockPos sweep(GasProperties gas, int fromY) {
        int depth = JalnetorConfig.wellheadDepth();
        // The floor is depth blocks below the wellhead, clamped to the minimum build height. For
        // example, a wellhead at 64 with depth 32 stops at 32.
        int floor = Math.max(level.getMinBuildHeight(), worldPosition.getY() - depth);
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();

        int radius = JalnetorConfig.wellheadRadius();
        // Layers are scanned top down, and each layer is a square 2 × radius + 1 wide. Radius 2
        // checks 25 cells per layer, and the first match wins.
        for (int y = fromY; y >= floor; y--) {
            for (int dx = -radius; dx <= radius; dx++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    cursor.set(worldPosition.getX() + dx, y, worldPosition.getZ() + dz);
                    if (level.getBlockState(cursor).getBlock() instanceof GasBlock block
                            && block.gas() == gas) {
                        // The position is copied because the cursor is reused for every cell.
                        return cursor.immutable();
                    }
                }
            }
        }
        return null;
    }
}
