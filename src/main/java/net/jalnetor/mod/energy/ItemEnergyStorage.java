/*
 * exposes an item stack's energy as an IEnergyStorage whose count lives only in the stack's
 * stored-energy component, so every read goes back to the stack and every write replaces the
 * component; each call moves at most maxTransfer and the total stays within 0..capacity.
 */
package net.jalnetor.mod.energy;

import net.jalnetor.mod.registry.ModDataComponents;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.energy.IEnergyStorage;

/** energy held in an item, packed into the stored-energy data component. */
public class ItemEnergyStorage implements IEnergyStorage {
    private final ItemStack stack;
    private final int capacity;
    private final int maxTransfer;

    public ItemEnergyStorage(ItemStack stack, int capacity, int maxTransfer) {
        this.stack = stack;
        this.capacity = capacity;
        this.maxTransfer = maxTransfer;
    }

    @Override
    public int getEnergyStored() {
        // a stack without the component reads as 0, and a stored value above capacity reports as
        // capacity.
        return Math.min(capacity, stack.getOrDefault(ModDataComponents.STORED_ENERGY.get(), 0));
    }

    @Override
    public int getMaxEnergyStored() {
        return capacity;
    }

    @Override
    public int receiveEnergy(int toReceive, boolean simulate) {
        // example: capacity 1000, stored 950, maxTransfer 100, toReceive 500 gives min(100, 500) =
        // 100, then min(100, 50 room) = 50 accepted; the outer max keeps a negative request from
        // returning a negative amount.
        int accepted = Math.max(0, Math.min(Math.min(maxTransfer, toReceive),
                capacity - getEnergyStored()));
        if (accepted > 0 && !simulate) {
            store(getEnergyStored() + accepted);
        }
        return accepted;
    }

    @Override
    public int extractEnergy(int toExtract, boolean simulate) {
        int removed = Math.max(0, Math.min(Math.min(maxTransfer, toExtract), getEnergyStored()));
        if (removed > 0 && !simulate) {
            store(getEnergyStored() - removed);
        }
        return removed;
    }

    @Override
    public boolean canExtract() {
        return true;
    }

    @Override
    public boolean canReceive() {
        return true;
    }

    private void store(int value) {
        // the clamp keeps the component inside 0..capacity whatever value the caller computed.
        stack.set(ModDataComponents.STORED_ENERGY.get(), Math.clamp(value, 0, capacity));
    }
}
