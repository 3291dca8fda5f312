/*
 * Each machine tick sets the status from the stored energy, then tries to move energy from the
 * internal buffer into any energy-accepting item in slot 0. Only the amount the item actually took
 * is spent. It opts into energy pushing, and every slot index returns the same screen position.
 */
package net.jalnetor.mod.blockentity;

import net.jalnetor.mod.config.JalnetorConfig;
import net.jalnetor.mod.registry.ModBlockEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.energy.IEnergyStorage;

/** Carries energy between machines and tops up the battery in its slot. */
public class EnergyCellBlockEntity extends AbstractMachineBlockEntity {
    public EnergyCellBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.ENERGY_CELL.get(), pos, state, 1, 0,
            JalnetorConfig.cellTransfer(), JalnetorConfig.cellTransfer(),
            JalnetorConfig.cellCapacity());
    }

    private static final int[] SLOT_POSITION = {80, 35};

    @Override
    public int[] slotPosition(int slot) {
        return SLOT_POSITION;
    }

    @Override
    protected boolean pushesEnergy() {
        return true;
    }

    @Override
    protected void tickMachine() {
        // Status is read before charging, so a cell that drains itself to zero this tick still
        // shows running until the next tick.
        status = energy().getEnergyStored() > 0 ? MachineData.STATUS_RUNNING : MachineData.STATUS_EMPTY;
        chargeHeldItem();
    }

    private void chargeHeldItem() {
        ItemStack stack = items().getStackInSlot(0);
        if (stack.isEmpty()) return;

        IEnergyStorage storage = stack.getCapability(Capabilities.EnergyStorage.ITEM);
        if (storage == null || !storage.canReceive()) return;

        // Capped by both the configured transfer rate and the stored energy; for example, a rate
        // of 1000 with 300 stored offers 300.
        int offered = Math.min(JalnetorConfig.cellTransfer(), energy().getEnergyStored());
        int accepted = storage.receiveEnergy(offered, false);
        // Only the accepted amount is consumed, so a nearly full item never costs more than it
        // received.
        if (accepted > 0) {
            energy().consume(accepted);
            setChanged();
        }
    }
}
