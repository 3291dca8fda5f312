/*
 * Stores Forge Energy in an item stack and pushes it into blocks. storage builds a fresh
 * ItemEnergyStorage over the stack, sized from config, on every call, and the bar, tooltip and
 * useOn read or change the charge only through that wrapper. On a right-click the server moves at
 * most one configured transfer step per use: a simulated extract sets the offer, the block
 * receives what it can, then exactly the received amount is taken from the battery.
 */
package net.jalnetor.mod.item;

import java.util.List;

import net.jalnetor.mod.config.JalnetorConfig;
import net.jalnetor.mod.energy.ItemEnergyStorage;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.energy.IEnergyStorage;

/**
 * A portable FE store: right-click an energy-capable block to push FE into
 * it; the bar on the item shows the charge level.
 */
public class PortableBatteryItem extends Item {

    /** The charge-bar geometry (vanilla-item-bar style). */
    private static final int BAR_SEGMENTS = 13;
    /**
     * Colour the bar is drawn in, the same at every charge level.
     */
    private static final int BAR_COLOUR = 0x4CD07A;

    public PortableBatteryItem() {
        super(new Properties().stacksTo(1));
    }

    /** The item's per-instance FE store, backed by its data components. */
    public static ItemEnergyStorage storage(ItemStack stack) {
        // Capacity and transfer rate are read from config on each call, so a config change applies
        // to existing batteries.
        return new ItemEnergyStorage(stack, JalnetorConfig.batteryCapacity(), JalnetorConfig.batteryTransfer());
    }

    @Override
    public boolean isBarVisible(ItemStack stack) {
        // The bar shows even on an empty battery, at width 0.
        return true;
    }

    @Override
    public int getBarWidth(ItemStack stack) {
        // Floored at 1 so a capacity of 0 in config can't divide by zero.
        int capacity = Math.max(1, JalnetorConfig.batteryCapacity());
        // The long cast keeps BAR_SEGMENTS times the charge from overflowing int; e.g. 50000 of
        // 100000 FE gives 13 * 50000 / 100000 = 6 segments, and clamp holds any charge above
        // capacity at the full 13.
        return Math.clamp(BAR_SEGMENTS * (long) storage(stack).getEnergyStored() / capacity, 0, BAR_SEGMENTS);
    }

    @Override
    public int getBarColor(ItemStack stack) {
        return BAR_COLOUR;
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        // The client reports success without moving energy; the capability lookup and the charge
        // change happen on the server only.
        if (level.isClientSide()) {
            return InteractionResult.SUCCESS;
        }
        IEnergyStorage target = level.getCapability(Capabilities.EnergyStorage.BLOCK,
                context.getClickedPos(), context.getClickedFace());
        // No energy capability on the clicked face, or one that refuses input, gives PASS.
        if (target == null || !target.canReceive()) {
            return InteractionResult.PASS;
        }

        ItemEnergyStorage battery = storage(context.getItemInHand());
        // Simulated extract: how much the battery could give this use, at most one transfer step.
        int available = battery.extractEnergy(JalnetorConfig.batteryTransfer(), true);
        // The block receives for real first; it may take less than offered.
        int moved = target.receiveEnergy(available, false);
        if (moved <= 0) {
            return InteractionResult.PASS;
        }
        // Only what the block took leaves the battery, so a partial fill keeps the rest stored.
        battery.extractEnergy(moved, false);
        return InteractionResult.SUCCESS;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.translatable("tooltip.jalnetor.energy",
                storage(stack).getEnergyStored(), JalnetorConfig.batteryCapacity())
                .withStyle(ChatFormatting.GRAY));
        tooltip.add(Component.translatable("tooltip.jalnetor.battery").withStyle(ChatFormatting.DARK_GRAY));
    }
}
