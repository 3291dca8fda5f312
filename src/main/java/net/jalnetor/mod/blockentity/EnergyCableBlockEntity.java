package net.jalnetor.mod.blockentity;

import net.jalnetor.mod.block.pipe.ConduitBlock;
import net.jalnetor.mod.config.JalnetorConfig;
import net.jalnetor.mod.energy.MachineEnergyStorage;
import net.jalnetor.mod.registry.ModBlockEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.energy.IEnergyStorage;

/**
 * The cable that carries FE between machines. Each tick it pulls from connected neighbours
 * that offer energy, evens out its charge with connected cables, and pushes to connected
 * neighbours it did not pull from this tick.
 */
public class EnergyCableBlockEntity extends BlockEntity {

    private static final Direction[] DIRS = Direction.values();

    private final MachineEnergyStorage buffer = new MachineEnergyStorage(
            JalnetorConfig.cableBuffer(), JalnetorConfig.cableTransfer(), JalnetorConfig.cableTransfer(),
            this::setChanged);

    public EnergyCableBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.ENERGY_CABLE.get(), pos, state);
    }

    public IEnergyStorage energy() {
        return buffer;
    }

    public MachineEnergyStorage storage() {
        return buffer;
    }

    public void serverTick() {
        if (!(level instanceof ServerLevel)) {
            return;
        }
        // Faces pulled from this tick are skipped when pushing, so energy isn't handed straight back.
        boolean[] drainedFrom = new boolean[DIRS.length];
        pull(drainedFrom);
        balance();
        push(drainedFrom);
    }

    /** Tops the buffer up from connected faces. Stops once full. */
    private void pull(boolean[] drainedFrom) {
        int rate = JalnetorConfig.cableTransfer();
        for (Direction side : DIRS) {
            int space = buffer.capacity() - buffer.getEnergyStored();
            if (space <= 0) {
                return;
            }
            IEnergyStorage source = neighbour(side);
            if (source == null || !source.canExtract()) {
                continue;
            }
            int taken = source.extractEnergy(Math.min(rate, space), false);
            if (taken > 0) {
                buffer.generate(taken);
                drainedFrom[side.ordinal()] = true;
            }
        }
    }

    /** Moves half the difference to each connected cable holding less. */
    private void balance() {
        int rate = JalnetorConfig.cableTransfer();
        for (Direction side : DIRS) {
            if (!ConduitBlock.isConnected(getBlockState(), side)) {
                continue;
            }
            if (!(level.getBlockEntity(worldPosition.relative(side)) instanceof EnergyCableBlockEntity peer)) {
                continue;
            }
            int gap = buffer.getEnergyStored() - peer.buffer.getEnergyStored();
            if (gap <= 1) { // a one-point difference can't be split
                continue;
            }
            int moved = peer.buffer.generate(Math.min(rate, gap / 2));
            if (moved > 0) {
                buffer.consume(moved);
            }
        }
    }

    /** Pushes to connected faces that accept energy, skipping those pulled from this tick. */
    private void push(boolean[] drainedFrom) {
        int rate = JalnetorConfig.cableTransfer();
        for (Direction side : DIRS) {
            if (buffer.getEnergyStored() <= 0) {
                return;
            }
            if (drainedFrom[side.ordinal()]) {
                continue;
            }
            IEnergyStorage target = neighbour(side);
            if (target == null || !target.canReceive()) {
                continue;
            }
            int moved = target.receiveEnergy(Math.min(rate, buffer.getEnergyStored()), false);
            if (moved > 0) {
                buffer.consume(moved);
            }
        }
    }

    /**
     * The energy capability on the far side. {@code getCapability} wants the queried block's
     * face, which is opposite the one we're standing on.
     */
    private IEnergyStorage neighbour(Direction side) {
        // Only connected faces; neighbouring cables are handled by balance().
        BlockPos at = worldPosition.relative(side);
        if (!ConduitBlock.isConnected(getBlockState(), side)
                || level.getBlockEntity(at) instanceof EnergyCableBlockEntity) {
            return null;
        }
        return level.getCapability(Capabilities.EnergyStorage.BLOCK, at, side.getOpposite());
    }

    // ---- persistence --------------------------------------------------------------------

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putInt("energy", buffer.getEnergyStored());
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        buffer.setEnergy(tag.getInt("energy"));
    }
}
