// Stand-in for Minecraft's LevelChunkSection, holding only what Jalnetor uses.
package net.minecraft.world.level.chunk;

import java.util.Arrays;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/** A 16x16x16 cube of block states. */
public class LevelChunkSection {
    private final BlockState[] states = new BlockState[4096];
    private int nonEmptyBlockCount;
    private int tickingBlockCount;

    public LevelChunkSection() {
        Arrays.fill(states, Blocks.AIR.defaultBlockState());
    }

    private static int index(int x, int y, int z) {
        return (y << 8) | (z << 4) | x;
    }

    public BlockState getBlockState(int x, int y, int z) {
        return states[index(x, y, z)];
    }

    public BlockState setBlockState(int x, int y, int z, BlockState state) {
        int i = index(x, y, z);
        BlockState old = states[i];
        states[i] = state;
        if (!old.isAir()) nonEmptyBlockCount--;
        if (old.isRandomlyTicking()) tickingBlockCount--;
        if (!state.isAir()) nonEmptyBlockCount++;
        if (state.isRandomlyTicking()) tickingBlockCount++;
        return old;
    }

    public boolean hasOnlyAir() {
        return nonEmptyBlockCount == 0;
    }

    /**
     * Only blocks count here; Minecraft's section is also randomly ticking when it holds randomly
     * ticking fluids.
     */
    public boolean isRandomlyTicking() {
        return tickingBlockCount > 0;
    }
}
