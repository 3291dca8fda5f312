/*
 * A machine block that doubles as a redstone source: every side reports the detector block
 * entity's current signal, while creation and server ticking come from the machine base with the
 * registered detector type.
 */
package net.jalnetor.mod.block.machine;

import net.jalnetor.mod.blockentity.GasDetectorBlockEntity;
import net.jalnetor.mod.registry.ModBlockEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;

/** The gas detector: a machine block giving a redstone signal from the strongest gas it reads. */
public class GasDetectorBlock extends MachineBlock {
    public GasDetectorBlock(Properties properties) {
        // The type is handed over as a lambda, so the registry entry is resolved only when the
        // machine base asks for it in getTicker.
        super(properties, () -> ModBlockEntities.GAS_DETECTOR.get(), GasDetectorBlockEntity::new);
    }

    @Override
    protected boolean isSignalSource(BlockState state) {
        return true;
    }

    @Override
    protected int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        // The direction is ignored, so all sides give the same strength; with no detector entity
        // at pos the signal is 0.
        return level.getBlockEntity(pos) instanceof GasDetectorBlockEntity detector ? detector.signal() : 0;
    }
}
