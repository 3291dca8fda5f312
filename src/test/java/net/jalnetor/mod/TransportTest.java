/*
 * Exercises gas pipes, pumps, relief valves and energy cables in a host started with an 18 bar
 * pump limit, unpowered pumps and rupture chance 1.0 per bar. Each test lays blocks eastward along
 * y 64, fills methane through the fluid capability and ticks the server. It then checks conserved
 * totals, replaced blocks, and the host's recorded sounds, explosions and advancements. Tests that
 * reload the config change only the pump limit.
 */
package net.jalnetor.mod;

import static org.junit.jupiter.api.Assertions.*;

import net.jalnetor.mod.blockentity.AbstractMachineBlockEntity;
import net.jalnetor.mod.blockentity.GasPipeBlockEntity;
import net.jalnetor.mod.registry.ModBlocks;
import net.jalnetor.mod.registry.ModFluids;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler.FluidAction;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Host;

class TransportTest {
    @BeforeAll
    static void start() throws Exception {
        TestConfig.start(config(18));
    }

    private static String config(int pumpBar) {
        // For example, config(18) gives "pump_max_bar = 18.0", zero pump energy per tick and
        // rupture_chance_per_bar 1.0.
        return "[pressure]\npump_max_bar = " + pumpBar + ".0\npump_energy_per_tick = 0\nrupture_chance_per_bar = 1.0\n";
    }

    private static void row(int x, Block... blocks) {
        // Places the blocks on consecutive x starting at x, so the first block is furthest west.
        for (int i = 0; i < blocks.length; i++) Host.placeBlock(new BlockPos(x + i, 64, 0), blocks[i]);
    }

    private static void fill(BlockPos pos, int mb) {
        Host.level().getCapability(Capabilities.FluidHandler.BLOCK, pos, Direction.UP)
                .fill(new FluidStack(ModFluids.source("methane"), mb), FluidAction.EXECUTE);
    }

    private static int held(BlockPos pos) {
        var be = Host.level().getBlockEntity(pos);
        // For a pipe, this is its tank's amount. For a machine, it is tank 0 plus tank 1 when
        // there is more than one tank. For any other block, it is 0.
        return be instanceof GasPipeBlockEntity p ? p.tank().getFluidAmount()
                : be instanceof AbstractMachineBlockEntity m ? m.tank(0).getFluidAmount() + (m.tankCount() > 1 ? m.tank(1).getFluidAmount() : 0) : 0;
    }

    /** Pipes carry gas from a tank to a generator, which burns it; no gas is made or lost on the way. */
    @Test
    void pipesCarryGasFromTankToMachine() {
        BlockPos tank = new BlockPos(100, 64, 0), machine = new BlockPos(103, 64, 0);
        Host.placeBlock(tank, ModBlocks.GAS_TANK.get());
        Host.placeBlock(machine, ModBlocks.GAS_GENERATOR.get());
        row(101, ModBlocks.GAS_PIPE.get(), ModBlocks.GAS_PIPE.get());
        fill(tank, 8000);
        Host.tick(100);
        int total = 0;
        // The total spans the tank, both pipes and the generator at x 100 to 103. The
        // stored-energy check shows the generator has run while the sum still equals the 8000 mB
        // filled.
        for (int x = 100; x <= 103; x++) total += held(new BlockPos(x, 64, 0));
        assertTrue(held(machine) > 0);
        assertTrue(((AbstractMachineBlockEntity) Host.level().getBlockEntity(machine)).energy().getEnergyStored() > 0);
        assertEquals(8000, total);
    }

