package net.jalnetor.mod.blockentity;

import net.jalnetor.mod.block.pipe.ConduitBlock;
import net.jalnetor.mod.config.JalnetorConfig;
import net.jalnetor.mod.registry.ModBlockEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

/**
 * The block entity behind a gas pipe.
 *
 * Each server tick the pipe levels its contents with connected pipes, pushes gas into
 * connected machines while pressurised, pulls gas from connected machines into its free
 * space, runs the pressure safety check and then syncs changes to the client.
 */
public class GasPipeBlockEntity extends BlockEntity {
    /** Client-sync cadence, in ticks. */
    private static final int SYNC_INTERVAL = 10;

    /**
     * Direction.values() returns a fresh array on each call, so it is cached once instead of being
     * copied on every tick.
     */
    private static final Direction[] ALL = Direction.values();

    private final PressureTank tank;

    /** Marks that the tank has changed since the last update was sent to the client. */
    private boolean clientDirty = true;

    public GasPipeBlockEntity(BlockPos pos, BlockState state) {
        this(ModBlockEntities.GAS_PIPE.get(), pos, state);
    }

    protected GasPipeBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
        // The tank calls this entity's setChanged on every change, which both marks the chunk for
        // saving and flags the tank for the next client sync.
        this.tank = new PressureTank(JalnetorConfig.pipeCapacity(), this::setChanged);
    }

    public PressureTank tank() {
        return tank;
    }

    public IFluidHandler fluidHandler() {
        return tank;
    }

    /* -- server cycle -- */

    public void serverTick() {
        // Client copies never move gas; all transfers happen on the server.
        if (!(level instanceof ServerLevel serverLevel)) {
            return;
        }

        int rate = JalnetorConfig.PIPE_TRANSFER_RATE.get();

        // Equalise with neighbouring pipes first, then exchange with machines.
        balanceWithPipes(rate);
        // Delivery runs before collection, so room freed by pushing into machines can be refilled
        // from them in the same tick.
        deliverToMachines(rate);
        collectFromMachines(rate);

        // The safety check runs after all transfers; syncing is skipped when it returns true.
        if (PressureSafety.check(serverLevel, worldPosition, tank)) {
            return;
        }

        syncToClient();
    }

    /**
     * Levels the contents with each connected neighbouring pipe.
     */
    private void balanceWithPipes(int rate) {
        for (Direction direction : ALL) {
            if (!isConnected(direction)) {
                continue;
            }
            if (!(level.getBlockEntity(worldPosition.relative(direction)) instanceof GasPipeBlockEntity other)) {
                continue;
            }

            equalise(other, rate);
        }
    }

    /**
     * Gas only flows from this pipe to a pipe holding less. The neighbour's own tick covers the
     * other direction. For example, 100 against 40 gives a difference of 60, so min(rate, 30)
     * moves; with rate ≥ 30 both end at 70.
     */
    private void equalise(GasPipeBlockEntity other, int rate) {
        FluidStack mine = tank.getFluid();
        if (mine.isEmpty()) {
            return;
        }

        FluidStack theirs = other.tank.getFluid();
        if (!theirs.isEmpty() && theirs.getFluid() != mine.getFluid()) {
            return;
        }

        int difference = tank.getFluidAmount() - other.tank.getFluidAmount();
        // A difference of 0 or 1 halves to 0, so there is nothing to move.
        if (difference <= 1) {
            return;
        }

        int move = Math.min(rate, difference / 2);
        // Only what the other pipe actually took is drained, so gas is never created or lost.
        int moved = other.tank.forceFill(mine.copyWithAmount(move), move, IFluidHandler.FluidAction.EXECUTE);
        if (moved > 0) {
            tank.drain(moved, IFluidHandler.FluidAction.EXECUTE);
        }
    }

    /**
     * Pushes gas into connected non-pipe fluid handlers while the pipe is pressurised.
     */
    private void deliverToMachines(int rate) {
        if (!tank.pressurised()) {
            return;
        }

        for (Direction direction : ALL) {
            IFluidHandler target = neighbourHandler(direction);
            // The tank is re-checked for each side because earlier sides may have emptied it.
            if (target == null || tank.isEmpty()) {
                continue;
            }

            // Each connected machine is offered up to rate, so one tick can push up to six times
            // rate in total.
            FluidStack offered = tank.drain(rate, IFluidHandler.FluidAction.SIMULATE);
            if (offered.isEmpty()) {
                continue;
            }

            int accepted = target.fill(offered, IFluidHandler.FluidAction.EXECUTE);
            if (accepted > 0) {
                tank.drain(accepted, IFluidHandler.FluidAction.EXECUTE);
            }
        }
    }

    /**
     * Pulls gas from connected non-pipe fluid handlers into the free space of the tank.
     */
    private void collectFromMachines(int rate) {
        for (Direction direction : ALL) {
            if (tank.room() <= 0) {
                return;
            }

            IFluidHandler source = neighbourHandler(direction);
            if (source == null) {
                continue;
            }

            FluidStack available = source.drain(Math.min(rate, tank.room()), IFluidHandler.FluidAction.SIMULATE);
            if (available.isEmpty()) {
                continue;
            }

            // The simulated fill decides how much is really drained from the source, and the tank
            // is filled with whatever actually came out.
            int accepted = tank.fill(available, IFluidHandler.FluidAction.SIMULATE);
            if (accepted > 0) {
                FluidStack taken = source.drain(available.copyWithAmount(accepted), IFluidHandler.FluidAction.EXECUTE);
                tank.fill(taken, IFluidHandler.FluidAction.EXECUTE);
            }
        }
    }

    private IFluidHandler neighbourHandler(Direction direction) {
        BlockPos target = worldPosition.relative(direction);
        // Only connected sides count, and neighbouring pipes are handled by equalise instead.
        if (!isConnected(direction) || level.getBlockEntity(target) instanceof GasPipeBlockEntity) {
            return null;
        }
        return level.getCapability(Capabilities.FluidHandler.BLOCK, target, direction.getOpposite());
    }

    private boolean isConnected(Direction direction) {
        return ConduitBlock.isConnected(getBlockState(), direction);
    }

    /* -- sync -- */

    private void syncToClient() {
        // Updates go out only on ticks where game time is a multiple of SYNC_INTERVAL. A change
        // between those ticks waits for the next one.
        if (!clientDirty || level.getGameTime() % SYNC_INTERVAL != 0) {
            return;
        }
        clientDirty = false;
        level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_CLIENTS);
    }

    @Override
    public void setChanged() {
        clientDirty = true;
        super.setChanged();
    }

    /* -- persistence -- */

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.put("tank", tank.writeToNBT(registries, new CompoundTag()));
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // Without a saved tank, the empty tank from the constructor is kept.
        if (tag.contains("tank")) {
            tank.readFromNBT(registries, tag.getCompound("tank"));
        }
    }

    /* -- client synchronisation -- */

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // The update tag carries the full tank, so the client copy matches after every block
        // update.
        CompoundTag tag = new CompoundTag();
        saveAdditional(tag, registries);
        return tag;
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }
}
