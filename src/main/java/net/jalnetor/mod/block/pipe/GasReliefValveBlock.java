/*
 * A pipe block variant that puts its own relief-valve block entity in place and gives it a
 * server-side ticker; the rest of its behaviour comes from the pipe base.
 */
package net.jalnetor.mod.block.pipe;

import net.jalnetor.mod.blockentity.GasReliefValveBlockEntity;
import net.jalnetor.mod.registry.ModBlockEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/** A gas pipe that vents into the world above its threshold. */
public class GasReliefValveBlock extends GasPipeBlock {
    public GasReliefValveBlock(Properties properties) {
        super(properties);
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // A relief-valve entity is created at every position of this block, replacing whatever the
        // pipe base would supply.
        return new GasReliefValveBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> givenType) {
        // No ticker on the client, so the valve's serverTick runs only on the server.
        if (level.isClientSide()) {
            return null;
        }
        // Only the registered relief-valve type gets a ticker; the instanceof inside guards the
        // cast from the generic T.
        return givenType == ModBlockEntities.GAS_RELIEF_VALVE.get()
                ? (lvl, p, s, blockEntity) -> {
                    if (blockEntity instanceof GasReliefValveBlockEntity valve) {
                        valve.serverTick();
                    }
                }
                : null;
    }
}
