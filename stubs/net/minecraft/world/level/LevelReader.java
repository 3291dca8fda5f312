// Stand-in for Minecraft's LevelReader, holding only what Jalnetor uses.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;

public interface LevelReader extends BlockAndTintGetter {
    boolean isClientSide();

    DimensionType dimensionType();

    boolean hasChunk(int chunkX, int chunkZ);

    int getHeight(Heightmap.Types type, int x, int z);

    boolean canSeeSky(BlockPos pos);

    /** Light at pos from the sky (less {@code darkening}) or from blocks, whichever is brighter. */
    int getRawBrightness(BlockPos pos, int darkening);

    default int getMaxLocalRawBrightness(BlockPos pos) {
        return getRawBrightness(pos, 0);
    }

    default BlockPos getHeightmapPos(Heightmap.Types type, BlockPos pos) {
        return new BlockPos(pos.getX(), getHeight(type, pos.getX(), pos.getZ()), pos.getZ());
    }

    default boolean hasChunkAt(BlockPos pos) {
        return hasChunk(pos.getX() >> 4, pos.getZ() >> 4);
    }
}
