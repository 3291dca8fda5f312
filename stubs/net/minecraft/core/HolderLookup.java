// Stand-in for Minecraft's HolderLookup, holding only what Jalnetor uses.
package net.minecraft.core;

/** Lookup of registry entries; the Provider is passed to save/load code. */
public interface HolderLookup<T> {

    /** Gives access to the registries while saving and loading. */
    interface Provider {
        <T> Registry<T> lookupOrThrow(net.minecraft.resources.ResourceKey<? extends Registry<? extends T>> key);
    }
}
