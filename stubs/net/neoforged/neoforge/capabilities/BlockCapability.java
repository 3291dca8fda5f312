// Stand-in for NeoForge's BlockCapability, holding only what Jalnetor uses.
package net.neoforged.neoforge.capabilities;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** A kind of block capability, with the providers RegisterCapabilitiesEvent stored for it per block-entity type. */
public final class BlockCapability<T, C> {
    private final ResourceLocation name;
    private final Map<BlockEntityType<?>, List<ICapabilityProvider<BlockEntity, C, T>>> providers = new IdentityHashMap<>();

    private BlockCapability(ResourceLocation name) {
        this.name = name;
    }

    public static <T, C> BlockCapability<T, C> create(ResourceLocation name, Class<T> typeClass, Class<C> contextClass) {
        // Always a new instance, while NeoForge returns the one already made for the same name.
        return new BlockCapability<>(name);
    }

    public static <T> BlockCapability<T, Direction> createSided(ResourceLocation name, Class<T> typeClass) {
        return create(name, typeClass, Direction.class);
    }

    public ResourceLocation name() {
        return name;
    }

    /** Asks the providers registered for the type of the block entity at pos; the first non-null answer wins. */
    @Nullable
    public T getCapability(Level level, BlockPos pos, @Nullable BlockState state, @Nullable BlockEntity blockEntity,
                           C context) {
        if (blockEntity == null) {
            blockEntity = level.getBlockEntity(pos);
        }
        // Here no block entity means null; NeoForge also asks providers registered for the block
        // itself, which work without one.
        if (blockEntity == null) {
            return null;
        }
        List<ICapabilityProvider<BlockEntity, C, T>> forType = providers.get(blockEntity.getType());
        if (forType != null) {
            for (ICapabilityProvider<BlockEntity, C, T> provider : forType) {
                T found = provider.getCapability(blockEntity, context);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    void addBlockEntity(BlockEntityType<?> type, ICapabilityProvider<BlockEntity, C, T> provider) {
        providers.computeIfAbsent(type, t -> new ArrayList<>()).add(provider);
    }

    @Override
    public String toString() {
        return "BlockCapability[" + name + "]";
    }
}
