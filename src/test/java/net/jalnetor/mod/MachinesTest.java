/*
 * Runs single machines in the shared host world and checks what they move between energy, fluid
 * tanks and item slots. The configured pump pressure is set before any test. Each test places its
 * blocks in a row at y 64 along its own stretch of x, so neighbouring blocks touch only within a
 * test. The helpers reach energy, fluids and items through each block's top face.
 */
package net.jalnetor.mod;

import static org.junit.jupiter.api.Assertions.*;

import net.jalnetor.mod.blockentity.AbstractMachineBlockEntity;
import net.jalnetor.mod.blockentity.GasPipeBlockEntity;
import net.jalnetor.mod.item.GasCanisterItem;
import net.jalnetor.mod.registry.ModBlocks;
import net.jalnetor.mod.registry.ModFluids;
import net.jalnetor.mod.registry.ModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.fluids.capability.IFluidHandler.FluidAction;
import net.neoforged.neoforge.items.IItemHandler;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Host;

class MachinesTest {
    @BeforeAll
    static void start() throws Exception {
        // `pumpFillsPipesUpToItsBar` expects pipes at this 12.0 bar limit.
        TestConfig.start("[pressure]\npump_max_bar = 12.0\n");
    }

    private static BlockPos place(int x, Block block) {
        BlockPos pos = new BlockPos(x, 64, 0);
        Host.placeBlock(pos, block);
        return pos;
    }

    private static AbstractMachineBlockEntity at(BlockPos pos) {
        return (AbstractMachineBlockEntity) Host.level().getBlockEntity(pos);
    }

    private static IFluidHandler fluids(BlockPos pos) {
        return Host.level().getCapability(Capabilities.FluidHandler.BLOCK, pos, Direction.UP);
    }

    private static int fill(BlockPos pos, String gas, int mb) {
        return fluids(pos).fill(new FluidStack(ModFluids.source(gas), mb), FluidAction.EXECUTE);
    }

    private static void charge(BlockPos pos, int times) {
        var energy = Host.level().getCapability(Capabilities.EnergyStorage.BLOCK, pos, Direction.UP);
        // Each call offers 5000 FE, so `times` 4 offers 20000.
        for (int i = 0; i < times; i++) energy.receiveEnergy(5000, false);
    }

    private static IItemHandler items(BlockPos pos) {
        return Host.level().getCapability(Capabilities.ItemHandler.BLOCK, pos, Direction.UP);
    }

    /** A charged cell pushes energy into the machine beside it and charges the battery in its slot. */
    @Test
    void energyCellPowersNeighbourAndChargesBattery() {
        BlockPos cell = place(100, ModBlocks.ENERGY_CELL.get());
        BlockPos machine = place(101, ModBlocks.GAS_COMPRESSOR.get());
        // 20000 FE in total is offered to the cell.
        charge(cell, 4);
        items(cell).insertItem(0, new ItemStack(ModItems.PORTABLE_BATTERY.get()), false);
        Host.tick(5);
        int battery = items(cell).getStackInSlot(0).getCapability(Capabilities.EnergyStorage.ITEM).getEnergyStored();
        int pushed = at(machine).energy().getEnergyStored();
        assertTrue(battery > 0 && pushed > 0, battery + " " + pushed);
        // The 20000 FE must be fully accounted for across the cell, the battery and the adjacent
        // machine, so nothing is lost or created in transfer.
        assertEquals(20000, at(cell).energy().getEnergyStored() + battery + pushed);
    }

    /** The generator refuses gases that don't burn, idles below working pressure, then burns methane into energy and exhaust. */
    @Test
    void generatorBurnsMethaneIntoEnergyAndExhaust() {
        BlockPos gen = place(200, ModBlocks.GAS_GENERATOR.get());
        // The generator must accept nothing of a gas that does not burn.
        assertEquals(0, fill(gen, "nitrogen", 1000));
        fill(gen, "methane", 1000);
        Host.tick(10);
        // 1000 mB of methane is not enough to run it, so after 10 ticks no energy is made.
        assertEquals(0, at(gen).energy().getEnergyStored());
        fill(gen, "methane", 3000);
        Host.tick(10);
        FluidStack exhaust = fluids(gen).getFluidInTank(1);
        assertEquals(ModFluids.source("exhaust_fumes"), exhaust.getFluid());
        // Methane left plus exhaust made equals the 4000 mB put in, so each burned millibucket
        // becomes one of exhaust.
        assertEquals(4000, exhaust.getAmount() + at(gen).tank(0).getFluidAmount());
        // Each millibucket of exhaust stands for 14 FE; for example, 100 mB of exhaust means 1400
        // FE.
        assertEquals(exhaust.getAmount() * 14, at(gen).energy().getEnergyStored());
    }

