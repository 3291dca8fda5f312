// Stand-in for Minecraft's RegistryAccess, holding only what Jalnetor uses.
package net.minecraft.core;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

/** Access to the registries, by registry key. */
public interface RegistryAccess extends HolderLookup.Provider {

    /** Host: the access over every registry made so far (BuiltInRegistries and the NeoForge ones). */
    Frozen BUILTIN = new Frozen() {};

    @SuppressWarnings("unchecked")
    default <E> Registry<E> registryOrThrow(ResourceKey<? extends Registry<? extends E>> key) {
        Registry<?> registry = BuiltInRegistries.byKey(key);
        if (registry == null) throw new IllegalStateException("Missing registry: " + key);
        return (Registry<E>) registry;
    }

    @Override
    default <T> Registry<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> key) {
        return registryOrThrow(key);
    }

    interface Frozen extends RegistryAccess {
    }
}
