// Stand-in for Minecraft's Holder, holding only what Jalnetor uses.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

import java.util.Optional;

/** A reference to a value, possibly a registry entry by key. */
public interface Holder<T> {

    T value();

    boolean isBound();

    Optional<ResourceKey<T>> unwrapKey();

    default boolean is(ResourceLocation id) {
        return unwrapKey().map(k -> k.location().equals(id)).orElse(false);
    }

    default boolean is(ResourceKey<T> key) {
        return unwrapKey().map(key::equals).orElse(false);
    }

    /**
     * Tag membership is asked of the TagKey by the entry's id, unlike Minecraft, where a Reference
     * checks the tags bound to it.
     */
    default boolean is(TagKey<T> tag) {
        return unwrapKey().map(k -> tag.contains(k.location())).orElse(false);
    }

    default String getRegisteredName() {
        return unwrapKey().map(k -> k.location().toString()).orElse("[unregistered]");
    }

    static <T> Holder<T> direct(T value) {
        return new Direct<>(value);
    }

    record Direct<T>(T value) implements Holder<T> {
        public boolean isBound() { return true; }
        public Optional<ResourceKey<T>> unwrapKey() { return Optional.empty(); }
    }

    /** A holder of a registry entry: resolves its value from the registry when asked. */
    final class Reference<T> implements Holder<T> {
        private final Registry<T> registry;
        private final ResourceKey<T> key;

        Reference(Registry<T> registry, ResourceKey<T> key) {
            this.registry = registry;
            this.key = key;
        }

        public ResourceKey<T> key() {
            return key;
        }

        @Override
        public T value() {
            // Resolves the value from the registry on every call, unlike Minecraft, where the
            // value is bound into the reference once; an id not yet registered throws here.
            T value = registry.getRaw(key.location());
            if (value == null) throw new IllegalStateException("Trying to access unbound value '" + key + "'");
            return value;
        }

        @Override
        public boolean isBound() {
            return registry.getRaw(key.location()) != null;
        }

        @Override
        public Optional<ResourceKey<T>> unwrapKey() {
            return Optional.of(key);
        }

        @Override
        public String toString() {
            return "Reference{" + key + "}";
        }
    }
}
