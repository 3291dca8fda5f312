// Stand-in for Minecraft's LevelChunk, holding only what Jalnetor uses.
package net.minecraft.world.level.chunk;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

/** A 16-wide column of sections from the level's bottom to its top, with its block entities. */
public class LevelChunk {
    private final Level level;
    private final ChunkPos chunkPos;
    private final LevelChunkSection[] sections;
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntitiesView = Collections.unmodifiableMap(blockEntities);
    /** Host: whether the chunk decorator still has to place features here. */
    public boolean needsDecoration;

    public LevelChunk(Level level, ChunkPos pos) {
        this.level = level;
        this.chunkPos = pos;
        this.sections = new LevelChunkSection[level.getSectionsCount()];
        for (int i = 0; i < sections.length; i++) sections[i] = new LevelChunkSection();
    }

    public Level getLevel() {
        return level;
    }

    public ChunkPos getPos() {
        return chunkPos;
    }

    public LevelChunkSection[] getSections() {
        return sections;
    }

    public LevelChunkSection getSection(int index) {
        return sections[index];
    }

    public Map<BlockPos, BlockEntity> getBlockEntities() {
        return blockEntitiesView;
    }

    public BlockState getBlockState(BlockPos pos) {
        int y = pos.getY();
        // Out-of-height reads give void air here; Minecraft's LevelChunk.getBlockState gives plain
        // air there, and void air comes from Level.getBlockState instead.
        if (level.isOutsideBuildHeight(y)) return Blocks.VOID_AIR.defaultBlockState();
        return sections[level.getSectionIndex(y)].getBlockState(pos.getX() & 15, y & 15, pos.getZ() & 15);
    }

    public FluidState getFluidState(BlockPos pos) {
        return getBlockState(pos).getFluidState();
    }

    /**
     * Puts a state in place: the old state's onRemove and the new one's onPlace run on the server,
     * and block entities are made or dropped to match. Returns the old state, or null if nothing changed.
     */
    @Nullable
    public BlockState setBlockState(BlockPos pos, BlockState state, boolean isMoving) {
        int y = pos.getY();
        LevelChunkSection section = sections[level.getSectionIndex(y)];
        int x = pos.getX() & 15, ly = y & 15, z = pos.getZ() & 15;
        BlockState old = section.getBlockState(x, ly, z);
        if (old == state) return null;
        // Unlike Minecraft, no heightmaps, lighting or unsaved flag are updated when a state
        // changes here.
        section.setBlockState(x, ly, z, state);
        boolean hadBlockEntity = old.hasBlockEntity();
        if (!level.isClientSide && !level.isWorldGenerating()) {
            old.onRemove(level, pos, state, isMoving);
        } else if (hadBlockEntity && (!old.is(state.getBlock()) || !state.hasBlockEntity())) {
            removeBlockEntity(pos);
        }
        if (!section.getBlockState(x, ly, z).is(state.getBlock())) return null;
        if (!level.isClientSide && !level.isWorldGenerating()) {
            state.onPlace(level, pos, old, isMoving);
        }
        if (state.hasBlockEntity()) {
            BlockEntity blockEntity = blockEntities.get(pos);
            if (blockEntity == null || blockEntity.isRemoved()) {
                createBlockEntity(pos, state);
            } else {
                blockEntity.setBlockState(state);
            }
        }
        return old;
    }

    @Nullable
    public BlockEntity getBlockEntity(BlockPos pos) {
        BlockEntity blockEntity = blockEntities.get(pos);
        if (blockEntity != null && blockEntity.isRemoved()) {
            blockEntities.remove(pos);
            blockEntity = null;
        }
        // Missing block entities are made on every lookup here; Minecraft's plain
        // getBlockEntity(pos) only checks, creating one just for its IMMEDIATE lookup, and
        // otherwise returns null.
        if (blockEntity == null) {
            BlockState state = getBlockState(pos);
            if (state.hasBlockEntity()) blockEntity = createBlockEntity(pos, state);
        }
        return blockEntity;
    }

    @Nullable
    private BlockEntity createBlockEntity(BlockPos pos, BlockState state) {
        BlockEntity blockEntity = ((EntityBlock) state.getBlock()).newBlockEntity(pos.immutable(), state);
        if (blockEntity != null) setBlockEntity(blockEntity);
        return blockEntity;
    }

    public void setBlockEntity(BlockEntity blockEntity) {
        BlockPos pos = blockEntity.getBlockPos();
        if (!getBlockState(pos).hasBlockEntity()) return;
        blockEntity.setLevel(level);
        blockEntity.clearRemoved();
        BlockEntity old = blockEntities.put(pos, blockEntity);
        if (old != null && old != blockEntity) old.setRemoved();
        blockEntity.onLoad();
    }

    public void removeBlockEntity(BlockPos pos) {
        BlockEntity blockEntity = blockEntities.remove(pos);
        if (blockEntity != null) blockEntity.setRemoved();
    }
}
