/*
 * Wires the Create-dependent content onto the mod event bus. It registers the turbine's deferred
 * registers, adds listeners that expose the turbine's fluid capability and put its items into the
 * Jalnetor creative tab, and adds client setup only on the physical client.
 */
package net.jalnetor.mod.compat.create;

import net.jalnetor.mod.compat.create.client.CreateCompatClient;
import net.jalnetor.mod.registry.ModCreativeModeTabs;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;

/**
 * Glue between Jalnetor and Create: registers the Create-dependent content,
 * its capabilities and its creative tab entries.
 */
public final class CreateCompat {
    public static final String MOD_ID = "create";

    private CreateCompat() {
    }

    public static void register(IEventBus bus) {
        CreateBlocks.register(bus);
        bus.addListener(CreateCompat::registerCapabilities);
        bus.addListener(CreateCompat::fillTab);
        // Checking the physical side keeps the client classes from being loaded on a dedicated
        // server.
        if (FMLEnvironment.dist == Dist.CLIENT) CreateCompatClient.register(bus);
    }

    private static void registerCapabilities(RegisterCapabilitiesEvent event) {
        // Every side gets the same handler, because the side argument is ignored.
        event.registerBlockEntity(Capabilities.FluidHandler.BLOCK, CreateBlocks.GAS_TURBINE_ENTITY.get(),
                (turbine, side) -> turbine.fluidHandler());
    }

    private static void fillTab(BuildCreativeModeTabContentsEvent event) {
        // The event fires once for each tab, and every tab other than Jalnetor's is skipped.
        if (!event.getTabKey().equals(ModCreativeModeTabs.JALNETOR_TAB.getKey())) return;
        CreateBlocks.tabItems().forEach(item -> event.accept(item.get()));
    }
}
