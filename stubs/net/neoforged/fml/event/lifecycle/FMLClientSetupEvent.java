// Stand-in for NeoForge's FMLClientSetupEvent, holding only what Jalnetor uses.
package net.neoforged.fml.event.lifecycle;

import java.util.concurrent.CompletableFuture;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class FMLClientSetupEvent extends Event implements IModBusEvent {
    public FMLClientSetupEvent() {}

    /** Runs the work right away on the loading thread (the host loads on one thread). */
    public CompletableFuture<Void> enqueueWork(Runnable work) {
        // NeoForge defers this work; here exceptions throw immediately.
        work.run();
        return CompletableFuture.completedFuture(null);
    }
}
