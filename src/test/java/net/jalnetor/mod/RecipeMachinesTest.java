/*
 * Drives each recipe machine in a running host. Each test places its machine at its own x, charges
 * energy and fills gas through the block's capabilities, and advances the server a set number of
 * ticks. It then checks tanks as "id amount" strings and slots by item id. The press tests read
 * vessel pressure from the machine's container data. The failure test reloads the config for a low
 * safe bar and reloads an empty config afterwards.
 */
package net.jalnetor.mod;

import static org.junit.jupiter.api.Assertions.*;

import net.jalnetor.mod.block.GasBlock;
import net.jalnetor.mod.blockentity.AbstractMachineBlockEntity;
import net.jalnetor.mod.blockentity.MachineData;
import net.jalnetor.mod.registry.ModBlocks;
import net.jalnetor.mod.registry.ModFluids;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.energy.IEnergyStorage;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.items.IItemHandler;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Host;

class RecipeMachinesTest {
    @BeforeAll
    static void start() {
        Host.start();
    }

    /**
     * Every machine sits at y 64 and z 0; tests use x values from 0 to 400 so their machines stay
     * apart.
     */
    private static BlockPos place(int x, Block block) {
        BlockPos pos = new BlockPos(x, 64, 0);
        Host.placeBlock(pos, block);
        return pos;
    }

    /**
     * Energy goes in 2000 at a time, and each push must be accepted whole. So 4000 is two pushes,
     * 6000 is three, 5000 rounds up to three, and 0 is none. Each named gas is then filled as 2000
     * mB in the order given, and the machine must accept all of it.
     */
    private static IFluidHandler feed(BlockPos pos, int energy, String... gases) {
        IEnergyStorage cell = Host.level().getCapability(Capabilities.EnergyStorage.BLOCK, pos, null);
        for (int i = 0; i < energy; i += 2000) assertEquals(2000, cell.receiveEnergy(2000, false));
        IFluidHandler tanks = Host.level().getCapability(Capabilities.FluidHandler.BLOCK, pos, null);
        for (String gas : gases)
            assertEquals(2000, tanks.fill(new FluidStack(ModFluids.source(gas), 2000), IFluidHandler.FluidAction.EXECUTE));
        return tanks;
    }

    private static IItemHandler items(BlockPos pos) {
        return Host.level().getCapability(Capabilities.ItemHandler.BLOCK, pos, null);
    }

    /**
     * Folds fluid and amount into one string so a single assertion checks both. For example, 700
     * mB of methane reads "methane 700", and an empty tank reads "empty".
     */
    private static void assertGas(String expected, IFluidHandler tanks, int tank) {
        FluidStack held = tanks.getFluidInTank(tank);
        assertEquals(expected, held.isEmpty() ? "empty" : ModFluids.gasId(held.getFluid()) + " " + held.getAmount());
    }

    private static ItemStack insert(BlockPos pos, String item) {
        // Inserts one item into slot 0 for real and returns the remainder; an empty remainder
        // means the slot took it.
        return items(pos).insertItem(0, new ItemStack(BuiltInRegistries.ITEM.get(Jalnetor.loc(item))), false);
    }

    /** Natural gas and energy become methane and hydrogen in the separator's product tanks, one cycle's worth. */
    @Test
    void separatorSplitsNaturalGas() {
        BlockPos pos = place(0, ModBlocks.GAS_SEPARATOR.get());
        IFluidHandler tanks = feed(pos, 4000, "natural_gas");
        // The checks assume one cycle finished in 110 ticks: 1000 of the 2000 mB remain, and the
        // 1000 taken appears as 700 methane plus 300 hydrogen.
        Host.tick(110);
        assertGas("natural_gas 1000", tanks, 0);
        assertGas("methane 700", tanks, 1);
        assertGas("hydrogen 300", tanks, 2);
    }

    /** Sulfur dioxide and energy freeze into sulfur in the solidifier's slot. */
    @Test
    void solidifierMakesSulfur() {
        BlockPos pos = place(100, ModBlocks.GAS_SOLIDIFIER.get());
        IFluidHandler tanks = feed(pos, 4000, "sulfur_dioxide");
        Host.tick(90);
        assertGas("sulfur_dioxide 1000", tanks, 0);
        ItemStack out = items(pos).getStackInSlot(0);
        assertEquals(Jalnetor.loc("sulfur"), BuiltInRegistries.ITEM.getKey(out.getItem()));
        assertEquals(1, out.getCount());
    }

    /** The reactor with nitrogen, hydrogen and an iron catalyst waits without heat, then makes ammonia over magma. */
    @Test
    void reactorNeedsHeatForAmmonia() {
        BlockPos pos = place(200, ModBlocks.GAS_REACTOR.get());
        IFluidHandler tanks = feed(pos, 6000, "nitrogen", "hydrogen");
        items(pos).insertItem(0, new ItemStack(Items.IRON_INGOT), false);
        // Without heat the product tank stays empty and the nitrogen stays at its full 2000 mB.
        Host.tick(130);
        assertGas("empty", tanks, 2);
        assertGas("nitrogen 2000", tanks, 0);
        // Flag 3 updates neighbours and clients; the magma goes directly beneath the reactor.
        Host.level().setBlock(pos.below(), Blocks.MAGMA_BLOCK.defaultBlockState(), 3);
        Host.tick(130);
        // After one heated cycle, 250 mB nitrogen (2000 − 1750) and 750 mB hydrogen (2000 − 1250)
        // have become 500 mB ammonia.
        assertGas("nitrogen 1750", tanks, 0);
        assertGas("hydrogen 1250", tanks, 1);
        assertGas("ammonia 500", tanks, 2);
    }

