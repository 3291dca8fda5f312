/*
 * Registers client-side drawing for the gas turbine block entity on the mod event bus: a block
 * entity renderer and a Flywheel visualizer that shows Create's half-shaft turning. register must
 * be called with the mod bus during mod construction; the two listeners then run when their events
 * fire.
 */
package net.jalnetor.mod.compat.create.client;

import com.simibubi.create.AllPartialModels;
import com.simibubi.create.content.kinetics.base.OrientedRotatingVisual;

import dev.engine_room.flywheel.lib.visualization.SimpleBlockEntityVisualizer;

import net.jalnetor.mod.compat.create.CreateBlocks;
import net.jalnetor.mod.compat.create.GasTurbineBlockEntity;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

/** Client-only wiring for the Create integration: rotation + model rendering. */
public final class CreateCompatClient {

    /**
     * Static-only holder, never instantiated.
     */
    private CreateCompatClient() {
    }

    public static void register(IEventBus modBus) {
        modBus.addListener(CreateCompatClient::registerRenderers);
        modBus.addListener(CreateCompatClient::registerVisuals);
    }

    /**
     * Fallback renderer for the turbine, used when Flywheel is not drawing it.
     */
    private static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerBlockEntityRenderer(CreateBlocks.GAS_TURBINE_ENTITY.get(), GasTurbineRenderer::new);
    }

    /**
     * The skip predicate is true for every turbine, so wherever this visual is active the vanilla
     * renderer from registerRenderers is not used for that block.
     */
    private static void registerVisuals(FMLClientSetupEvent event) {
        // Rotational visual for the turbine shaft.
        SimpleBlockEntityVisualizer.<GasTurbineBlockEntity>builder(CreateBlocks.GAS_TURBINE_ENTITY.get())
                .factory(OrientedRotatingVisual.of(AllPartialModels.SHAFT_HALF))
                .skipVanillaRender(be -> true)
                .apply();
    }
}
