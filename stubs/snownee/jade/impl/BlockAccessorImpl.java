// Stand-in for Jade's BlockAccessorImpl, holding only what Jalnetor uses.
package snownee.jade.impl;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import snownee.jade.api.BlockAccessor;

/** The block looked at, read from the given level at the hit position when made. */
public class BlockAccessorImpl implements BlockAccessor {
    private final Level level;
    private final Player player;
    private final BlockHitResult hit;
    private final BlockState state;
    @Nullable
    private final BlockEntity blockEntity;
    private CompoundTag serverData = new CompoundTag();

    public BlockAccessorImpl(Level level, Player player, BlockHitResult hit) {
        this.level = level;
        this.player = player;
        this.hit = hit;
        this.state = level.getBlockState(hit.getBlockPos());
        this.blockEntity = level.getBlockEntity(hit.getBlockPos());
    }

    public void setServerData(CompoundTag serverData) {
        this.serverData = serverData;
    }

    @Override
    public Level getLevel() {
        return level;
    }

    @Override
    public Player getPlayer() {
        return player;
    }

    @Override
    public CompoundTag getServerData() {
        return serverData;
    }

    @Override
    public Block getBlock() {
        return state.getBlock();
    }

    @Override
    public BlockState getBlockState() {
        return state;
    }

    @Override
    @Nullable
    public BlockEntity getBlockEntity() {
        return blockEntity;
    }

    @Override
    public BlockPos getPosition() {
        return hit.getBlockPos();
    }
}
