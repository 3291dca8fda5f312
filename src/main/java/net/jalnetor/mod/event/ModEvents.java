/*
 * registers capability providers on the mod bus and applies JalnetorConfig when its own config
 * loads or reloads. Every listed machine type goes through registerMachine, which registers
 * energy, fluid and item providers for it; the fluid and item providers check each block entity
 * when queried. Pipes, relief valves, cables and the portable battery are registered one by one
 * with a single capability each. Both config events funnel into applyIfOurs, which ignores configs
 * with a different spec.
 */
package net.jalnetor.mod.event;

import java.util.List;

import net.jalnetor.mod.blockentity.AbstractMachineBlockEntity;
import net.jalnetor.mod.config.JalnetorConfig;
import net.jalnetor.mod.item.PortableBatteryItem;
import net.jalnetor.mod.registry.ModBlockEntities;
import net.jalnetor.mod.registry.ModItems;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;

/**
 * Capability registration + config wiring (mod bus).
 *
 * Key idea: ONE registrar loop. Every AbstractMachineBlockEntity exposes
 * energy storage; it only exposes item/fluid capabilities when it
 * actually has slots/tanks, so adding a machine is listing its type
 * in the list below.
 */
@EventBusSubscriber(modid = "jalnetor", bus = EventBusSubscriber.Bus.MOD)
public final class ModEvents {
    private ModEvents() {
    }

    @SubscribeEvent
    public static void registerCapabilities(RegisterCapabilitiesEvent event) {
        // a machine type gets its capabilities only by being listed here, and it must extend
        // AbstractMachineBlockEntity for registerMachine to accept it.
        List<BlockEntityType<? extends AbstractMachineBlockEntity>> machines = List.of(
                ModBlockEntities.GAS_COMPRESSOR.get(),
                ModBlockEntities.AIR_COLLECTOR.get(),
                ModBlockEntities.CHAMBER_VALVE.get(),
                ModBlockEntities.CHAMBER_REGULATOR.get(),
                ModBlockEntities.GAS_ELECTROLYSER.get(),
                ModBlockEntities.GAS_EXTRACTOR.get(),
                ModBlockEntities.GAS_WELLHEAD.get(),
                ModBlockEntities.GAS_TANK.get(),
                ModBlockEntities.GAS_GENERATOR.get(),
                ModBlockEntities.GAS_VENT.get(),
                ModBlockEntities.GAS_SEPARATOR.get(),
                ModBlockEntities.GAS_DETECTOR.get(),
                ModBlockEntities.GAS_PUMP.get(),
                ModBlockEntities.GAS_SOLIDIFIER.get(),
                ModBlockEntities.ENERGY_CELL.get(),
                ModBlockEntities.GAS_REACTOR.get(),
                ModBlockEntities.HYPERBARIC_PRESS.get());
        for (BlockEntityType<? extends AbstractMachineBlockEntity> type : machines) {
            registerMachine(event, type);
        }

        // pipes and relief valves offer only fluid handling, and the side is ignored so all faces
        // return the same handler.
        event.registerBlockEntity(Capabilities.FluidHandler.BLOCK,
                ModBlockEntities.GAS_PIPE.get(), (blockEntity, side) -> blockEntity.fluidHandler());
        event.registerBlockEntity(Capabilities.FluidHandler.BLOCK,
                ModBlockEntities.GAS_RELIEF_VALVE.get(), (blockEntity, side) -> blockEntity.fluidHandler());
        // cables offer only energy storage.
        event.registerBlockEntity(Capabilities.EnergyStorage.BLOCK,
                ModBlockEntities.ENERGY_CABLE.get(), (blockEntity, side) -> blockEntity.energy());

        // each query builds the battery's storage through PortableBatteryItem.storage from the
        // queried stack; the context is unused.
        event.registerItem(Capabilities.EnergyStorage.ITEM,
                (stack, context) -> PortableBatteryItem.storage(stack),
                ModItems.PORTABLE_BATTERY.get());
    }

    /**
     * the type parameter lets the lambdas call machine methods on the concrete block entity type.
     */
    private static <T extends AbstractMachineBlockEntity> void registerMachine(RegisterCapabilitiesEvent event,
                                                                               BlockEntityType<T> type) {
        event.registerBlockEntity(Capabilities.EnergyStorage.BLOCK, type, (blockEntity, side) -> blockEntity.energy());
        // tank count is checked per lookup, and returning null tells callers this machine has no
        // fluid capability.
        event.registerBlockEntity(Capabilities.FluidHandler.BLOCK, type,
                (blockEntity, side) -> blockEntity.tankCount() > 0 ? blockEntity.fluidHandler() : null);
        // same rule for items: a machine with no slots reports no item capability.
        event.registerBlockEntity(Capabilities.ItemHandler.BLOCK, type,
                (blockEntity, side) -> blockEntity.slotCount() > 0 ? blockEntity.items() : null);
    }

    @SubscribeEvent
    public static void onConfigLoad(ModConfigEvent.Loading event) {
        applyIfOurs(event);
    }

    @SubscribeEvent
    public static void onConfigReload(ModConfigEvent.Reloading event) {
        applyIfOurs(event);
    }

    /** both events fire for every config under the mod; react to ours only. */
    private static void applyIfOurs(ModConfigEvent event) {
        // identity comparison with SPEC singles out this mod's config among all configs firing
        // these events.
        if (event.getConfig().getSpec() == JalnetorConfig.SPEC) {
            JalnetorConfig.apply();
        }
    }
}