    /** A one-gas recipe (test data) draws from the tank that holds enough, not the first tank holding that gas. */
    @Test
    void reactorDrawsFromTheTankThatHoldsEnough() {
        BlockPos pos = place(250, ModBlocks.GAS_REACTOR.get());
        IFluidHandler tanks = feed(pos, 4000);
        AbstractMachineBlockEntity reactor = (AbstractMachineBlockEntity) Host.level().getBlockEntity(pos);
        // The tanks are filled through the block entity so that each gas lands in a chosen tank:
        // 1700 mB in tank 0 and 2000 mB in tank 1. The recipe takes 1800 mB (2000 − 200), which
        // only tank 1 can supply, so tank 0 must stay untouched.
        reactor.tank(0).fill(new FluidStack(ModFluids.source("oxygen"), 1700), IFluidHandler.FluidAction.EXECUTE);
        reactor.tank(1).fill(new FluidStack(ModFluids.source("oxygen"), 2000), IFluidHandler.FluidAction.EXECUTE);
        Host.tick(130);
        assertGas("oxygen 1700", tanks, 0);
        assertGas("oxygen 200", tanks, 1);
        assertGas("ozone 1000", tanks, 2);
    }

    /** The press ramps to the recipe's 40 bar before pressing graphite in carbon dioxide into compressed carbon. */
    @Test
    void pressRampsThenPresses() {
        BlockPos pos = place(300, ModBlocks.HYPERBARIC_PRESS.get());
        assertTrue(insert(pos, "graphite").isEmpty());
        IFluidHandler tanks = feed(pos, 20000, "carbon_dioxide");
        AbstractMachineBlockEntity press = (AbstractMachineBlockEntity) Host.level().getBlockEntity(pos);
        Host.tick(120);
        // After 120 ticks toward the 40 bar target, the vessel should be mid-ramp, between 15 and
        // 25 bar, with no output made yet.
        int bar = press.containerData().get(MachineData.BAR_PRESSURE);
        assertTrue(bar >= 15 && bar <= 25, "bar " + bar);
        assertTrue(items(pos).getStackInSlot(1).isEmpty());
        Host.tick(400);
        assertEquals(Jalnetor.loc("compressed_carbon"), BuiltInRegistries.ITEM.getKey(items(pos).getStackInSlot(1).getItem()));
        assertTrue(items(pos).getStackInSlot(0).isEmpty());
        // The pressing left 1000 of the 2000 mB carbon dioxide.
        assertGas("carbon_dioxide 1000", tanks, 0);
    }

    /** After the 40 bar recipe, a 5 bar one (test data) waits for the vessel to come down to 5 bar before pressing. */
    @Test
    void pressComesDownToALowerRecipesBar() {
        BlockPos pos = place(350, ModBlocks.HYPERBARIC_PRESS.get());
        insert(pos, "graphite");
        IFluidHandler tanks = feed(pos, 20000, "carbon_dioxide");
        // Ticks one at a time, up to 600, until the first compressed carbon appears. The next
        // recipe then starts right after the 40 bar one, however long the ramp took.
        for (int i = 0; i < 600 && items(pos).getStackInSlot(1).isEmpty(); i++) Host.tick(1);
        assertTrue(insert(pos, "sulfur").isEmpty());
        // Tops the carbon dioxide back up by the 1000 mB the first pressing consumed.
        tanks.fill(new FluidStack(ModFluids.source("carbon_dioxide"), 1000), IFluidHandler.FluidAction.EXECUTE);
        Host.tick(40);
        // 40 ticks on, the output still holds one item, so the 5 bar recipe has not run yet. After
        // 240 more ticks, a second item has stacked in slot 1.
        assertEquals(1, items(pos).getStackInSlot(1).getCount());
        Host.tick(240);
        assertEquals(2, items(pos).getStackInSlot(1).getCount());
    }

    /** With safe_bar 5 and risk_per_bar 1.0 the press blows at 6 bar: removed, and an explosion of 2 + 6/12 power. */
    @Test
    void pressFailsOverSafeBar() throws Exception {
        // The reload lowers the safe bar to 5 with risk 1.0 per bar; the finally block reloads an
        // empty config so later tests don't inherit these values.
        TestConfig.reload("[press]\nsafe_bar = 5\nrisk_per_bar = 1.0\n");
        try {
            BlockPos pos = place(400, ModBlocks.HYPERBARIC_PRESS.get());
            insert(pos, "graphite");
            feed(pos, 4000, "carbon_dioxide");
            Host.tick(60);
            assertFalse(Host.level().getBlockState(pos).is(ModBlocks.HYPERBARIC_PRESS.get()));
            // The host records explosions as strings. The centre is the block centre (400.5, 64.5,
            // 0.5), and the power is 2 + 6/12 = 2.5, written "power=2.50".
            assertTrue(Host.explosions().stream().anyMatch(e -> e.contains("400.50 64.50 0.50 power=2.50")), Host.explosions()::toString);
            int gasCells = 0;
            // Scans the 7×7×7 cube around the former press position for gas blocks.
            for (BlockPos p : BlockPos.betweenClosed(pos.offset(-3, -3, -3), pos.offset(3, 3, 3)))
                if (Host.level().getBlockState(p).getBlock() instanceof GasBlock) gasCells++;
            assertTrue(gasCells > 0, "the gas let out outlives the blast");
        } finally {
            TestConfig.reload("");
        }
    }
}
