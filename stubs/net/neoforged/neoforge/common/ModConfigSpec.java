// Stand-in for NeoForge's ModConfigSpec, holding only what Jalnetor uses.
package net.neoforged.neoforge.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import com.electronwill.nightconfig.core.UnmodifiableConfig;

import net.neoforged.fml.config.IConfigSpec;

public final class ModConfigSpec implements IConfigSpec {
    private final List<ConfigValue<?>> values;
    private boolean loaded;

    private ModConfigSpec(List<ConfigValue<?>> values) {
        this.values = List.copyOf(values);
    }

    @Override
    public boolean isEmpty() {
        return values.isEmpty();
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Host: takes the values of a parsed config (e.g. night-config's TomlParser output, or an empty
     * Config when the file is missing). Each value whose path is missing, of the wrong type or out of
     * range keeps its default.
     */
    public void load(UnmodifiableConfig config) {
        for (ConfigValue<?> value : values) {
            value.load(config);
        }
        loaded = true;
    }

    public static class Builder {
        private final List<String> currentPath = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();

        /** Comments only document the file; they do not change any value. */
        public Builder comment(String... lines) {
            return this;
        }

        public Builder push(String path) {
            currentPath.addAll(split(path));
            return this;
        }

        public Builder pop() {
            return pop(1);
        }

        public Builder pop(int count) {
            if (count > currentPath.size()) {
                throw new IllegalArgumentException("Attempted to pop " + count + " elements when only "
                        + currentPath.size() + " exist");
            }
            for (int i = 0; i < count; i++) {
                currentPath.remove(currentPath.size() - 1);
            }
            return this;
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(fullPath(path), defaultValue));
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return add(new IntValue(fullPath(path), defaultValue, min, max));
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return add(new DoubleValue(fullPath(path), defaultValue, min, max));
        }

        public <V extends Enum<V>> EnumValue<V> defineEnum(String path, V defaultValue) {
            return add(new EnumValue<>(fullPath(path), defaultValue));
        }

        public ModConfigSpec build() {
            if (!currentPath.isEmpty()) {
                throw new IllegalStateException("Config push without pop: " + currentPath);
            }
            return new ModConfigSpec(values);
        }

        private <V extends ConfigValue<?>> V add(V value) {
            for (ConfigValue<?> existing : values) {
                if (existing.getPath().equals(value.getPath())) {
                    throw new IllegalArgumentException("Config value defined twice: " + String.join(".", value.getPath()));
                }
            }
            values.add(value);
            return value;
        }

        private List<String> fullPath(String path) {
            List<String> full = new ArrayList<>(currentPath);
            full.addAll(split(path));
            return full;
        }

        private static List<String> split(String path) {
            return List.of(path.split("\\."));
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final List<String> path;
        private final T defaultValue;
        /** Turns a raw config value into a valid T, or null when it is invalid. */
        private final Function<Object, T> reader;
        private T current;

        ConfigValue(List<String> path, T defaultValue, Function<Object, T> reader) {
            this.path = Collections.unmodifiableList(path);
            this.defaultValue = defaultValue;
            this.reader = reader;
        }

        void load(UnmodifiableConfig config) {
            Object raw = config.get(path);
            // Missing or invalid values are only passed over in memory and nothing is written
            // back, while NeoForge corrects such entries to their defaults in the config file.
            current = raw == null ? null : reader.apply(raw);
        }

        /** The loaded value, or the default when the config is not loaded or the value was missing/invalid. */
        @Override
        public T get() {
            // Before load this gives the default, whereas NeoForge's ConfigValue.get throws an
            // IllegalStateException while its config is not loaded yet.
            return current != null ? current : defaultValue;
        }

        public List<String> getPath() {
            return path;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean defaultValue) {
            super(path, defaultValue, raw -> raw instanceof Boolean b ? b : null);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, int defaultValue, int min, int max) {
            super(path, checkDefault(path, defaultValue, min, max), raw -> {
                if (!(raw instanceof Integer || raw instanceof Long)) {
                    return null;
                }
                long value = ((Number) raw).longValue();
                return value >= min && value <= max ? (int) value : null;
            });
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(List<String> path, double defaultValue, double min, double max) {
            super(path, checkDefault(path, defaultValue, min, max), raw -> {
                if (!(raw instanceof Number number)) {
                    return null;
                }
                double value = number.doubleValue();
                return value >= min && value <= max ? value : null;
            });
        }
    }

    public static class EnumValue<T extends Enum<T>> extends ConfigValue<T> {
        EnumValue(List<String> path, T defaultValue) {
            super(path, defaultValue, raw -> byName(defaultValue.getDeclaringClass(), raw));
        }

        private static <T extends Enum<T>> T byName(Class<T> type, Object raw) {
            if (type.isInstance(raw)) {
                return type.cast(raw);
            }
            if (raw instanceof String name) {
                for (T constant : type.getEnumConstants()) {
                    if (constant.name().equalsIgnoreCase(name.trim())) {
                        return constant;
                    }
                }
            }
            return null;
        }
    }

    private static <N extends Number & Comparable<N>> N checkDefault(List<String> path, N value, N min, N max) {
        if (min.compareTo(max) > 0) {
            throw new IllegalArgumentException("Range min > max for " + String.join(".", path));
        }
        return value;
    }
}
