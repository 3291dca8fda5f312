package net.jalnetor.mod.block.pipe;

import net.jalnetor.mod.blockentity.Decompression;
import net.jalnetor.mod.blockentity.GasPipeBlockEntity;
import net.jalnetor.mod.registry.ModBlockEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.Capabilities;

import org.jetbrains.annotations.Nullable;

/**
 * Provides the gas pipe conduit, with a 6-pixel core (half-width 3). It links to adjacent gas
 * pipes, or to neighbours that expose a fluid handler capability on the face touching this pipe.
 * Breaking by a player first hands the pipe to Decompression.onBroken. On the server, a ticker
 * drives GasPipeBlockEntity.serverTick.
 */
public class GasPipeBlock extends ConduitBlock {
    public GasPipeBlock(Properties properties) {
        super(properties, 3.0);
    }

    @Override
    protected boolean connectsTo(LevelAccessor level, BlockPos pos, Direction side) {
        BlockPos neighbor = pos.relative(side);
        if (level.getBlockState(neighbor).getBlock() instanceof GasPipeBlock) {
            return true;
        }
        // Without a full Level the capability cannot be queried, so only neighbouring pipes
        // connect.
        if (level instanceof Level world) {
            // The query uses the opposite side because the neighbour's face toward this pipe is
            // the one asked.
            return world.getCapability(Capabilities.FluidHandler.BLOCK, neighbor, side.getOpposite()) != null;
        }
        return false;
    }

    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        // This runs before the superclass handling, while the pipe's state and block entity are
        // still in the world.
        Decompression.onBroken(level, pos, state, player);
        return super.playerWillDestroy(level, pos, state, player);
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new GasPipeBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> givenType) {
        // No ticker is given on the client, so pipe logic runs server-side only.
        if (level.isClientSide()) {
            return null;
        }
        // The lambda is attached only when the type matches GAS_PIPE; the instanceof check guards
        // the generic cast.
        return givenType == ModBlockEntities.GAS_PIPE.get()
                ? (lvl, p, s, blockEntity) -> {
                    if (blockEntity instanceof GasPipeBlockEntity pipe) {
                        pipe.serverTick();
                    }
                }
                : null;
    }
}
