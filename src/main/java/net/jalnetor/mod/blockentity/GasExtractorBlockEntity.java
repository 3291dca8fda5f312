/*
 * On game ticks that are a multiple of the configured interval, it scans a cube around itself for
 * the nearest gas block of the gas already in its tank, or of any gas when the tank is empty. It
 * then absorbs that block: the block's density sets the fluid amount, energy is paid per block,
 * and the block is removed. Outside fills are refused, and the machine opts into fluid pushing.
 */
package net.jalnetor.mod.blockentity;

import net.jalnetor.mod.api.GasProperties;
import net.jalnetor.mod.block.GasBlock;
import net.jalnetor.mod.config.JalnetorConfig;
import net.jalnetor.mod.registry.ModBlockEntities;
import net.jalnetor.mod.registry.ModFluids;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

/** Absorbs nearby loose gas blocks into its internal tank until that tank fills up. */
public class GasExtractorBlockEntity extends AbstractMachineBlockEntity {
    public GasExtractorBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.GAS_EXTRACTOR.get(), pos, state, 0, 1,
            JalnetorConfig.energyTransfer(), 0);
    }

    @Override
    public boolean canFill(int tank) { return false; }

    @Override
    protected boolean pushesFluid() {
        return true;
    }

    @Override
    protected void tickMachine() {
        // Skipped ticks leave the status as the last scan set it.
        if (level.getGameTime() % JalnetorConfig.EXTRACTOR_INTERVAL.get() != 0) return;

        BlockPos target = findGas();
        if (target == null) {
            status = MachineData.STATUS_EMPTY;
            return;
        }
        collect(target);
    }

    private void collect(BlockPos target) {
        BlockState state = level.getBlockState(target);
        GasBlock block = (GasBlock) state.getBlock();
        GasProperties gas = block.gas();
        int density = state.getValue(GasBlock.DENSITY);
        // Scales the gas's per-block amount by density, never below 1; for example, 1000 per block
        // at density 3, with a maximum of 4, gives 750.
        int amount = Math.max(1, gas.millibucketsPerBlock() * density / GasProperties.MAX_DENSITY);

        FluidStack stack = new FluidStack(ModFluids.source(gas.id()), amount);
        // The tank must take the whole amount before energy is spent or the block is removed, so
        // gas is never partly stored.
        if (tank(0).fill(stack, IFluidHandler.FluidAction.SIMULATE) < amount) {
            status = MachineData.STATUS_FULL;
            return;
        }
        if (!energy().consume(JalnetorConfig.EXTRACTOR_ENERGY_PER_UNIT.get())) {
            status = MachineData.STATUS_NO_ENERGY;
            return;
        }

        tank(0).fill(stack, IFluidHandler.FluidAction.EXECUTE);
        // The block is removed only after the fill and the energy payment have both succeeded.
        level.removeBlock(target, false);
        status = MachineData.STATUS_RUNNING;
        setChanged();
    }

    /** Finds the closest gas block matching the stored gas, so two gases never mix in the tank. */
    private BlockPos findGas() {
        // The scan covers a cube of side 2 × radius + 1; a radius of 4 checks 729 positions on
        // each run.
        int radius = JalnetorConfig.EXTRACTOR_RADIUS.get();
        String stored = ModFluids.gasId(tank(0).getFluid().getFluid());

        BlockPos best = null;
        int bestDistance = Integer.MAX_VALUE;
        for (BlockPos candidate : BlockPos.betweenClosed(
            worldPosition.offset(-radius, -radius, -radius),
            worldPosition.offset(radius, radius, radius))) {
            BlockState state = level.getBlockState(candidate);
            if (!(state.getBlock() instanceof GasBlock gasBlock)) continue;
            if (stored != null && !stored.equals(gasBlock.gas().id())) continue;

            // Nearest by Manhattan distance, and on a tie the first one found is kept. immutable
            // is needed because betweenClosed reuses one mutable position across iterations.
            int distance = candidate.distManhattan(worldPosition);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = candidate.immutable();
            }
        }
        return best;
    }
}
