// Stand-in for Minecraft's Registry, holding only what Jalnetor uses.
package net.minecraft.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

import javax.annotation.Nullable;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

/**
 * A registry: ids to values, values to ids, and numeric ids in registration order.
 * Every registry made adds itself to a by-key table ({@link #byKey}).
 * A registry with a default key answers unknown ids/values/numbers with the default (as vanilla's defaulted ones).
 */
public class Registry<T> implements Iterable<T> {
    private static final Map<ResourceKey<?>, Registry<?>> BY_KEY = new LinkedHashMap<>();

    private final ResourceKey<? extends Registry<T>> key;
    @Nullable
    private final ResourceLocation defaultKey;
    private final Map<ResourceLocation, T> byLocation = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new IdentityHashMap<>();
    private final List<T> byId = new ArrayList<>();
    private final Map<T, Integer> idOf = new IdentityHashMap<>();
    private final Map<ResourceLocation, Holder.Reference<T>> holders = new LinkedHashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) {
        this(key, null);
    }

    /**
     * Each registry puts itself into the static by-key table, replacing any earlier one with the
     * same key; Minecraft's registry constructors add nothing to a global table.
     */
    public Registry(ResourceKey<? extends Registry<T>> key, @Nullable ResourceLocation defaultKey) {
        this.key = key;
        this.defaultKey = defaultKey;
        synchronized (BY_KEY) {
            BY_KEY.put(key, this);
        }
    }

    /** Host: the registry made for the given key, or null. */
    @Nullable
    public static Registry<?> byKey(ResourceKey<?> key) {
        synchronized (BY_KEY) {
            return BY_KEY.get(key);
        }
    }

    /** Host: every registry made so far. */
    public static List<Registry<?>> all() {
        synchronized (BY_KEY) {
            return List.copyOf(BY_KEY.values());
        }
    }

    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    public <V extends T> V register(ResourceLocation id, V value) {
        // No frozen state is kept here, so registering works at any time, unlike Minecraft's
        // registries, which throw once they are frozen.
        if (byLocation.containsKey(id)) throw new IllegalStateException("Duplicate registration " + id + " in " + key.location());
        if (byValue.containsKey(value)) throw new IllegalStateException("Value registered twice in " + key.location() + ": " + id);
        byLocation.put(id, value);
        byValue.put(value, id);
        idOf.put(value, byId.size());
        byId.add(value);
        return value;
    }

    public static <V, T extends V> T register(Registry<V> registry, ResourceLocation id, T value) {
        return registry.register(id, value);
    }

    public static <V, T extends V> T register(Registry<V> registry, String id, T value) {
        return registry.register(ResourceLocation.parse(id), value);
    }

    public static <V, T extends V> T register(Registry<V> registry, ResourceKey<V> id, T value) {
        return registry.register(id.location(), value);
    }

    public static <T> Holder.Reference<T> registerForHolder(Registry<T> registry, ResourceLocation id, T value) {
        registry.register(id, value);
        return registry.holder(id);
    }

    /** The value registered under the id, or null, never the default. */
    @Nullable
    T getRaw(ResourceLocation id) {
        return byLocation.get(id);
    }

    @Nullable
    public T get(@Nullable ResourceLocation id) {
        T value = id == null ? null : byLocation.get(id);
        return value != null || defaultKey == null ? value : byLocation.get(defaultKey);
    }

    @Nullable
    public T get(@Nullable ResourceKey<T> id) {
        return get(id == null ? null : id.location());
    }

    public Optional<T> getOptional(@Nullable ResourceLocation id) {
        return Optional.ofNullable(id == null ? null : byLocation.get(id));
    }

    public Optional<T> getOptional(@Nullable ResourceKey<T> id) {
        return getOptional(id == null ? null : id.location());
    }

    public T getOrThrow(ResourceKey<T> id) {
        T value = byLocation.get(id.location());
        if (value == null) throw new IllegalStateException("Missing key in " + key + ": " + id);
        return value;
    }

    @Nullable
    public ResourceLocation getKey(T value) {
        ResourceLocation id = byValue.get(value);
        return id != null ? id : defaultKey;
    }

    public Optional<ResourceKey<T>> getResourceKey(T value) {
        ResourceLocation id = byValue.get(value);
        return id == null ? Optional.empty() : Optional.of(ResourceKey.create(key, id));
    }

    public int getId(@Nullable T value) {
        int id = value == null ? -1 : indexOf(value);
        return id >= 0 || defaultKey == null ? id : indexOf(byLocation.get(defaultKey));
    }

    private int indexOf(@Nullable T value) {
        Integer id = value == null ? null : idOf.get(value);
        return id == null ? -1 : id;
    }

    @Nullable
    public T byId(int id) {
        if (id >= 0 && id < byId.size()) return byId.get(id);
        return defaultKey == null ? null : byLocation.get(defaultKey);
    }

    public boolean containsKey(ResourceLocation id) {
        return byLocation.containsKey(id);
    }

    public boolean containsKey(ResourceKey<T> id) {
        return byLocation.containsKey(id.location());
    }

    public int size() {
        return byId.size();
    }

    public Set<ResourceLocation> keySet() {
        return Collections.unmodifiableSet(new LinkedHashSet<>(byLocation.keySet()));
    }

    public Set<Map.Entry<ResourceKey<T>, T>> entrySet() {
        Set<Map.Entry<ResourceKey<T>, T>> out = new LinkedHashSet<>();
        byLocation.forEach((id, v) -> out.add(new AbstractMap.SimpleImmutableEntry<>(ResourceKey.create(key, id), v)));
        return out;
    }

    public Stream<T> stream() {
        return List.copyOf(byId).stream();
    }

    @Override
    public Iterator<T> iterator() {
        return List.copyOf(byId).iterator();
    }

    /** Reads "ns:path" and finds it in this registry. */
    public Codec<T> byNameCodec() {
        return ResourceLocation.CODEC.comapFlatMap(id -> {
            T value = byLocation.get(id);
            return value != null ? DataResult.success(value)
                    : DataResult.error(() -> "Unknown registry key in " + key.location() + ": " + id);
        }, this::getKey);
    }

    private Holder.Reference<T> holder(ResourceLocation id) {
        return holders.computeIfAbsent(id, i -> new Holder.Reference<>(this, ResourceKey.create(key, i)));
    }

    public Holder<T> wrapAsHolder(T value) {
        ResourceLocation id = byValue.get(value);
        return id == null ? Holder.direct(value) : holder(id);
    }

    public Optional<Holder.Reference<T>> getHolder(ResourceKey<T> id) {
        return getHolder(id.location());
    }

    public Optional<Holder.Reference<T>> getHolder(ResourceLocation id) {
        return byLocation.containsKey(id) ? Optional.of(holder(id)) : Optional.empty();
    }

    public Optional<Holder.Reference<T>> getHolder(int id) {
        return id >= 0 && id < byId.size() ? Optional.of(holder(byValue.get(byId.get(id)))) : Optional.empty();
    }

    public Stream<Holder.Reference<T>> holders() {
        return List.copyOf(byLocation.keySet()).stream().map(this::holder);
    }

    @Override
    public String toString() {
        return "Registry[" + key.location() + "]";
    }
}
