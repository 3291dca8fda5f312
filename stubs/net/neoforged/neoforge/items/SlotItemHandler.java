// Stand-in for NeoForge's SlotItemHandler, holding only what Jalnetor uses.
package net.neoforged.neoforge.items;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/** A menu slot that reads and writes one slot of an IItemHandler instead of a Container. */
public class SlotItemHandler extends Slot {
    private static final Container EMPTY_INVENTORY = new SimpleContainer(0);

    private final IItemHandler itemHandler;
    private final int handlerIndex;

    public SlotItemHandler(IItemHandler itemHandler, int index, int xPosition, int yPosition) {
        super(EMPTY_INVENTORY, index, xPosition, yPosition);
        this.itemHandler = itemHandler;
        this.handlerIndex = index;
    }

    public boolean mayPlace(ItemStack stack) {
        return !stack.isEmpty() && itemHandler.isItemValid(handlerIndex, stack);
    }

    public ItemStack getItem() {
        return itemHandler.getStackInSlot(handlerIndex);
    }

    public void set(ItemStack stack) {
        ((IItemHandlerModifiable) itemHandler).setStackInSlot(handlerIndex, stack);
        setChanged();
    }

    public int getMaxStackSize() {
        return itemHandler.getSlotLimit(handlerIndex);
    }

    /**
     * This stub takes the smaller of the slot limit and the stack's own maximum. NeoForge's class
     * instead simulates inserting a full stack into the slot, emptied first where the handler is
     * modifiable, so a handler whose insertItem accepts less gives a smaller limit there.
     */
    public int getMaxStackSize(ItemStack stack) {
        return Math.min(getMaxStackSize(), stack.getMaxStackSize());
    }

    public boolean mayPickup(Player player) {
        return !itemHandler.extractItem(handlerIndex, 1, true).isEmpty();
    }

    public ItemStack remove(int amount) {
        return itemHandler.extractItem(handlerIndex, amount, false);
    }
}
