// Stand-in for NeoForge's RegisterClientExtensionsEvent, holding only what Jalnetor uses.
package net.neoforged.neoforge.client.extensions.common;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.fluids.FluidType;

/** Posted on the mod bus; keeps the client extensions registered per fluid type. */
public class RegisterClientExtensionsEvent extends Event implements IModBusEvent {
    private final Map<FluidType, IClientFluidTypeExtensions> fluidTypes = new IdentityHashMap<>();

    public RegisterClientExtensionsEvent() {}

    public void registerFluidType(IClientFluidTypeExtensions extensions, FluidType... types) {
        for (FluidType type : types) {
            if (fluidTypes.putIfAbsent(type, extensions) != null) {
                throw new IllegalStateException("Duplicate client extensions for fluid type " + type);
            }
        }
    }

    /** Host: the extensions by fluid type. */
    public Map<FluidType, IClientFluidTypeExtensions> getFluidTypeExtensions() {
        return Collections.unmodifiableMap(fluidTypes);
    }
}
