/*
 * Opens machine screens through the shared host and checks the server menu, the client menu and
 * the drawn output against the machine's state. `open` places a block and uses it, so a menu and a
 * screen open; it returns the block entity cast to whatever type the caller assigns it to. A wrong
 * type fails there with a ClassCastException.
 */
package net.jalnetor.mod;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.jalnetor.mod.block.machine.MachineBlock;
import net.jalnetor.mod.blockentity.AbstractMachineBlockEntity;
import net.jalnetor.mod.blockentity.ChamberRegulatorBlockEntity;
import net.jalnetor.mod.client.MachineScreen;
import net.jalnetor.mod.menu.MachineMenu;
import net.jalnetor.mod.registry.ModBlocks;
import net.jalnetor.mod.registry.ModFluids;
import net.jalnetor.mod.registry.ModItems;
import net.minecraft.client.gui.components.Button;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Host;

class MachineScreenTest {
    @BeforeAll
    static void start() {
        Host.start();
    }

    private static <T> T open(BlockPos pos, Block block) {
        Host.placeBlock(pos, block);
        // Using the block from above opens its menu and the client screen.
        Host.useItemOn(pos, Direction.UP);
        @SuppressWarnings("unchecked")
        T machine = (T) Host.level().getBlockEntity(pos);
        return machine;
    }

    /** A used gas compressor opens server and client menus, and its screen draws the energy bar, tank and status it has. */
    @Test
    void compressorScreenShowsItsValues() {
        BlockPos pos = new BlockPos(2, 64, 0);
        AbstractMachineBlockEntity machine = open(pos, ModBlocks.GAS_COMPRESSOR.get());
        // Offers 25 × 2000 = 50000 FE.
        for (int i = 0; i < 25; i++) Host.level().getCapability(Capabilities.EnergyStorage.BLOCK, pos, null).receiveEnergy(2000, false);
        Host.level().getCapability(Capabilities.FluidHandler.BLOCK, pos, null)
                .fill(new FluidStack(ModFluids.source("methane"), 8000), IFluidHandler.FluidAction.EXECUTE);
        // A canister in slot 0 gives the compressor work, so during the five ticks it spends
        // energy and shows "Running".
        Host.level().getCapability(Capabilities.ItemHandler.BLOCK, pos, null).insertItem(0, new ItemStack(ModItems.GAS_CANISTER.get()), false);
        Host.tick(5);

        assertSame(machine, ((MachineMenu) Host.menu()).machine());
        MachineMenu client = (MachineMenu) Host.clientMenu();
        assertSame(Host.clientLevel().getBlockEntity(pos), client.machine());
        assertInstanceOf(MachineScreen.class, Host.screen());
        int energy = machine.energy().getEnergyStored();
        // Stored energy must be below the 50000 offered, which shows the compressor used some, and
        // must equal what the client menu has synced.
        assertTrue(energy < 50000 && energy == client.energy());
        List<String> drawn = Host.renderScreen();
        // The energy bar fills 40 pixels upward from y 95; multiplying before dividing keeps
        // integer precision. For example, 40000 of 100000 FE gives 95 − 16 = 79.
        int bar = 95 - 40 * energy / machine.energy().capacity();
        assertTrue(drawn.contains("fill 133 " + bar + " 145 95 #FFE8A020"), drawn::toString);
        int tint = ModFluids.gasOf(machine.tank(0).getFluid().getFluid()).tint();
        int level = 95 - 40 * machine.tank(0).getFluidAmount() / machine.tank(0).nominalCapacity();
        // The gas tint gets a forced opaque alpha and is written as eight hex digits to match the
        // recorded fill colour.
        assertTrue(drawn.contains("fill 277 " + level + " 293 95 " + String.format("#%08X", 0xFF000000 | tint)), drawn::toString);
        assertTrue(drawn.contains("string 133 97 #FF3F9E5F Running"), drawn::toString);
    }

    /** The +10 setpoint button on a chamber regulator's screen raises the server regulator's setpoint, shown back to the client. */
    @Test
    void setpointButtonChangesRegulator() {
        ChamberRegulatorBlockEntity regulator = open(new BlockPos(0, 64, 2), ModBlocks.CHAMBER_REGULATOR.get());
        int before = regulator.setpoint();
        // Relies on the screen's children starting with one button per setpoint step, the last
        // being +10.
        Button plusTen = (Button) Host.screen().children().get(MachineMenu.SETPOINT_STEPS.length - 1);
        // Clicks one pixel inside the button's corner; `mouseClicked` must report the click as
        // handled.
        assertTrue(Host.screen().mouseClicked(plusTen.getX() + 1, plusTen.getY() + 1, 0));
        assertEquals(before + 10, regulator.setpoint());
        // The server regulator changes at once, but the client menu only sees the new setpoint
        // after a tick.
        Host.tick(1);
        assertEquals(before + 10, ((MachineMenu) Host.clientMenu()).setpoint());
    }

    /** Every machine block of the mod opens and renders its machine screen when used. */
    @Test
    void everyMachineOpensItsScreen() {
        int x = 100;
        for (Block block : BuiltInRegistries.BLOCK) {
            if (!(block instanceof MachineBlock)) continue;
            // Each machine block gets its own spot three blocks further along x, so the count can
            // be recovered from x.
            BlockPos pos = new BlockPos(x += 3, 64, 100);
            open(pos, block);
            assertInstanceOf(MachineScreen.class, Host.screen(), block.toString());
            assertFalse(Host.renderScreen().isEmpty());
            // Closes the menu so the next block's screen is checked on its own.
            Host.closeMenu();
        }
        // (x − 100) / 3 counts the machine blocks visited, which must be 17.
        assertEquals(17, (x - 100) / 3);
    }
}
