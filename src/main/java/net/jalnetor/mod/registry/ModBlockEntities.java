/*
 * Registers one block entity type per machine, pipe, cable or storage block under the jalnetor
 * namespace. Each type pairs a constructor with the one block it may be attached to. Each supplier
 * reads the matching ModBlocks holder, so it only runs after the block registry is filled, which
 * NeoForge's registry order provides. register must be called with the mod event bus before any of
 * these holders is read.
 */
package net.jalnetor.mod.registry;

import net.jalnetor.mod.blockentity.AirCollectorBlockEntity;
import net.jalnetor.mod.blockentity.ChamberRegulatorBlockEntity;
import net.jalnetor.mod.blockentity.ChamberValveBlockEntity;
import net.jalnetor.mod.blockentity.EnergyCableBlockEntity;
import net.jalnetor.mod.blockentity.EnergyCellBlockEntity;
import net.jalnetor.mod.blockentity.GasCompressorBlockEntity;
import net.jalnetor.mod.blockentity.GasDetectorBlockEntity;
import net.jalnetor.mod.blockentity.GasElectrolyserBlockEntity;
import net.jalnetor.mod.blockentity.GasExtractorBlockEntity;
import net.jalnetor.mod.blockentity.GasGeneratorBlockEntity;
import net.jalnetor.mod.blockentity.GasPipeBlockEntity;
import net.jalnetor.mod.blockentity.GasPumpBlockEntity;
import net.jalnetor.mod.blockentity.GasReactorBlockEntity;
import net.jalnetor.mod.blockentity.GasReliefValveBlockEntity;
import net.jalnetor.mod.blockentity.GasSeparatorBlockEntity;
import net.jalnetor.mod.blockentity.GasSolidifierBlockEntity;
import net.jalnetor.mod.blockentity.GasTankBlockEntity;
import net.jalnetor.mod.blockentity.GasVentBlockEntity;
import net.jalnetor.mod.blockentity.GasWellheadBlockEntity;
import net.jalnetor.mod.blockentity.HyperbaricPressBlockEntity;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModBlockEntities {
    /**
     * The string ids passed below become the saved id of each block entity, so renaming one stops
     * existing worlds from restoring that block's data.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(BuiltInRegistries.BLOCK_ENTITY_TYPE, "jalnetor");

    /**
     * Builder.of lists the valid blocks, here only the gas compressor block, so the type reports
     * itself invalid for any other block state; build(null) attaches no data-fixer type.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<GasCompressorBlockEntity>> GAS_COMPRESSOR =
            BLOCK_ENTITIES.register("gas_compressor",
                    () -> BlockEntityType.Builder.of(GasCompressorBlockEntity::new, ModBlocks.GAS_COMPRESSOR.get()).build(null));

    /**
     * Chamber regulator and chamber valve get separate types, each bound only to its own block and
     * its own constructor.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<ChamberRegulatorBlockEntity>> CHAMBER_REGULATOR =
            BLOCK_ENTITIES.register("chamber_regulator",
                    () -> BlockEntityType.Builder.of(ChamberRegulatorBlockEntity::new, ModBlocks.CHAMBER_REGULATOR.get()).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<ChamberValveBlockEntity>> CHAMBER_VALVE =
            BLOCK_ENTITIES.register("chamber_valve",
                    () -> BlockEntityType.Builder.of(ChamberValveBlockEntity::new, ModBlocks.CHAMBER_VALVE.get()).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<AirCollectorBlockEntity>> AIR_COLLECTOR =
            BLOCK_ENTITIES.register("air_collector",
                    () -> BlockEntityType.Builder.of(AirCollectorBlockEntity::new, ModBlocks.AIR_COLLECTOR.get()).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<GasElectrolyserBlockEntity>> GAS_ELECTROLYSER =
            BLOCK_ENTITIES.register("gas_electrolyser",
                    () -> BlockEntityType.Builder.of(GasElectrolyserBlockEntity::new, ModBlocks.GAS_ELECTROLYSER.get()).build(null));

    /**
     * Each lambda builds its type lazily; calling ModBlocks.X.get() outside the supplier would run
     * at class load, before the blocks exist, and fail.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<GasExtractorBlockEntity>> GAS_EXTRACTOR =
            BLOCK_ENTITIES.register("gas_extractor",
                    () -> BlockEntityType.Builder.of(GasExtractorBlockEntity::new, ModBlocks.GAS_EXTRACTOR.get()).build(null));

    /**
     * The constructor reference must take a block position and a block state, the signature the
     * builder's factory expects.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<GasTankBlockEntity>> GAS_TANK =
            BLOCK_ENTITIES.register("gas_tank",
                    () -> BlockEntityType.Builder.of(GasTankBlockEntity::new, ModBlocks.GAS_TANK.get()).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<GasWellheadBlockEntity>> GAS_WELLHEAD =
            BLOCK_ENTITIES.register("gas_wellhead",
                    () -> BlockEntityType.Builder.of(GasWellheadBlockEntity::new, ModBlocks.GAS_WELLHEAD.get()).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<GasGeneratorBlockEntity>> GAS_GENERATOR =
            BLOCK_ENTITIES.register("gas_generator",
                    () -> BlockEntityType.Builder.of(GasGeneratorBlockEntity::new, ModBlocks.GAS_GENERATOR.get()).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<GasVentBlockEntity>> GAS_VENT =
            BLOCK_ENTITIES.register("gas_vent",
                    () -> BlockEntityType.Builder.of(GasVentBlockEntity::new, ModBlocks.GAS_VENT.get()).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<GasSeparatorBlockEntity>> GAS_SEPARATOR =
            BLOCK_ENTITIES.register("gas_separator",
                    () -> BlockEntityType.Builder.of(GasSeparatorBlockEntity::new, ModBlocks.GAS_SEPARATOR.get()).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<GasDetectorBlockEntity>> GAS_DETECTOR =
            BLOCK_ENTITIES.register("gas_detector",
                    () -> BlockEntityType.Builder.of(GasDetectorBlockEntity::new, ModBlocks.GAS_DETECTOR.get()).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<GasPumpBlockEntity>> GAS_PUMP =
            BLOCK_ENTITIES.register("gas_pump",
                    () -> BlockEntityType.Builder.of(GasPumpBlockEntity::new, ModBlocks.GAS_PUMP.get()).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<GasReliefValveBlockEntity>> GAS_RELIEF_VALVE =
            BLOCK_ENTITIES.register("gas_relief_valve",
                    () -> BlockEntityType.Builder.of(GasReliefValveBlockEntity::new, ModBlocks.GAS_RELIEF_VALVE.get()).build(null));

    /**
     * Holders are read through get() only after registration; calling get() on any of them earlier
     * fails because the value is not yet bound.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<GasPipeBlockEntity>> GAS_PIPE =
            BLOCK_ENTITIES.register("gas_pipe",
                    () -> BlockEntityType.Builder.of(GasPipeBlockEntity::new, ModBlocks.GAS_PIPE.get()).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<GasSolidifierBlockEntity>> GAS_SOLIDIFIER =
            BLOCK_ENTITIES.register("gas_solidifier",
                    () -> BlockEntityType.Builder.of(GasSolidifierBlockEntity::new, ModBlocks.GAS_SOLIDIFIER.get()).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<EnergyCellBlockEntity>> ENERGY_CELL =
            BLOCK_ENTITIES.register("energy_cell",
                    () -> BlockEntityType.Builder.of(EnergyCellBlockEntity::new, ModBlocks.ENERGY_CELL.get()).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<EnergyCableBlockEntity>> ENERGY_CABLE =
            BLOCK_ENTITIES.register("energy_cable",
                    () -> BlockEntityType.Builder.of(EnergyCableBlockEntity::new, ModBlocks.ENERGY_CABLE.get()).build(null));

    /**
     * Because each type accepts exactly one block, a second block that should reuse a block entity
     * class has to be listed in the same Builder.of call.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<GasReactorBlockEntity>> GAS_REACTOR =
            BLOCK_ENTITIES.register("gas_reactor",
                    () -> BlockEntityType.Builder.of(GasReactorBlockEntity::new, ModBlocks.GAS_REACTOR.get()).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<HyperbaricPressBlockEntity>> HYPERBARIC_PRESS =
            BLOCK_ENTITIES.register("hyperbaric_press",
                    () -> BlockEntityType.Builder.of(HyperbaricPressBlockEntity::new, ModBlocks.HYPERBARIC_PRESS.get()).build(null));

    private ModBlockEntities() {}

    public static void register(IEventBus eventBus) {
        // Hands the deferred register to the mod event bus, which fires the registry event that
        // runs each supplier above; until then every holder here is unbound.
        BLOCK_ENTITIES.register(eventBus);
    }
}
