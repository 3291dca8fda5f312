/*
 * Registers every block and its block item into two deferred registers under the "jalnetor"
 * namespace. Java runs static initialisers in textual order, so the registers and maps are created
 * first. The static block then adds one gas block per registered gas, plus a seep block for gases
 * with a reservoir, and after that the machine, conduit, glass and dry-ice fields register in the
 * order they are declared. Each helper registers a block and a block item under the same id, and
 * all but registerGas also record that item in TAB_ITEMS for the creative tab. Holders only
 * resolve after register(eventBus) has attached both registers and the registry events have run.
 */
package net.jalnetor.mod.registry;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.jalnetor.mod.api.GasProperties;
import net.jalnetor.mod.api.GasRegistry;
import net.jalnetor.mod.block.DryIceBlock;
import net.jalnetor.mod.block.GasBlock;
import net.jalnetor.mod.block.GasSeepBlock;
import net.jalnetor.mod.block.machine.GasDetectorBlock;
import net.jalnetor.mod.block.machine.GasTankBlock;
import net.jalnetor.mod.block.machine.MachineBlock;
import net.jalnetor.mod.block.pipe.ConduitBlock;
import net.jalnetor.mod.block.pipe.EnergyCableBlock;
import net.jalnetor.mod.block.pipe.GasPipeBlock;
import net.jalnetor.mod.block.pipe.GasReliefValveBlock;
import net.jalnetor.mod.blockentity.AirCollectorBlockEntity;
import net.jalnetor.mod.blockentity.ChamberRegulatorBlockEntity;
import net.jalnetor.mod.blockentity.ChamberValveBlockEntity;
import net.jalnetor.mod.blockentity.EnergyCellBlockEntity;
import net.jalnetor.mod.blockentity.GasCompressorBlockEntity;
import net.jalnetor.mod.blockentity.GasElectrolyserBlockEntity;
import net.jalnetor.mod.blockentity.GasExtractorBlockEntity;
import net.jalnetor.mod.blockentity.GasGeneratorBlockEntity;
import net.jalnetor.mod.blockentity.GasPumpBlockEntity;
import net.jalnetor.mod.blockentity.GasReactorBlockEntity;
import net.jalnetor.mod.blockentity.GasSeparatorBlockEntity;
import net.jalnetor.mod.blockentity.GasSolidifierBlockEntity;
import net.jalnetor.mod.blockentity.GasTankBlockEntity;
import net.jalnetor.mod.blockentity.GasVentBlockEntity;
import net.jalnetor.mod.blockentity.GasWellheadBlockEntity;
import net.jalnetor.mod.blockentity.HyperbaricPressBlockEntity;
import net.jalnetor.mod.content.GasCatalog;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.TransparentBlock;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * {@link DeferredRegister} homes for every block and block item.
 *
 * <p>{@link #GAS_BLOCKS} is keyed by gas id and filled from
 * {@link GasRegistry}, so every registered gas gets its block here, plus a
 * seep block when the gas has a reservoir.
 */
public final class ModBlocks {

    /**
     * This must stay above the static block and every field that calls a helper, because static
     * initialisers run top to bottom and BLOCKS would still be null there.
     */
    public static final DeferredRegister.Blocks BLOCKS =
            DeferredRegister.createBlocks("jalnetor");

    /** Block items for the blocks in {@link #BLOCKS}. */
    public static final DeferredRegister.Items BLOCK_ITEMS =
            DeferredRegister.createItems("jalnetor");

    // LinkedHashMap keeps registration order.
    private static final Map<String, DeferredHolder<Block, GasBlock>> GAS_BLOCKS = new LinkedHashMap<>();
    /**
     * Keyed by the gas id, not the seep block id, and holds entries only for gases whose
     * hasReservoir() is true.
     */
    private static final Map<String, DeferredHolder<Block, GasSeepBlock>> SEEP_BLOCKS = new LinkedHashMap<>();
    /**
     * Keyed by block id and filled by every helper except registerGas, so gas and seep items never
     * appear here.
     */
    private static final Map<String, DeferredHolder<Item, BlockItem>> TAB_ITEMS = new LinkedHashMap<>();

    /**
     * Bootstraps the gas catalogue and registers a block per gas before the
     * machine blocks below.
     */
    static {
        // This runs before the loop reads GasRegistry.all(); ModFluids calls the same bootstrap
        // from its own static block, so it is reached from whichever class loads first.
        GasCatalog.bootstrap();
        for (GasProperties gas : GasRegistry.all()) {
            // The gas id is used directly as the block and item name. If a gas id, or that id plus
            // "_seep", matches another name in this register, the two entries collide.
            registerGas(gas);
        }
    }

    // Machines
    public static final DeferredHolder<Block, MachineBlock> GAS_COMPRESSOR = machine(
            "gas_compressor", () -> ModBlockEntities.GAS_COMPRESSOR.get(), GasCompressorBlockEntity::new);
    /**
     * This uses registerTank rather than machine because the tank needs a GasTankBlock, not a
     * MachineBlock.
     */
    public static final DeferredHolder<Block, GasTankBlock> GAS_TANK = registerTank("gas_tank");
    /**
     * Each block entity type is wrapped in a lambda, so ModBlockEntities is read only when the
     * block is constructed, not while this class initialises.
     */
    public static final DeferredHolder<Block, MachineBlock> GAS_WELLHEAD = machine(
            "gas_wellhead", () -> ModBlockEntities.GAS_WELLHEAD.get(), GasWellheadBlockEntity::new);
    public static final DeferredHolder<Block, MachineBlock> CHAMBER_REGULATOR = machine(
            "chamber_regulator", () -> ModBlockEntities.CHAMBER_REGULATOR.get(), ChamberRegulatorBlockEntity::new);
    public static final DeferredHolder<Block, MachineBlock> CHAMBER_VALVE = machine(
            "chamber_valve", () -> ModBlockEntities.CHAMBER_VALVE.get(), ChamberValveBlockEntity::new);

    /**
     * Declaration order here fixes the insertion order of TAB_ITEMS, and so the order these blocks
     * appear in the creative tab.
     */
    public static final DeferredHolder<Block, MachineBlock> AIR_COLLECTOR = machine(
            "air_collector", () -> ModBlockEntities.AIR_COLLECTOR.get(), AirCollectorBlockEntity::new);
    public static final DeferredHolder<Block, MachineBlock> GAS_ELECTROLYSER = machine(
            "gas_electrolyser", () -> ModBlockEntities.GAS_ELECTROLYSER.get(), GasElectrolyserBlockEntity::new);
    public static final DeferredHolder<Block, MachineBlock> GAS_EXTRACTOR = machine(
            "gas_extractor", () -> ModBlockEntities.GAS_EXTRACTOR.get(), GasExtractorBlockEntity::new);
    public static final DeferredHolder<Block, MachineBlock> GAS_GENERATOR = machine(
            "gas_generator", () -> ModBlockEntities.GAS_GENERATOR.get(), GasGeneratorBlockEntity::new);

    public static final DeferredHolder<Block, MachineBlock> GAS_VENT = machine(
            "gas_vent", () -> ModBlockEntities.GAS_VENT.get(), GasVentBlockEntity::new);
    public static final DeferredHolder<Block, MachineBlock> GAS_SEPARATOR = machine(
            "gas_separator", () -> ModBlockEntities.GAS_SEPARATOR.get(), GasSeparatorBlockEntity::new);
    public static final DeferredHolder<Block, MachineBlock> GAS_PUMP = machine(
            "gas_pump", () -> ModBlockEntities.GAS_PUMP.get(), GasPumpBlockEntity::new);
    /**
     * It goes through conduit, so it gets the machine properties plus noOcclusion() and must be a
     * ConduitBlock subtype.
     */
    public static final DeferredHolder<Block, GasReliefValveBlock> GAS_RELIEF_VALVE =
            conduit("gas_relief_valve", GasReliefValveBlock::new);
    /**
     * It gets machine properties, but no block entity type or factory is passed.
     */
    public static final DeferredHolder<Block, GasDetectorBlock> GAS_DETECTOR =
            registerDetector("gas_detector");
    public static final DeferredHolder<Block, MachineBlock> GAS_SOLIDIFIER = machine(
            "gas_solidifier", () -> ModBlockEntities.GAS_SOLIDIFIER.get(), GasSolidifierBlockEntity::new);
    public static final DeferredHolder<Block, MachineBlock> GAS_REACTOR = machine(
            "gas_reactor", () -> ModBlockEntities.GAS_REACTOR.get(), GasReactorBlockEntity::new);
    public static final DeferredHolder<Block, MachineBlock> HYPERBARIC_PRESS = machine(
            "hyperbaric_press", () -> ModBlockEntities.HYPERBARIC_PRESS.get(), HyperbaricPressBlockEntity::new);
    public static final DeferredHolder<Block, MachineBlock> ENERGY_CELL = machine(
            "energy_cell", () -> ModBlockEntities.ENERGY_CELL.get(), EnergyCellBlockEntity::new);
    public static final DeferredHolder<Block, GasPipeBlock> GAS_PIPE =
            conduit("gas_pipe", GasPipeBlock::new);
    public static final DeferredHolder<Block, EnergyCableBlock> ENERGY_CABLE =
            conduit("energy_cable", EnergyCableBlock::new);

    // Transparent containment plating
    public static final DeferredHolder<Block, Block> PRESSURE_GLASS = registerPressureGlass();

    public static final DeferredHolder<Block, DryIceBlock> DRY_ICE = registerDryIce();

    /**
     * Hardness is 2.5 and blast resistance 12. The four predicates returning false mean mobs never
     * spawn on it, it never conducts redstone, it never suffocates entities and it never blocks
     * the view.
     */
    private static DeferredHolder<Block, Block> registerPressureGlass() {
        DeferredHolder<Block, Block> holder = BLOCKS.register("pressure_glass", () -> new TransparentBlock(
                BlockBehaviour.Properties.of()
                        .mapColor(MapColor.NONE)
                        .strength(2.5F, 12.0F)
                        .sound(SoundType.GLASS)
                        .noOcclusion()
                        .isValidSpawn((state, level, pos, type) -> false)
                        .isRedstoneConductor((state, level, pos) -> false)
                        .isSuffocating((state, level, pos) -> false)
                        .isViewBlocking((state, level, pos) -> false)));
        // holder.get() sits inside the item supplier, so the block is looked up only when the item
        // is built during item registration.
        TAB_ITEMS.put("pressure_glass",
                BLOCK_ITEMS.register("pressure_glass", () -> new BlockItem(holder.get(), new Item.Properties())));
        return holder;
    }

    /**
     * Friction 0.98 matches vanilla ice slipperiness, and randomTicks() turns on the block's
     * random tick callbacks.
     */
    private static DeferredHolder<Block, DryIceBlock> registerDryIce() {
        DeferredHolder<Block, DryIceBlock> holder = BLOCKS.register("dry_ice", () -> new DryIceBlock(
                BlockBehaviour.Properties.of()
                        .mapColor(MapColor.SNOW)
                        .strength(0.5F)
                        .friction(0.98F)
                        .randomTicks()
                        .sound(SoundType.GLASS)));
        TAB_ITEMS.put("dry_ice",
                BLOCK_ITEMS.register("dry_ice", () -> new BlockItem(holder.get(), new Item.Properties())));
        return holder;
    }

    private static void registerGas(GasProperties gas) {
        DeferredHolder<Block, GasBlock> holder = BLOCKS.register(gas.id(), () -> new GasBlock(gas));
        GAS_BLOCKS.put(gas.id(), holder);
        // The item is registered but kept out of TAB_ITEMS. The creative tab adds gas blocks
        // through its own loop over gasIds().
        BLOCK_ITEMS.register(gas.id(), () -> new BlockItem(holder.get(), new Item.Properties()));

        // Only gases with a reservoir get a seep block.
        if (gas.hasReservoir()) {
            // A gas with id g gets a seep block and item both named g_seep.
            String seepId = gas.id() + "_seep";
            DeferredHolder<Block, GasSeepBlock> seep =
                    BLOCKS.register(seepId, () -> new GasSeepBlock(gas));
            // The key is gas.id(), so seepBlock(gasId) finds the seep from the gas id alone.
            SEEP_BLOCKS.put(gas.id(), seep);
            BLOCK_ITEMS.register(seepId, () -> new BlockItem(seep.get(), new Item.Properties()));
        }
    }

    /** Shared properties for machine blocks. */
    private static BlockBehaviour.Properties machineProperties() {
        // Properties.of() returns a new instance on each call, so conduit's noOcclusion() never
        // reaches the machines that share these settings.
        return BlockBehaviour.Properties.of()
                .mapColor(MapColor.METAL)
                .strength(3.0F, 6.0F)
                .sound(SoundType.METAL);
    }

    /**
     * The type supplier is passed to MachineBlock still unresolved. The factory builds the block
     * entity for the block.
     */
    private static DeferredHolder<Block, MachineBlock> machine(
            String id,
            Supplier<BlockEntityType<?>> type,
            MachineBlock.Factory factory) {
        DeferredHolder<Block, MachineBlock> holder = BLOCKS.register(id,
                () -> new MachineBlock(machineProperties(), type, factory));
        TAB_ITEMS.put(id,
                BLOCK_ITEMS.register(id, () -> new BlockItem(holder.get(), new Item.Properties())));
        return holder;
    }

    private static DeferredHolder<Block, GasTankBlock> registerTank(String id) {
        DeferredHolder<Block, GasTankBlock> holder = BLOCKS.register(id,
                () -> new GasTankBlock(machineProperties(), () -> ModBlockEntities.GAS_TANK.get(),
                        GasTankBlockEntity::new));
        TAB_ITEMS.put(id, BLOCK_ITEMS.register(id, () -> new BlockItem(holder.get(), new Item.Properties())));
        return holder;
    }

    private static DeferredHolder<Block, GasDetectorBlock> registerDetector(String id) {
        DeferredHolder<Block, GasDetectorBlock> holder =
                BLOCKS.register(id, () -> new GasDetectorBlock(machineProperties()));
        TAB_ITEMS.put(id, BLOCK_ITEMS.register(id, () -> new BlockItem(holder.get(), new Item.Properties())));
        return holder;
    }

    /** A pipe-like block built from the machine properties without occlusion. */
    private static <T extends ConduitBlock> DeferredHolder<Block, T> conduit(
            String id, Function<BlockBehaviour.Properties, T> factory) {
        // noOcclusion() is applied to a fresh copy from machineProperties() before the factory
        // sees it.
        DeferredHolder<Block, T> holder = BLOCKS.register(id,
                () -> factory.apply(machineProperties().noOcclusion()));
        TAB_ITEMS.put(id, BLOCK_ITEMS.register(id, () -> new BlockItem(holder.get(), new Item.Properties())));
        return holder;
    }

    /** The seep block for a gas, or null when it has no reservoir. */
    public static GasSeepBlock seepBlock(String gasId) {
        // This returns null when the gas has no reservoir or the id is unknown. Otherwise
        // holder.get() succeeds only once the block registry has been filled.
        DeferredHolder<Block, GasSeepBlock> holder = SEEP_BLOCKS.get(gasId);
        return holder == null ? null : holder.get();
    }

    /**
     * Returns the map's values view in registration order rather than a copy.
     */
    public static Collection<DeferredHolder<Block, GasSeepBlock>> seepBlocks() {
        return SEEP_BLOCKS.values();
    }

    /**
     * This returns null for an id that no registered gas uses.
     */
    public static GasBlock gasBlock(String gasId) {
        DeferredHolder<Block, GasBlock> holder = GAS_BLOCKS.get(gasId);
        return holder == null ? null : holder.get();
    }

    public static Collection<DeferredHolder<Block, GasBlock>> gasBlocks() {
        return GAS_BLOCKS.values();
    }

    /** Block items to show in the creative tab; gas and seep blocks are not included. */
    public static Collection<DeferredHolder<Item, BlockItem>> tabItems() {
        // These come out in the order the helpers ran, which is field declaration order.
        return TAB_ITEMS.values();
    }

    /**
     * The key set view is in the same order GasRegistry.all() gave when the static block ran.
     */
    public static Collection<String> gasIds() {
        return GAS_BLOCKS.keySet();
    }

    /**
     * Both registers must be attached to the mod event bus before the registry events fire. Until
     * they are, no holder here is bound.
     */
    public static void register(IEventBus eventBus) {
        BLOCKS.register(eventBus);
        BLOCK_ITEMS.register(eventBus);
    }

    /**
     * All members are static, so the constructor is private to stop instances.
     */
    private ModBlocks() {}
}
