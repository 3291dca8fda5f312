/*
 * A directional kinetic block for Create whose facing fixes both its single shaft side and its
 * rotation axis, chosen at placement from where the placer is looking. It binds to the turbine
 * block entity through IBE, and a player breaking it first runs the same decompression step the
 * machine blocks use.
 */
package net.jalnetor.mod.compat.create;

import com.simibubi.create.content.kinetics.base.DirectionalKineticBlock;
import com.simibubi.create.foundation.block.IBE;

import net.jalnetor.mod.blockentity.Decompression;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The gas turbine: a directional kinetic block whose shaft leaves on its facing side, holding
 * the {@link GasTurbineBlockEntity}. Breaking it while it holds pressure decompresses it.
 */
public class GasTurbineBlock extends DirectionalKineticBlock implements IBE<GasTurbineBlockEntity> {

    public GasTurbineBlock(Properties properties) {
        super(properties);
    }

    /** The shaft points back at the player who places it. */
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Example: a player looking straight down has nearest looking direction DOWN, so FACING
        // becomes UP and the shaft points back at them.
        return defaultBlockState().setValue(FACING, context.getNearestLookingDirection().getOpposite());
    }

    @Override
    public boolean hasShaftTowards(LevelReader world, BlockPos pos, BlockState state, Direction face) {
        // Only the facing side carries a shaft; the opposite face on the same axis has none.
        return face == state.getValue(FACING);
    }

    @Override
    public Direction.Axis getRotationAxis(BlockState state) {
        // The axis follows from the facing alone, so NORTH and SOUTH both rotate about Z.
        return state.getValue(FACING).getAxis();
    }

    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        // Runs before super, while the block entity still exists to be decompressed.
        Decompression.onBroken(level, pos, state, player);
        return super.playerWillDestroy(level, pos, state, player);
    }

    @Override
    public Class<GasTurbineBlockEntity> getBlockEntityClass() {
        return GasTurbineBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends GasTurbineBlockEntity> getBlockEntityType() {
        // Fetched from the registry holder on every call rather than stored in the block.
        return CreateBlocks.GAS_TURBINE_ENTITY.get();
    }
}
