// Stand-in for Minecraft's Inventory, holding only what Jalnetor uses.
package net.minecraft.world.entity.player;

import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

/** 36 main slots (0-8 the hotbar), 4 armour slots (36-39, feet first) and the off hand (40). */
public class Inventory implements Container {
    public static final int INVENTORY_SIZE = 36;
    public static final int SELECTION_SIZE = 9;
    public static final int SLOT_OFFHAND = 40;

    public final NonNullList<ItemStack> items = NonNullList.withSize(INVENTORY_SIZE, ItemStack.EMPTY);
    public final NonNullList<ItemStack> armor = NonNullList.withSize(4, ItemStack.EMPTY);
    public final NonNullList<ItemStack> offhand = NonNullList.withSize(1, ItemStack.EMPTY);
    private final List<NonNullList<ItemStack>> compartments = List.of(items, armor, offhand);
    public int selected;
    public final Player player;
    private int timesChanged;

    public Inventory(Player player) {
        this.player = player;
    }

    public static boolean isHotbarSlot(int slot) {
        return slot >= 0 && slot < SELECTION_SIZE;
    }

    public ItemStack getSelected() {
        return isHotbarSlot(selected) ? items.get(selected) : ItemStack.EMPTY;
    }

    public int getFreeSlot() {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isEmpty()) {
                return i;
            }
        }
        return -1;
    }

    /** Adds as much of the stack as fits (shrinking it); true if any of it went in. */
    public boolean add(ItemStack stack) {
        if (stack.isEmpty()) {
            return false;
        }
        int before = stack.getCount();
        // Merging tries the selected slot, then the other main slots in order; Minecraft's
        // Inventory also tries the off-hand slot right after the selected one, so a matching
        // off-hand stack is never topped up here.
        List<Integer> order = new java.util.ArrayList<>();
        order.add(selected);
        for (int i = 0; i < items.size(); i++) {
            if (i != selected) {
                order.add(i);
            }
        }
        for (int i : order) {
            ItemStack here = items.get(i);
            if (!here.isEmpty() && here.isStackable() && ItemStack.isSameItemSameComponents(here, stack)) {
                int move = Math.min(stack.getCount(), getMaxStackSize(here) - here.getCount());
                if (move > 0) {
                    here.grow(move);
                    stack.shrink(move);
                }
            }
            if (stack.isEmpty()) {
                break;
            }
        }
        while (!stack.isEmpty()) {
            int free = getFreeSlot();
            if (free < 0) {
                break;
            }
            items.set(free, stack.split(getMaxStackSize(stack)));
        }
        if (stack.getCount() == before && player.hasInfiniteMaterials()) {
            stack.setCount(0);
            return true;
        }
        setChanged();
        return stack.getCount() < before;
    }

    /** Adds the stack, dropping what does not fit at the player's feet. */
    public void placeItemBackInInventory(ItemStack stack) {
        add(stack);
        if (!stack.isEmpty()) {
            player.drop(stack, false);
        }
    }

    public void tick() {
        for (NonNullList<ItemStack> compartment : compartments) {
            for (int i = 0; i < compartment.size(); i++) {
                ItemStack stack = compartment.get(i);
                if (!stack.isEmpty()) {
                    stack.inventoryTick(player.level(), player, i, compartment == items && selected == i);
                }
            }
        }
    }

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return switch (slot.getType()) {
            case HAND -> slot == EquipmentSlot.MAINHAND ? getSelected() : offhand.get(0);
            case HUMANOID_ARMOR -> armor.get(slot.getIndex());
            case ANIMAL_ARMOR -> ItemStack.EMPTY;
        };
    }

    public void setItemBySlot(EquipmentSlot slot, ItemStack stack) {
        switch (slot.getType()) {
            case HAND -> {
                if (slot == EquipmentSlot.MAINHAND) {
                    items.set(selected, stack);
                } else {
                    offhand.set(0, stack);
                }
            }
            case HUMANOID_ARMOR -> armor.set(slot.getIndex(), stack);
            case ANIMAL_ARMOR -> {
            }
        }
        setChanged();
    }

    private NonNullList<ItemStack> compartmentOf(int slot) {
        if (slot < INVENTORY_SIZE) {
            return items;
        }
        return slot < SLOT_OFFHAND ? armor : offhand;
    }

    private int indexIn(int slot) {
        if (slot < INVENTORY_SIZE) {
            return slot;
        }
        return slot < SLOT_OFFHAND ? slot - INVENTORY_SIZE : slot - SLOT_OFFHAND;
    }

    @Override
    public int getContainerSize() {
        return items.size() + armor.size() + offhand.size();
    }

    @Override
    public boolean isEmpty() {
        return compartments.stream().allMatch(c -> c.stream().allMatch(ItemStack::isEmpty));
    }

    @Override
    public ItemStack getItem(int slot) {
        if (slot < 0 || slot >= getContainerSize()) {
            return ItemStack.EMPTY;
        }
        return compartmentOf(slot).get(indexIn(slot));
    }

    @Override
    public ItemStack removeItem(int slot, int amount) {
        ItemStack stack = getItem(slot);
        if (stack.isEmpty() || amount <= 0) {
            return ItemStack.EMPTY;
        }
        ItemStack taken = stack.split(amount);
        if (stack.isEmpty()) {
            compartmentOf(slot).set(indexIn(slot), ItemStack.EMPTY);
        }
        setChanged();
        return taken;
    }

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        ItemStack stack = getItem(slot);
        if (!stack.isEmpty()) {
            compartmentOf(slot).set(indexIn(slot), ItemStack.EMPTY);
        }
        return stack;
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        if (slot >= 0 && slot < getContainerSize()) {
            compartmentOf(slot).set(indexIn(slot), stack);
            setChanged();
        }
    }

    @Override
    public void setChanged() {
        timesChanged++;
    }

    @Override
    public boolean stillValid(Player player) {
        // Ignores the player argument and checks only that the owner is still in the world;
        // Minecraft's Inventory also returns false when the asking player is more than 8 blocks
        // from the owner.
        return !this.player.isRemoved();
    }

    @Override
    public void clearContent() {
        compartments.forEach(c -> {
            for (int i = 0; i < c.size(); i++) {
                c.set(i, ItemStack.EMPTY);
            }
        });
        setChanged();
    }

    public boolean contains(ItemStack stack) {
        return compartments.stream().anyMatch(c -> c.stream().anyMatch(s -> !s.isEmpty() && ItemStack.isSameItemSameComponents(s, stack)));
    }
}
