/*
 * Checks machines that take gas from the world or act on it, each powered the same way and read
 * through its top face. The air collector is placed in the overworld, the nether and the end, and
 * is expected to yield each dimension's own gases in set amounts. Other tests cover splitting
 * water, drawing loose gas, a wellhead on a seep, and a detector's redstone signal. `gas` places
 * full density-7 clouds for them.
 */
package net.jalnetor.mod;

import static org.junit.jupiter.api.Assertions.*;

import net.jalnetor.mod.block.GasBlock;
import net.jalnetor.mod.registry.ModBlocks;
import net.jalnetor.mod.registry.ModFluids;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.FluidStack;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Host;

class MachinesWorldTest {
    @BeforeAll
    static void start() {
        Host.start();
    }

    static void power(Level level, BlockPos pos) {
        var energy = level.getCapability(Capabilities.EnergyStorage.BLOCK, pos, Direction.UP);
        // Offers 50 × 2000 = 100000 FE through the top face.
        for (int i = 0; i < 50; i++) energy.receiveEnergy(2000, false);
    }

    static String held(Level level, BlockPos pos, int tank) {
        FluidStack f = level.getCapability(Capabilities.FluidHandler.BLOCK, pos, Direction.UP).getFluidInTank(tank);
        // Reports a tank as "empty" or as "<gas id> <amount>", e.g. "nitrogen 75", so assertions
        // compare one string.
        return f.isEmpty() ? "empty" : ModFluids.gasId(f.getFluid()) + " " + f.getAmount();
    }

    static void gas(BlockPos pos, String id) {
        Host.level().setBlock(pos, ModBlocks.gasBlock(id).defaultBlockState().setValue(GasBlock.DENSITY, 7), 3);
    }

    /** Open to the sky the collector fills with nitrogen and oxygen, in the nether and the end with their gases; roofed over it waits. */
    @Test
    void airCollectorGathersEachDimensionsAir() {
        BlockPos pos = new BlockPos(100, 64, 0), roofed = new BlockPos(100, 64, 10);
        Level nether = Host.level(Level.NETHER), end = Host.level(Level.END);
        Host.placeBlock(pos, ModBlocks.AIR_COLLECTOR.get());
        Host.placeBlock(roofed, ModBlocks.AIR_COLLECTOR.get());
        Host.placeBlock(roofed.above(), Blocks.STONE);
        // Two stone blocks over the roofed collector cut it off from the sky.
        Host.placeBlock(roofed.above(2), Blocks.STONE);
        // The player's level is switched before each placement, so the collector is placed in that
        // dimension; the player then returns to the overworld.
        Host.player().setLevel(nether);
        Host.placeBlock(pos, ModBlocks.AIR_COLLECTOR.get());
        Host.player().setLevel(end);
        Host.placeBlock(pos.below(4), ModBlocks.AIR_COLLECTOR.get());
        Host.player().setLevel(Host.level());
        power(Host.level(), pos);
        power(Host.level(), roofed);
        power(nether, pos);
        power(end, pos.below(4));
        Host.tick(100);
        // In 100 ticks the open overworld collector is expected to gather nitrogen and oxygen at
        // 3:1, 75 to 25.
        assertEquals("nitrogen 75", held(Host.level(), pos, 0));
        assertEquals("oxygen 25", held(Host.level(), pos, 1));
        // The roofed collector must gather nothing.
        assertEquals("empty", held(Host.level(), roofed, 0));
        // The nether collector is expected to hold sulfur dioxide and hydrogen sulfide at 2:1; the
        // end collector holds only helium, in tank 0.
        assertEquals("sulfur_dioxide 36", held(nether, pos, 0));
        assertEquals("hydrogen_sulfide 18", held(nether, pos, 1));
        assertEquals("helium 50", held(end, pos.below(4), 0));
    }

    /** Beside a water source the electrolyser splits water into hydrogen and half as much oxygen. */
    @Test
    void electrolyserSplitsWater() {
        BlockPos pos = new BlockPos(200, 64, 0);
        Host.placeBlock(pos, ModBlocks.GAS_ELECTROLYSER.get());
        // The water source sits beside the electrolyser, on its south side.
        Host.level().setBlock(pos.south(), Blocks.WATER.defaultBlockState(), 3);
        power(Host.level(), pos);
        Host.tick(120);
        // In 120 ticks it is expected to hold 1000 mB of hydrogen and half that of oxygen.
        assertEquals("hydrogen 1000", held(Host.level(), pos, 0));
        assertEquals("oxygen 500", held(Host.level(), pos, 1));
    }

    /** The extractor draws the loose gas around it into its tank, however it spread. */
    @Test
    void extractorDrawsLooseGas() {
        BlockPos pos = new BlockPos(300, 64, 0);
        Host.placeBlock(pos, ModBlocks.GAS_EXTRACTOR.get());
        power(Host.level(), pos);
        // The cloud starts two blocks east, so it is drawn in from a distance.
        gas(pos.east(2), "carbon_dioxide");
        Host.tick(100);
        assertTrue(held(Host.level(), pos, 0).startsWith("carbon_dioxide "));
        // No gas block of any kind may remain within five blocks of the extractor in any
        // direction, wherever the cloud spread.
        for (BlockPos p : BlockPos.betweenClosed(pos.offset(-5, -5, -5), pos.offset(5, 5, 5)))
            assertFalse(Host.level().getBlockState(p).getBlock() instanceof GasBlock, p.toString());
    }

    /** A wellhead on a seep draws the reservoir's gas from deep below; one on plain ground draws nothing. */
    @Test
    void wellheadOnSeepDrawsReservoir() {
        BlockPos seep = new BlockPos(400, 64, 0), plain = new BlockPos(410, 64, 0);
        // The wellhead sits on a natural-gas seep, one block above it.
        Host.placeBlock(seep, ModBlocks.seepBlock("natural_gas"));
        Host.placeBlock(seep.above(), ModBlocks.GAS_WELLHEAD.get());
        Host.placeBlock(plain, ModBlocks.GAS_WELLHEAD.get());
        // The deep gas for the seep is off the wellhead's own column; the gas under the plain
        // wellhead is directly below it. So the seep, not a straight line down, decides what is
        // drawn.
        gas(new BlockPos(401, 40, 1), "natural_gas");
        gas(new BlockPos(410, 40, 0), "natural_gas");
        power(Host.level(), seep.above());
        power(Host.level(), plain);
        Host.tick(20);
        // After 20 ticks the seep wellhead holds 1000 mB, and the deep gas block it drew from is
        // now air.
        assertEquals("natural_gas 1000", held(Host.level(), seep.above(), 0));
        assertTrue(Host.level().getBlockState(new BlockPos(401, 40, 1)).isAir());
        // The wellhead on plain ground must draw nothing, even with gas right under it.
        assertEquals("empty", held(Host.level(), plain, 0));
    }

    /** The detector powers its neighbours only while gas is within reach. */
    @Test
    void detectorSignalsNearGas() {
        BlockPos pos = new BlockPos(500, 64, 0);
        Host.placeBlock(pos, ModBlocks.GAS_DETECTOR.get());
        Host.tick(20);
        // With no gas near, the block above the detector receives no signal.
        assertFalse(Host.level().hasNeighborSignal(pos.above()));
        gas(pos.east(3), "carbon_dioxide");
        Host.tick(10);
        // Three blocks of reach is enough: carbon dioxide three blocks east makes the detector
        // power the block above within 10 ticks.
        assertTrue(Host.level().hasNeighborSignal(pos.above()));
    }
}
