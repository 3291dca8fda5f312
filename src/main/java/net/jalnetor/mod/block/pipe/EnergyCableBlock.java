/*
 * Provides the energy cable conduit, with a 4-pixel core (half-width 2). It links to adjacent
 * energy cables, or to any neighbour that exposes an energy storage capability on the face
 * touching this cable. On the server, a ticker drives EnergyCableBlockEntity.serverTick for each
 * cable's block entity.
 */
package net.jalnetor.mod.block.pipe;

import net.jalnetor.mod.blockentity.EnergyCableBlockEntity;
import net.jalnetor.mod.registry.ModBlockEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.Capabilities;

import org.jetbrains.annotations.Nullable;

public class EnergyCableBlock extends ConduitBlock {
    public EnergyCableBlock(Properties properties) {
        super(properties, 2.0);
    }

    @Override
    protected boolean connectsTo(LevelAccessor level, BlockPos pos, Direction side) {
        BlockPos neighbor = pos.relative(side);
        // Another cable always counts as a connection, whatever its own state.
        if (level.getBlockState(neighbor).getBlock() instanceof EnergyCableBlock) {
            return true;
        }
        // The capability lookup needs a full Level. For any other LevelAccessor, only neighbouring
        // cables connect.
        if (level instanceof Level world) {
            // The query uses side.getOpposite() because the neighbour is asked about its own face
            // that points back at this cable.
            return world.getCapability(Capabilities.EnergyStorage.BLOCK, neighbor, side.getOpposite()) != null;
        }
        return false;
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new EnergyCableBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> givenType) {
        // With no ticker on the client, transfer logic runs only on the server.
        if (level.isClientSide()) {
            return null;
        }
        // A ticker is returned only for this block's own entity type; any other type gets null.
        return givenType == ModBlockEntities.ENERGY_CABLE.get()
                ? (lvl, p, s, blockEntity) -> {
                    if (blockEntity instanceof EnergyCableBlockEntity cable) {
                        cable.serverTick();
                    }
                }
                : null;
    }
}