    /** The compressor loads an empty canister from its tank, then unloads a full one back into it. */
    @Test
    void compressorLoadsAndUnloadsCanister() {
        BlockPos comp = place(300, ModBlocks.GAS_COMPRESSOR.get());
        fill(comp, "methane", 3000);
        // 15000 FE powers both 41-tick transfers below.
        charge(comp, 3);
        items(comp).insertItem(0, new ItemStack(ModItems.GAS_CANISTER.get()), false);
        Host.tick(41);
        // The loaded canister is taken from output slot 1 with the whole 3000 mB, leaving the tank
        // empty.
        ItemStack loaded = items(comp).extractItem(1, 1, false);
        assertEquals(3000, GasCanisterItem.storedAmount(loaded));
        assertEquals(0, at(comp).tank(0).getFluidAmount());
        // Putting the full canister back into input slot 0 makes the compressor empty it into the
        // tank.
        items(comp).insertItem(0, loaded, false);
        Host.tick(41);
        assertEquals(0, GasCanisterItem.storedAmount(items(comp).getStackInSlot(1)));
        assertEquals(3000, at(comp).tank(0).getFluidAmount());
    }

    /** The tank stores gas up to its capacity, a canister draws from it, and comparators read how full it is. */
    @Test
    void tankStoresGasAndGivesComparatorSignal() {
        BlockPos tank = place(400, ModBlocks.GAS_TANK.get());
        var level = Host.level();
        assertEquals(0, level.getBlockState(tank).getAnalogOutputSignal(level, tank));
        // Of 130000 mB offered, only 128000, the tank's capacity, is accepted, and a full tank
        // gives signal 15.
        assertEquals(128000, fill(tank, "methane", 130000));
        assertEquals(15, level.getBlockState(tank).getAnalogOutputSignal(level, tank));
        Host.player().setItemInHand(net.minecraft.world.InteractionHand.MAIN_HAND, new ItemStack(ModItems.GAS_CANISTER.get()));
        Host.useItemOn(tank, Direction.UP);
        assertEquals(4000, GasCanisterItem.storedAmount(Host.player().getMainHandItem()));
        // After the canister takes 4000 mB the tank holds 124000 of 128000 mB, which reads as
        // signal 14.
        assertEquals(14, level.getBlockState(tank).getAnalogOutputSignal(level, tank));
    }

    /** A powered pump moves gas from a tank into pipes up to its bar; unpowered it moves none. */
    @Test
    void pumpFillsPipesUpToItsBar() {
        BlockPos tank = place(500, ModBlocks.GAS_TANK.get());
        BlockPos pump = place(501, ModBlocks.GAS_PUMP.get());
        BlockPos near = place(502, ModBlocks.GAS_PIPE.get()), far = place(503, ModBlocks.GAS_PIPE.get());
        fill(tank, "methane", 64000);
        // Unpowered, the pump moves no gas in 20 ticks, so the nearest pipe stays empty.
        Host.tick(20);
        assertEquals(0, ((GasPipeBlockEntity) Host.level().getBlockEntity(near)).tank().getFluidAmount());
        charge(pump, 5);
        Host.tick(200);
        for (BlockPos pipe : new BlockPos[] {near, far})
            assertEquals(12f, ((GasPipeBlockEntity) Host.level().getBlockEntity(pipe)).tank().bar(), 0.3f);
    }

    /** The vent lets its gas out into the world, holds it while a redstone signal reaches it, and keeps less than a cell's worth. */
    @Test
    void ventReleasesGasUnlessPowered() {
        BlockPos vent = place(600, ModBlocks.GAS_VENT.get());
        BlockPos redstone = vent.south();
        // The redstone block south of the vent powers it from the start.
        Host.level().setBlock(redstone, Blocks.REDSTONE_BLOCK.defaultBlockState(), Block.UPDATE_ALL);
        fill(vent, "methane", 4000);
        Host.tick(60);
        // While powered, the vent holds back all 4000 mB.
        assertEquals(4000, at(vent).tank(0).getFluidAmount());
        Host.breakBlock(redstone);
        Host.tick(60);
        assertTrue(at(vent).tank(0).getFluidAmount() < 4000);
        int gas = 0;
        // Counts methane blocks in a 7 × 7 area from the vent's level up six blocks, where the
        // released gas is expected.
        for (BlockPos p : BlockPos.betweenClosed(vent.offset(-3, 0, -3), vent.offset(3, 6, 3)))
            if (Host.level().getBlockState(p).getBlock() == ModBlocks.gasBlock("methane")) gas++;
        assertTrue(gas > 0);
        BlockPos little = place(620, ModBlocks.GAS_VENT.get());
        fill(little, "methane", 10);
        Host.tick(60);
        // An unpowered vent with only 10 mB keeps it all after 60 ticks.
        assertEquals(10, at(little).tank(0).getFluidAmount());
    }
}
