/*
 * Boots the mod with an extra gas, a reaction and a smoker emitter added through the public API.
 * It then checks registries, machine capabilities, config propagation and the extra content at
 * work. Setup order matters: the catalog bootstrap comes first, then the API registrations, then
 * TestConfig.start, which writes the config, starts the host and deletes the file. The capacity
 * helper places a gas compressor and reads its energy capacity; the config test uses it before and
 * after a reload.
 */
package net.jalnetor.mod;

import static org.junit.jupiter.api.Assertions.*;

import net.jalnetor.mod.api.*;
import net.jalnetor.mod.block.GasBlock;
import net.jalnetor.mod.block.GasSeepBlock;
import net.jalnetor.mod.config.JalnetorConfig;
import net.jalnetor.mod.content.GasCatalog;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Host;

class StartTest {
    /**
     * Defines a gas as another mod would: neutral buoyancy, spread delay 400, zero dissipation,
     * persistent. The world test compares blocks' gas to this exact instance with assertSame.
     */
    static final GasProperties ADDON = GasProperties.builder("addon_gas", 0x336699)
            .buoyancy(GasBuoyancy.NEUTRAL).spreadDelay(400).dissipation(0).persistent().build();

    @BeforeAll
    static void start() throws Exception {
        GasCatalog.bootstrap();
        GasRegistry.register(ADDON);
        // Nitrogen meeting helium should yield addon_gas; the world test places the two gases side
        // by side.
        GasRegistry.addReaction(GasReaction.of("nitrogen", "helium", "addon_gas"));
        EmitterRegistry.register(GasEmitter.of(Blocks.SMOKER, "addon_gas").chance(1).density(3).build());
        // 150000 energy and hydrogen power 3.5 are the start-time values that
        // configReachesMachinesAndGases expects.
        TestConfig.start(config(150000, 3.5));
    }

    static String config(int energy, double hydrogenPower) {
        // For example, config(150000, 3.5) yields "[machines]\nenergy_capacity =
        // 150000\n[gases.hydrogen]\nexplosion_power = 3.5\n".
        return "[machines]\nenergy_capacity = " + energy + "\n[gases.hydrogen]\nexplosion_power = " + hydrogenPower + "\n";
    }

    static boolean has(net.minecraft.core.Registry<?> r, String id) {
        return r.containsKey(Jalnetor.loc(id));
    }

    static int capacity(BlockPos pos) {
        // The compressor is placed from its item, and its capacity is read through the energy
        // capability on its top face.
        Host.placeBlock(pos, BuiltInRegistries.ITEM.get(Jalnetor.loc("gas_compressor")));
        return Host.level().getCapability(Capabilities.EnergyStorage.BLOCK, pos, Direction.UP).getMaxEnergyStored();
    }

    /** The mod start registers every gas family, machine, item, material, menu, recipe type, feature and the tab. */
    @Test
    void startRegistersContent() {
        int gases = 0, seeps = 0;
        for (GasProperties gas : GasRegistry.all()) {
            String id = gas.id();
            // Each registered gas needs a block under its own id whose gas() is the very same
            // properties object. It also needs a source fluid, an "_flowing" fluid and a fluid
            // type.
            assertSame(gas, ((GasBlock) BuiltInRegistries.BLOCK.get(Jalnetor.loc(id))).gas(), id);
            assertTrue(has(BuiltInRegistries.FLUID, id) && has(BuiltInRegistries.FLUID, id + "_flowing")
                    && has(NeoForgeRegistries.FLUID_TYPES, id), id);
            // A "_seep" block must exist exactly when the gas has a reservoir, no more and no
            // less.
            assertEquals(gas.hasReservoir(), BuiltInRegistries.BLOCK.get(Jalnetor.loc(id + "_seep")) instanceof GasSeepBlock, id);
            gases++;
            if (gas.hasReservoir()) seeps++;
        }
        // GasRegistry.all() includes ADDON, registered in setup, so the 25 counts it alongside the
        // catalog gases.
        assertEquals(25, gases);
        assertEquals(4, seeps);
        for (String id : ("gas_compressor gas_tank gas_wellhead chamber_regulator chamber_valve air_collector gas_electrolyser"
                + " gas_extractor gas_generator gas_vent gas_separator gas_pump gas_relief_valve gas_detector gas_solidifier"
                + " gas_reactor hyperbaric_press energy_cell gas_pipe energy_cable").split(" "))
            assertTrue(has(BuiltInRegistries.BLOCK, id) && has(BuiltInRegistries.ITEM, id) && has(BuiltInRegistries.BLOCK_ENTITY_TYPE, id), id);
        for (String id : "pressure_glass dry_ice gas_canister gas_filter gas_mask pressure_gauge portable_battery seismic_probe".split(" "))
            assertTrue(has(BuiltInRegistries.ITEM, id), id);
        int storage = 0;
        for (MaterialDefinition m : MaterialRegistry.all()) {
            assertTrue(has(BuiltInRegistries.ITEM, m.id()), m.id());
            // A material counts as storage only when it asks for a storage block and that block is
            // actually registered.
            if (m.storageBlock() && has(BuiltInRegistries.BLOCK, m.blockId())) storage++;
        }
        assertEquals(10, MaterialRegistry.all().size());
        assertEquals(3, storage);
        for (String id : "separating solidifying synthesising pressing chamber".split(" "))
            assertTrue(has(BuiltInRegistries.RECIPE_TYPE, id) && has(BuiltInRegistries.RECIPE_SERIALIZER, id), id);
        assertTrue(has(BuiltInRegistries.MENU, "machine") && has(BuiltInRegistries.CREATIVE_MODE_TAB, "jalnetor"));
        assertTrue(has(BuiltInRegistries.FEATURE, "gas_pocket") && has(BuiltInRegistries.FEATURE, "gas_reservoir"));
    }

