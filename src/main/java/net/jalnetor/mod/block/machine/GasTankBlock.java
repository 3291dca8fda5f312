/*
 * A machine block whose comparator output is the tank block entity's fill signal; it takes its
 * block entity type and factory from the caller and passes them unchanged to the machine base.
 */
package net.jalnetor.mod.block.machine;

import java.util.function.Supplier;

import net.jalnetor.mod.blockentity.GasTankBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** The gas tank: a machine block whose comparator output is how full the tank is. */
public class GasTankBlock extends MachineBlock {
    public GasTankBlock(Properties properties, Supplier<BlockEntityType<?>> type, Factory factory) {
        super(properties, type, factory);
    }

    @Override
    protected boolean hasAnalogOutputSignal(BlockState state) {
        return true;
    }

    @Override
    protected int getAnalogOutputSignal(BlockState state, Level level, BlockPos pos) {
        // Gives 0 when the block entity at pos is missing or is not a tank, so a comparator then
        // reads nothing.
        return level.getBlockEntity(pos) instanceof GasTankBlockEntity tank ? tank.fillSignal() : 0;
    }
}
