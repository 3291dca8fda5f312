// Stand-in for Flywheel's SimpleBlockEntityVisualizer, holding only what Jalnetor uses.
package dev.engine_room.flywheel.lib.visualization;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

/**
 * A visualiser for one block entity type. A visual is plain: the description of what it would draw
 * for the block entity's current state. The host asks visualise(be, partialTick).
 */
public final class SimpleBlockEntityVisualizer<T extends BlockEntity> {
    private static final Map<BlockEntityType<?>, SimpleBlockEntityVisualizer<?>> REGISTERED = new ConcurrentHashMap<>();

    @FunctionalInterface
    public interface Factory<T extends BlockEntity> {
        /**
         * The factory returns a description string here; Flywheel's factory builds a visual object
         * and also receives a visualisation context.
         */
        String create(T blockEntity, float partialTick);
    }

    private final Factory<T> factory;
    /**
     * This stub keeps the predicate but never reads it; in Flywheel it decides whether the vanilla
     * block entity renderer is skipped.
     */
    private final Predicate<T> skipVanillaRender;

    private SimpleBlockEntityVisualizer(Factory<T> factory, Predicate<T> skipVanillaRender) {
        this.factory = factory;
        this.skipVanillaRender = skipVanillaRender;
    }

    public static <T extends BlockEntity> Builder<T> builder(BlockEntityType<T> type) {
        return new Builder<>(type);
    }

    @SuppressWarnings("unchecked")
    @Nullable
    private static <T extends BlockEntity> SimpleBlockEntityVisualizer<T> of(T blockEntity) {
        return (SimpleBlockEntityVisualizer<T>) REGISTERED.get(blockEntity.getType());
    }

    /** The visual for the block entity (also added to standin.Record.RENDERS), or null when its type has no visualiser. */
    @Nullable
    public static <T extends BlockEntity> String visualise(T blockEntity, float partialTick) {
        SimpleBlockEntityVisualizer<T> visualizer = of(blockEntity);
        if (visualizer == null) {
            return null;
        }
        String visual = visualizer.factory.create(blockEntity, partialTick);
        standin.Record.RENDERS.add("visual " + visual);
        return visual;
    }

    public static final class Builder<T extends BlockEntity> {
        private final BlockEntityType<T> type;
        private Factory<T> factory;
        private Predicate<T> skipVanillaRender = be -> true;

        private Builder(BlockEntityType<T> type) {
            this.type = type;
        }

        public Builder<T> factory(Factory<T> factory) {
            this.factory = factory;
            return this;
        }

        public Builder<T> skipVanillaRender(Predicate<T> skipVanillaRender) {
            this.skipVanillaRender = skipVanillaRender;
            return this;
        }

        public SimpleBlockEntityVisualizer<T> apply() {
            var visualizer = new SimpleBlockEntityVisualizer<>(Objects.requireNonNull(factory, "factory"), skipVanillaRender);
            REGISTERED.put(type, visualizer);
            standin.Record.REGISTRATIONS.add("visualizer " + BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(type));
            return visualizer;
        }
    }
}
