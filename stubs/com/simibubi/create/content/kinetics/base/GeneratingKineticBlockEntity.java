// Stand-in for Create's GeneratingKineticBlockEntity, holding only what Jalnetor uses.
package com.simibubi.create.content.kinetics.base;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** A kinetic source: it turns at getGeneratedSpeed() and provides calculateAddedStressCapacity() per rpm. */
public abstract class GeneratingKineticBlockEntity extends KineticBlockEntity {
    public GeneratingKineticBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    public float getGeneratedSpeed() {
        return 0;
    }

    /** Takes up the generated speed and the capacity it gives, and syncs when either changed. */
    public void updateGeneratedRotation() {
        if (level == null || level.isClientSide) {
            return;
        }
        // Unlike Create, which reattaches the block to its kinetic network and spreads the new
        // speed through it, this stub only stores the generated speed and the capacity on this
        // block entity.
        float prevSpeed = speed;
        float prevCapacity = capacity;
        speed = getGeneratedSpeed();
        capacity = calculateAddedStressCapacity() * Math.abs(speed);
        if (prevSpeed != speed || prevCapacity != capacity) {
            notifyUpdate();
        }
    }

    @Override
    public boolean addToGoggleTooltip(List<Component> tooltip, boolean isPlayerSneaking) {
        boolean added = super.addToGoggleTooltip(tooltip, isPlayerSneaking);
        float perRpm = calculateAddedStressCapacity();
        if (perRpm == 0) {
            return added;
        }
        float total = perRpm * Math.abs(getTheoreticalSpeed());
        tooltip.add(Component.literal("    Generator stats:"));
        tooltip.add(Component.literal("    Stress capacity provided:").withStyle(ChatFormatting.GRAY));
        tooltip.add(Component.literal("     " + String.format("%.1f su", total)).withStyle(ChatFormatting.AQUA)
                .append(Component.literal(" at current speed").withStyle(ChatFormatting.DARK_GRAY)));
        return true;
    }
}
