// Stand-in for Minecraft's BlockEntityType, holding only what Jalnetor uses.
package net.minecraft.world.level.block.entity;

import java.util.Set;

import javax.annotation.Nullable;

import com.mojang.datafixers.types.Type;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntityType<T extends BlockEntity> {
    /**
     * These four types create a plain block entity typed as BlockEntity, unlike Minecraft, whose
     * furnace, smoker, blast furnace and campfire types create their own block entity classes.
     */
    public static final BlockEntityType<BlockEntity> FURNACE = vanilla("furnace", Blocks.FURNACE);
    public static final BlockEntityType<BlockEntity> SMOKER = vanilla("smoker", Blocks.SMOKER);
    public static final BlockEntityType<BlockEntity> BLAST_FURNACE = vanilla("blast_furnace", Blocks.BLAST_FURNACE);
    public static final BlockEntityType<BlockEntity> CAMPFIRE = vanilla("campfire", Blocks.CAMPFIRE, Blocks.SOUL_CAMPFIRE);

    private final BlockEntitySupplier<? extends T> factory;
    private final Set<Block> validBlocks;

    public BlockEntityType(BlockEntitySupplier<? extends T> factory, Set<Block> validBlocks, @Nullable Type<?> dataType) {
        this.factory = factory;
        this.validBlocks = validBlocks;
    }

    @Nullable
    public T create(BlockPos pos, BlockState state) {
        return factory.create(pos, state);
    }

    public boolean isValid(BlockState state) {
        return validBlocks.contains(state.getBlock());
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public T getBlockEntity(BlockGetter level, BlockPos pos) {
        BlockEntity blockEntity = level.getBlockEntity(pos);
        return blockEntity != null && blockEntity.getType() == this ? (T) blockEntity : null;
    }

    @Nullable
    public static ResourceLocation getKey(BlockEntityType<?> type) {
        return BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(type);
    }

    private static BlockEntityType<BlockEntity> vanilla(String id, Block... blocks) {
        BlockEntityType<BlockEntity>[] self = new BlockEntityType[1];
        self[0] = Builder.<BlockEntity>of((pos, state) -> new VanillaBlockEntity(self[0], pos, state), blocks).build(null);
        return Registry.register(BuiltInRegistries.BLOCK_ENTITY_TYPE, ResourceLocation.withDefaultNamespace(id), self[0]);
    }

    /** The block entity of a vanilla block whose own logic (smelting, cooking) the stand-in leaves out. */
    private static final class VanillaBlockEntity extends BlockEntity {
        VanillaBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
            super(type, pos, state);
        }
    }

    @FunctionalInterface
    public interface BlockEntitySupplier<T extends BlockEntity> {
        T create(BlockPos pos, BlockState state);
    }

    public static final class Builder<T extends BlockEntity> {
        private final BlockEntitySupplier<? extends T> factory;
        private final Set<Block> validBlocks;

        private Builder(BlockEntitySupplier<? extends T> factory, Set<Block> validBlocks) {
            this.factory = factory;
            this.validBlocks = validBlocks;
        }

        public static <T extends BlockEntity> Builder<T> of(BlockEntitySupplier<? extends T> factory, Block... validBlocks) {
            // Set.of throws if a block is given twice, unlike Minecraft, which copies the blocks
            // into a Guava ImmutableSet that drops duplicates.
            return new Builder<>(factory, Set.of(validBlocks));
        }

        public BlockEntityType<T> build(@Nullable Type<?> dataType) {
            return new BlockEntityType<>(factory, validBlocks, dataType);
        }
    }
}
