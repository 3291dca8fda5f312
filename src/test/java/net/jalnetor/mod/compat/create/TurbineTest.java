/*
 * Runs with Create loaded, tank capacity 1000 mB and pipe capacity 2400 mB, so one full pipe of
 * methane burns out within 200 ticks. The pipe east of the turbine is filled once. On each tick
 * the test checks the speed and stress capacity, the client goggle tooltip, and exhaust gas near
 * the turbine. Results are OR-ed into flags, so each needs to happen on only one tick. At the end
 * the advancement must be done and the turbine stopped.
 */
package net.jalnetor.mod.compat.create;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import net.jalnetor.mod.TestConfig;
import net.jalnetor.mod.Jalnetor;
import net.jalnetor.mod.config.JalnetorConfig;
import net.jalnetor.mod.registry.ModBlocks;
import net.jalnetor.mod.registry.ModFluids;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Host;

class TurbineTest {
    @BeforeAll
    static void start() throws Exception {
        TestConfig.start("[machines]\ntank_capacity = 1000\n[pressure]\npipe_capacity = 2400\n", "create");
    }

    /** Piped methane spins the turbine at the configured rpm with stress capacity, exhaust venting,
     *  goggles lines and the advancement; when the fuel runs out it stops. */
    @Test
    void turbineBurnsPipedMethane() {
        ServerLevel level = Host.level();
        // The turbine goes one block west of the pipe, at x 2.
        BlockPos pipe = new BlockPos(3, 64, 3), turbine = pipe.west();
        Host.placeBlock(turbine, CreateBlocks.GAS_TURBINE.get());
        Host.placeBlock(pipe, ModBlocks.GAS_PIPE.get());
        level.getCapability(Capabilities.FluidHandler.BLOCK, pipe, null)
                .fill(new FluidStack(ModFluids.source("methane"), 2400), IFluidHandler.FluidAction.EXECUTE);
        GasTurbineBlockEntity be = (GasTurbineBlockEntity) level.getBlockEntity(turbine);
        // The step is +1 or −1 by the facing's axis direction, so the expected speed is, for
        // example, −rpm when facing the negative direction.
        int sign = level.getBlockState(turbine).getValue(GasTurbineBlock.FACING).getAxisDirection().getStep();
        boolean spun = false, vented = false, fuelLine = false, exhaustLine = false;
        for (int i = 0; i < 200; i++) {
            Host.tick(1);
            if (be.getSpeed() != 0) {
                assertEquals(sign * JalnetorConfig.turbineRpm(), be.getSpeed());
                assertTrue(be.calculateAddedStressCapacity() > 0);
                spun = true;
            }
            List<Component> lines = new ArrayList<>();
            ((GasTurbineBlockEntity) Host.clientLevel().getBlockEntity(turbine)).addToGoggleTooltip(lines, false);
            String text = lines.stream().map(Component::getString).toList().toString();
            fuelLine |= text.contains("Fuel: ") && text.contains("Methane");
            exhaustLine |= text.contains("Exhaust: ");
            // The exhaust is searched in a 3×4×3 box, from one block below the turbine to two
            // above.
            for (BlockPos p : BlockPos.betweenClosed(turbine.offset(-1, -1, -1), turbine.offset(1, 2, 1)))
                vented |= level.getBlockState(p).is(ModBlocks.gasBlock("exhaust_fumes"));
        }
        assertTrue(spun && fuelLine && exhaustLine && vented, spun + " " + fuelLine + " " + exhaustLine + " " + vented);
        assertTrue(Host.player().getAdvancements().getOrStartProgress(
                Host.server().getAdvancements().get(Jalnetor.loc("gas_turbine"))).isDone());
        // By tick 200 the fuel has run out, so the turbine must be at rest.
        assertEquals(0, be.getSpeed());
    }
}
