package net.jalnetor.mod.energy;

import net.neoforged.neoforge.energy.IEnergyStorage;

/**
 * The FE buffer of a machine or cable. Transfers through {@link IEnergyStorage} keep the
 * receive/extract limits; the owner's own {@link #consume} and {@link #generate} ignore them.
 */
public class MachineEnergyStorage implements IEnergyStorage {
    private final int capacity;
    private final int maxReceive;
    private final int maxExtract;
    private final Runnable onChanged;
    private int energy;

    public MachineEnergyStorage(int capacity, int maxReceive, int maxExtract, Runnable onChanged) {
        this.capacity = capacity;
        this.maxReceive = maxReceive;
        this.maxExtract = maxExtract;
        this.onChanged = onChanged;
    }

    public int capacity() {
        return capacity;
    }

    /** Takes {@code amount} all or nothing; {@code false} when there isn't enough. */
    public boolean consume(int amount) {
        if (amount > energy) {
            return false;
        }
        if (amount > 0) {
            energy -= amount;
            onChanged.run();
        }
        return true;
    }

    /** Adds up to {@code amount}, as far as there is room, and returns what was added. */
    public int generate(int amount) {
        int added = Math.max(0, Math.min(amount, capacity - energy));
        if (added > 0) {
            energy += added;
            onChanged.run();
        }
        return added;
    }

    /** Sets the stored energy, kept within the capacity; used when loading. */
    public void setEnergy(int value) {
        energy = Math.clamp(value, 0, capacity);
    }

    @Override
    public int receiveEnergy(int toReceive, boolean simulate) {
        int accepted = Math.max(0, Math.min(Math.min(maxReceive, toReceive), capacity - energy));
        if (accepted > 0 && !simulate) {
            energy += accepted;
            onChanged.run();
        }
        return accepted;
    }

    @Override
    public int extractEnergy(int toExtract, boolean simulate) {
        int removed = Math.max(0, Math.min(Math.min(maxExtract, toExtract), energy));
        if (removed > 0 && !simulate) {
            energy -= removed;
            onChanged.run();
        }
        return removed;
    }

    @Override
    public int getEnergyStored() {
        return energy;
    }

    @Override
    public int getMaxEnergyStored() {
        return capacity;
    }

    @Override
    public boolean canExtract() {
        return maxExtract > 0;
    }

    @Override
    public boolean canReceive() {
        return maxReceive > 0;
    }
}
