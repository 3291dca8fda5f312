/*
 * Checks world-level behaviour in a host where emissions and soil tick every 20 ticks, with rarity
 * multiplier 0.1 and 64 soil attempts, so effects show within a few dozen ticks. Two tests move
 * the player beside their setup before ticking. One checks furnace smog, and the other checks soil
 * blight read through a detector's menu. A third scans generated terrain for underground gas
 * pockets and for reservoirs beneath surface seeps.
 */
package net.jalnetor.mod;

import static org.junit.jupiter.api.Assertions.*;

import java.util.HashSet;
import java.util.Set;

import net.jalnetor.mod.api.GasRegistry;
import net.jalnetor.mod.api.SoilEffect;
import net.jalnetor.mod.block.GasBlock;
import net.jalnetor.mod.block.GasSeepBlock;
import net.jalnetor.mod.menu.MachineMenu;
import net.jalnetor.mod.registry.ModBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.FurnaceBlock;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Host;

class WorldTest {
    @BeforeAll
    static void start() throws Exception {
        TestConfig.start("""
                [emissions]
                interval = 20
                rarity_multiplier = 0.1
                [soil]
                tick_interval = 20
                attempts = 64
                """);
    }

    /** Without create loaded the mod starts and registers no turbine. */
    @Test
    void noTurbineWithoutCreate() {
        assertTrue(BuiltInRegistries.BLOCK.containsKey(Jalnetor.loc("gas_pipe")));
        // The host was started without "create", so the turbine must be absent while other blocks
        // register.
        assertFalse(BuiltInRegistries.BLOCK.containsKey(Jalnetor.loc("gas_turbine")));
    }

    /** A lit furnace near the player vents smog above it within the interval; an unlit one doesn't. */
    @Test
    void litFurnaceVentsSmog() {
        ServerLevel level = Host.level();
        Host.player().moveTo(200.5, 64, 0.5);
        BlockPos lit = new BlockPos(203, 64, 3), unlit = new BlockPos(210, 64, 10);
        Host.placeBlock(lit, Items.FURNACE);
        Host.placeBlock(unlit, Items.FURNACE);
        // Sets LIT directly, so the furnace needs no fuel to count as lit.
        level.setBlockAndUpdate(lit, level.getBlockState(lit).setValue(FurnaceBlock.LIT, true));
        Block smog = ModBlocks.gasBlock("smog");
        boolean vented = false;
        // 20 single ticks cover one emission interval. vented is OR-ed so smog present on any tick
        // counts, and the unlit furnace is checked on every tick.
        for (int i = 0; i < 20; i++) {
            Host.tick(1);
            vented |= level.getBlockState(lit.above()).is(smog);
            assertFalse(level.getBlockState(unlit.above()).getBlock() instanceof GasBlock);
        }
        assertTrue(vented);
    }

    /** Enough blighting gas in a chunk reads as blight and wears its grass; a gas-free chunk recovers. */
    @Test
    void soilFollowsGas() {
        ServerLevel level = Host.level();
        Host.player().moveTo(408.5, 64, 8.5);
        // x 400 to 415 is one chunk, which gets 32 hydrogen sulfide cells at y 30 on z 0 and 1. x
        // − 16 covers the gas-free chunk to the west, where all 256 surface cells at y 63 start as
        // coarse dirt.
        for (int x = 400; x < 416; x++) {
            level.setBlockAndUpdate(new BlockPos(x, 30, 0), ModBlocks.gasBlock("hydrogen_sulfide").defaultBlockState());
            level.setBlockAndUpdate(new BlockPos(x, 30, 1), ModBlocks.gasBlock("hydrogen_sulfide").defaultBlockState());
            for (int z = 0; z < 16; z++) level.setBlockAndUpdate(new BlockPos(x - 16, 63, z), Blocks.COARSE_DIRT.defaultBlockState());
        }
        BlockPos detector = new BlockPos(405, 64, 5);
        Host.placeBlock(detector, ModBlocks.GAS_DETECTOR.get());
        Host.tick(60);
        // Empties the hand so that using the detector opens its menu rather than using an item.
        Host.player().setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        Host.useItemOn(detector, Direction.UP);
        assertEquals(SoilEffect.BLIGHT.ordinal(), ((MachineMenu) Host.clientMenu()).soil());
        Host.closeMenu();
        // The gassy chunk must have gained coarse dirt, and the gas-free chunk must have lost some
        // of its 256.
        assertTrue(count(level, 400, Blocks.COARSE_DIRT) > 0);
        assertTrue(count(level, 384, Blocks.COARSE_DIRT) < 256);
    }

    /**
     * Counts cells matching block in the 16×16 layer at y 63, with x from x0 and z from 0 to 15.
     */
    private static int count(ServerLevel level, int x0, Block block) {
        int n = 0;
        for (int x = x0; x < x0 + 16; x++)
            for (int z = 0; z < 16; z++) if (level.getBlockState(new BlockPos(x, 63, z)).is(block)) n++;
        return n;
    }

    /** Generated chunks hold pockets of catalog gases underground and reservoirs under their seeps. */
    @Test
    void worldgenPlacesPocketsAndReservoirs() {
        ServerLevel level = Host.level();
        Set<String> underground = new HashSet<>();
        // Scans x and z from −32 to 47 and y from −64 to 57 for gas blocks, recording each gas id
        // found.
        for (BlockPos pos : BlockPos.betweenClosed(-32, -64, -32, 47, 57, 47))
            if (level.getBlockState(pos).getBlock() instanceof GasBlock gas) underground.add(gas.gas().id());
        assertFalse(underground.isEmpty());
        // Every gas found underground must either have spawning enabled or have a reservoir.
        underground.forEach(id -> assertTrue(GasRegistry.byId(id).spawn().enabled() || GasRegistry.byId(id).hasReservoir(), id));
        int seeps = 0;
        // For each seep at y 63 within ±96, the column from y −64 to 57 must hold that seep's gas
        // somewhere.
        for (BlockPos pos : BlockPos.betweenClosed(-96, 63, -96, 95, 63, 95)) {
            if (!(level.getBlockState(pos).getBlock() instanceof GasSeepBlock seep)) continue;
            seeps++;
            boolean below = false;
            for (int y = -64; y < 58; y++)
                below |= level.getBlockState(new BlockPos(pos.getX(), y, pos.getZ())).is(ModBlocks.gasBlock(seep.gas().id()));
            assertTrue(below, "reservoir under seep at " + pos);
        }
        assertTrue(seeps > 0);
    }
}
