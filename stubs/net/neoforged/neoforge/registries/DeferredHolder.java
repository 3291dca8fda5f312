// Stand-in for NeoForge's DeferredHolder, holding only what Jalnetor uses.
package net.neoforged.neoforge.registries;

import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** A registry entry known by key before it exists; resolves from its registry once registered. */
public class DeferredHolder<R, T extends R> implements Holder<R>, Supplier<T> {
    protected final ResourceKey<R> key;
    private R value;

    protected DeferredHolder(ResourceKey<R> key) {
        this.key = key;
    }

    public static <R, T extends R> DeferredHolder<R, T> create(ResourceKey<? extends Registry<R>> registryKey,
                                                               ResourceLocation valueName) {
        return create(ResourceKey.create(registryKey, valueName));
    }

    public static <R, T extends R> DeferredHolder<R, T> create(ResourceKey<R> key) {
        return new DeferredHolder<>(key);
    }

    @Override
    public R value() {
        R found = lookup();
        // An entry not yet in its registry gives null from value() and get() here, unlike
        // NeoForge's DeferredHolder, which throws a NullPointerException for an unbound value.
        if (found == null) {
        }
        return found;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T get() {
        return (T) value();
    }

    @Override
    public boolean isBound() {
        return lookup() != null;
    }

    @SuppressWarnings("unchecked")
    private R lookup() {
        if (value == null) {
            Registry<?> registry = BuiltInRegistries.byKey(ResourceKey.createRegistryKey(key.registry()));
            if (registry != null) {
                value = (R) registry.getOptional(key.location()).orElse(null);
            }
        }
        return value;
    }

    /** Called by DeferredRegister when its entry has been registered. */
    void bind(R registered) {
        value = registered;
    }

    public ResourceLocation getId() {
        return key.location();
    }

    public ResourceKey<R> getKey() {
        return key;
    }

    @Override
    public Optional<ResourceKey<R>> unwrapKey() {
        return Optional.of(key);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DeferredHolder<?, ?> other && other.key.equals(key);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public String toString() {
        return "DeferredHolder{" + key + "}";
    }
}
