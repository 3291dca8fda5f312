/*
 * Checks the text the Jade overlay shows for the mod's blocks: a running compressor, a filled and
 * an empty pipe, a charged cable, and two gas clouds. Expected lines are built from the live
 * values of each block entity, so the assertions stay exact whatever amounts the machine used
 * while ticking.
 */
package net.jalnetor.mod;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.jalnetor.mod.block.GasBlock;
import net.jalnetor.mod.blockentity.AbstractMachineBlockEntity;
import net.jalnetor.mod.blockentity.EnergyCableBlockEntity;
import net.jalnetor.mod.blockentity.GasPipeBlockEntity;
import net.jalnetor.mod.registry.ModBlocks;
import net.jalnetor.mod.registry.ModFluids;
import net.jalnetor.mod.registry.ModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler.FluidAction;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Host;

class JadeTest {
    @BeforeAll
    static void start() {
        // This class alone starts the host with the "jade" argument.
        Host.start("jade");
    }

    /**
     * A zero or negative amount skips that resource; energy goes in through the unsided
     * capability, and methane through the top face.
     */
    private static void feed(BlockPos pos, int fe, int methane) {
        if (fe > 0) Host.level().getCapability(Capabilities.EnergyStorage.BLOCK, pos, null).receiveEnergy(fe, false);
        if (methane > 0) Host.level().getCapability(Capabilities.FluidHandler.BLOCK, pos, Direction.UP)
                .fill(new FluidStack(ModFluids.source("methane"), methane), FluidAction.EXECUTE);
    }

    /** Jade shows a running compressor's status, energy and tank, a pipe's gas and pressure, a cable's energy, a cloud's density and hazards, in English. */
    @Test
    void jadeLines() {
        BlockPos machine = new BlockPos(0, 64, 0), pipe = new BlockPos(4, 64, 0), cable = new BlockPos(8, 64, 0), cloud = new BlockPos(12, 70, 0);
        Host.placeBlock(machine, ModBlocks.GAS_COMPRESSOR.get());
        // Offers 25 × 2000 = 50000 FE in steps.
        for (int i = 0; i < 25; i++) feed(machine, 2000, 0);
        feed(machine, 0, 8000);
        // The empty canister gives the compressor work to do, so it reports "Running".
        Host.level().getCapability(Capabilities.ItemHandler.BLOCK, machine, null).insertItem(0, new ItemStack(ModItems.GAS_CANISTER.get()), false);
        Host.placeBlock(pipe, ModBlocks.GAS_PIPE.get());
        Host.placeBlock(cable, ModBlocks.ENERGY_CABLE.get());
        Host.tick(5);
        // The pipe and cable are fed after the five ticks, so their amounts are set before the
        // lookups.
        feed(pipe, 0, 600);
        feed(cable, 700, 0);
        Host.level().setBlock(cloud, ModBlocks.gasBlock("hydrogen").defaultBlockState().setValue(GasBlock.DENSITY, 5), 3);
        Host.level().setBlock(cloud.east(), ModBlocks.gasBlock("voidbreath").defaultBlockState().setValue(GasBlock.DENSITY, 7), 3);
        // A second pipe two blocks south is left empty to check the "Empty" line.
        Host.placeBlock(pipe.south(2), ModBlocks.GAS_PIPE.get());

        AbstractMachineBlockEntity m = (AbstractMachineBlockEntity) Host.level().getBlockEntity(machine);
        List<String> lines = Host.jadeLookAt(machine);
        // The compressor is expected to show status, energy against a 100000 FE capacity, and its
        // buffer tank formatted to one decimal bar.
        assertEquals(List.of("Running", m.energy().getEnergyStored() + " / 100000 FE",
                String.format("Buffer: Methane %d / %d mB %.1f bar", m.tank(0).getFluidAmount(), m.tank(0).nominalCapacity(), m.tank(0).bar())), lines);
        var tank = ((GasPipeBlockEntity) Host.level().getBlockEntity(pipe)).tank();
        assertEquals(List.of(String.format("Methane %d / %d mB %.1f bar", tank.getFluidAmount(), tank.nominalCapacity(), tank.bar())), Host.jadeLookAt(pipe));
        assertEquals(List.of("Empty"), Host.jadeLookAt(pipe.south(2)));
        // The cable's line uses a 2000 FE capacity.
        assertEquals(List.of(((EnergyCableBlockEntity) Host.level().getBlockEntity(cable)).storage().getEnergyStored() + " / 2000 FE"), Host.jadeLookAt(cable));
        // Hydrogen at density 5 shows only the "Flammable" hazard; voidbreath at 7 shows "Harmful"
        // and the teleport line.
        assertEquals(List.of("Density: 5 / 7", "Flammable"), Host.jadeLookAt(cloud));
        assertEquals(List.of("Density: 7 / 7", "Harmful", "Teleports creatures up to 10 blocks"), Host.jadeLookAt(cloud.east()));
        // No recorded Jade line may still contain a raw "jalnetor." key, so every key must resolve
        // to English text.
        assertTrue(standin.Record.JADE.stream().noneMatch(l -> l.contains("jalnetor.")), standin.Record.JADE::toString);
    }
}
