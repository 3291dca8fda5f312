// Stand-in for Minecraft's MushroomBlock, holding only what Jalnetor uses.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/** Survives on mycelium or podzol anywhere, elsewhere on solid ground in low light. */
public class MushroomBlock extends Block {
    private static final VoxelShape SHAPE = Block.box(5, 0, 5, 11, 6, 11);

    public MushroomBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        BlockPos belowPos = pos.below();
        BlockState below = level.getBlockState(belowPos);
        // Checks mycelium and podzol by name, where Minecraft uses a block tag that also holds the
        // nyliums.
        if (below.is(Blocks.MYCELIUM) || below.is(Blocks.PODZOL)) return true;
        return level.getRawBrightness(pos, 0) < 13 && below.isCollisionShapeFullBlock(level, belowPos);
    }
}
