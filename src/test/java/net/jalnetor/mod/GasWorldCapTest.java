/*
 * Checks the per-chunk gas cap with max_gas_per_chunk set to 1. Hydrogen released at x 415 sits in
 * the last column of chunk x 25. It may spread east into chunk x 26 at x 416, but no other cell of
 * its own chunk may gain gas.
 */
package net.jalnetor.mod;

import static org.junit.jupiter.api.Assertions.*;

import net.jalnetor.mod.block.GasBlock;
import net.jalnetor.mod.registry.ModBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Host;

class GasWorldCapTest {
    @BeforeAll
    static void start() throws Exception {
        TestConfig.start("[performance]\nmax_gas_per_chunk = 1\n");
    }

    /** With max_gas_per_chunk = 1 a chunk holding one gas cell takes no more, while the next chunk still does. */
    @Test
    void chunkAtCapTakesNoMoreGas() {
        ServerLevel l = Host.level();
        BlockPos p = new BlockPos(415, 80, 100);
        // A 5×3×5 stone block is hollowed into a 3×1×3 air layer at p's height, giving a small
        // sealed space that straddles the chunk border.
        for (BlockPos c : BlockPos.betweenClosed(p.offset(-2, -1, -2), p.offset(2, 1, 2))) l.setBlock(c, Blocks.STONE.defaultBlockState(), 3);
        for (BlockPos c : BlockPos.betweenClosed(p.offset(-1, 0, -1), p.offset(1, 0, 1))) l.setBlock(c, Blocks.AIR.defaultBlockState(), 3);
        GasBlock h = ModBlocks.gasBlock("hydrogen");
        l.setBlock(p, h.defaultBlockState().setValue(GasBlock.DENSITY, 7), 3);
        Host.tick(2);
        assertTrue(l.getBlockState(p.east()).is(h));
        Host.tick(40);
        assertTrue(l.getBlockState(p).is(h));
        // Only columns x 414 and 415 are checked, both in chunk 25 since floor(x / 16) = 25. Of
        // those six cells, only p may hold hydrogen.
        for (BlockPos c : BlockPos.betweenClosed(p.offset(-1, 0, -1), p.offset(0, 0, 1))) {
            assertEquals(c.equals(p), l.getBlockState(c).is(h), c.toString());
        }
    }
}