    /** A placed machine answers energy and fluid capabilities; one without tanks gives no fluid handler. */
    @Test
    void placedMachineAnswersCapabilities() {
        BlockPos pos = new BlockPos(100, 64, 0), detector = pos.east(2);
        assertTrue(capacity(pos) > 0);
        // The compressor exposes exactly one tank from above.
        assertEquals(1, Host.level().getCapability(Capabilities.FluidHandler.BLOCK, pos, Direction.UP).getTanks());
        Host.placeBlock(detector, BuiltInRegistries.ITEM.get(Jalnetor.loc("gas_detector")));
        assertNotNull(Host.level().getCapability(Capabilities.EnergyStorage.BLOCK, detector, null));
        // The detector answers energy but returns null for fluids.
        assertNull(Host.level().getCapability(Capabilities.FluidHandler.BLOCK, detector, null));
    }

    /** The config file's machine and [gases.hydrogen] values reach the machines and hydrogen, at start and on reload. */
    @Test
    void configReachesMachinesAndGases() throws Exception {
        GasProperties hydrogen = GasRegistry.byId("hydrogen");
        // Each capacity read places a compressor at a new position, so the second check sees a
        // machine created after the reload.
        assertEquals(150000, capacity(new BlockPos(300, 64, 0)));
        // hydrogen is fetched once before the reload, so the later 5.0 check reads the new value
        // through the same object.
        assertEquals(3.5f, hydrogen.explosionPower());
        TestConfig.reload(config(120000, 5.0));
        assertEquals(120000, JalnetorConfig.energyCapacity());
        assertEquals(120000, capacity(new BlockPos(300, 64, 4)));
        assertEquals(5.0f, hydrogen.explosionPower());
    }

    /** Another mod's gas gets its block, its reaction fires in the world and its emitter vents it. */
    @Test
    void addonGasReactsAndIsEmitted() {
        BlockPos a = new BlockPos(200, 64, 0), b = a.east(), smoker = new BlockPos(8, 64, 8);
        Host.level().setBlock(a, BuiltInRegistries.BLOCK.get(Jalnetor.loc("nitrogen")).defaultBlockState(), 3);
        Host.level().setBlock(b, BuiltInRegistries.BLOCK.get(Jalnetor.loc("helium")).defaultBlockState(), 3);
        Host.level().setBlock(smoker, Blocks.SMOKER.defaultBlockState(), 3);
        Host.tick(110);
        // After 110 ticks, both reacting cells and the cell above the smoker must hold the ADDON
        // gas. A non-gas block maps to null and fails the assertion.
        for (BlockPos p : new BlockPos[] {a, b, smoker.above()}) {
            Block block = Host.level().getBlockState(p).getBlock();
            assertSame(ADDON, block instanceof GasBlock g ? g.gas() : null, p.toString());
        }
    }
}
