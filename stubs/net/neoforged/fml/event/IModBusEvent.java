// Stand-in for NeoForge's IModBusEvent, holding only what Jalnetor uses.
package net.neoforged.fml.event;

/** Marks events that are posted on a mod's own bus. */
public interface IModBusEvent {
}