    /** A pipe pumped past the warning bar hisses and holds; past max-safe it ruptures and spills its gas. */
    @Test
    void overpressuredPipeHissesThenRuptures() throws Exception {
        BlockPos pipe = new BlockPos(200, 64, 0);
        row(198, ModBlocks.GAS_TANK.get(), ModBlocks.GAS_PUMP.get(), ModBlocks.GAS_PIPE.get());
        fill(new BlockPos(198, 64, 0), 64000);
        // Reapplies the 18 bar limit because another test in this class reloads it to 25.
        TestConfig.reload(config(18));
        Host.tick(200);
        // The pipe must settle at the 18 bar pump limit, within 0.5 bar.
        assertEquals(18f, ((GasPipeBlockEntity) Host.level().getBlockEntity(pipe)).tank().bar(), 0.5f);
        // Recorded sounds carry their coordinates as text; " 200.50 " matches the x of the pipe's
        // block centre.
        assertTrue(Host.sounds().stream().anyMatch(s -> s.startsWith("minecraft:block.lava.extinguish") && s.contains(" 200.50 ")));
        int before = Host.explosions().size();
        // Raising the pump limit to 25 pushes the pipe past its safe bar; at rupture chance 1.0
        // per bar it must burst within 20 ticks.
        TestConfig.reload(config(25));
        Host.tick(20);
        assertNotEquals(ModBlocks.GAS_PIPE.get(), Host.level().getBlockState(pipe).getBlock());
        assertTrue(Host.explosions().size() > before);
    }

    /** Breaking a pipe above the decompression bar blows it and grants "decompression"; below it nothing blows. */
    @Test
    void brokenPressurisedPipeDecompresses() {
        BlockPos low = new BlockPos(300, 64, 0), high = new BlockPos(300, 64, 10);
        Host.placeBlock(low, ModBlocks.GAS_PIPE.get());
        Host.placeBlock(high, ModBlocks.GAS_PIPE.get());
        // The 60 mB pipe must stay below the decompression bar and the 120 mB pipe above it.
        fill(low, 60);
        fill(high, 120);
        Host.tick(1);
        int before = Host.explosions().size();
        Host.breakBlock(low);
        assertEquals(before, Host.explosions().size());
        assertFalse(Host.player().getAdvancements().isDone(ResourceLocation.parse("jalnetor:decompression")));
        Host.breakBlock(high);
        assertTrue(Host.explosions().size() > before);
        assertTrue(Host.player().getAdvancements().isDone(ResourceLocation.parse("jalnetor:decompression")));
    }

    /** A relief valve pumped above its threshold vents gas blocks into the world and hisses. */
    @Test
    void reliefValveVentsAboveThreshold() throws Exception {
        BlockPos valve = new BlockPos(400, 64, 0);
        row(398, ModBlocks.GAS_TANK.get(), ModBlocks.GAS_PUMP.get(), ModBlocks.GAS_RELIEF_VALVE.get());
        fill(new BlockPos(398, 64, 0), 64000);
        TestConfig.reload(config(18));
        Host.tick(100);
        // The vented methane appears as a gas block directly above the valve.
        assertEquals(ModBlocks.gasBlock("methane"), Host.level().getBlockState(valve.above()).getBlock());
        assertTrue(Host.sounds().stream().anyMatch(s -> s.startsWith("minecraft:block.fire.extinguish") && s.contains(" 400.50 ")));
    }

    /** Cables carry energy from a charged cell through a cell fed from its west to a machine, none made or lost. */
    @Test
    void cablesCarryEnergyFromCellToMachine() {
        // The blocks run cell, cable, cell, cable, compressor from x 500 to 504.
        row(500, ModBlocks.ENERGY_CELL.get(), ModBlocks.ENERGY_CABLE.get(), ModBlocks.ENERGY_CELL.get(), ModBlocks.ENERGY_CABLE.get(), ModBlocks.GAS_COMPRESSOR.get());
        var cell = Host.level().getCapability(Capabilities.EnergyStorage.BLOCK, new BlockPos(500, 64, 0), Direction.UP);
        // 4 × 5000 = 20000 goes into the first cell only; after 20 ticks the five positions,
        // cables included, must still hold 20000 between them.
        for (int i = 0; i < 4; i++) cell.receiveEnergy(5000, false);
        Host.tick(20);
        int total = 0;
        for (int x = 500; x <= 504; x++)
            total += Host.level().getCapability(Capabilities.EnergyStorage.BLOCK, new BlockPos(x, 64, 0), Direction.UP).getEnergyStored();
        var machine = (AbstractMachineBlockEntity) Host.level().getBlockEntity(new BlockPos(504, 64, 0));
        assertTrue(machine.energy().getEnergyStored() > 0);
        assertEquals(20000, total);
    }
}
