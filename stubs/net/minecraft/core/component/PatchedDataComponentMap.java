// Stand-in for Minecraft's PatchedDataComponentMap, holding only what Jalnetor uses.
package net.minecraft.core.component;

import javax.annotation.Nullable;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/** A component map that can be changed (the stand-in keeps all values in one map; the prototype seeds it). */
public final class PatchedDataComponentMap implements DataComponentMap {
    private final Map<DataComponentType<?>, Object> values = new LinkedHashMap<>();

    public PatchedDataComponentMap(DataComponentMap prototype) {
        for (DataComponentType<?> type : prototype.keySet()) values.put(type, prototype.get(type));
    }

    @Override
    @Nullable
    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) {
        return (T) values.get(type);
    }

    @Override
    public Set<DataComponentType<?>> keySet() {
        return Collections.unmodifiableSet(values.keySet());
    }

    /** Sets the value (null removes it); returns the old value. */
    @Nullable
    @SuppressWarnings("unchecked")
    public <T> T set(DataComponentType<? super T> type, @Nullable T value) {
        return (T) (value == null ? values.remove(type) : values.put(type, value));
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public <T> T remove(DataComponentType<? extends T> type) {
        return (T) values.remove(type);
    }

    public PatchedDataComponentMap copy() {
        return new PatchedDataComponentMap(this);
    }

    @Override
    public boolean equals(Object o) {
        // Compares resulting values only; vanilla compares prototype and changes apart.
        return o instanceof PatchedDataComponentMap m && m.values.equals(values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
