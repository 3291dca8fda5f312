package net.jalnetor.mod.blockentity;

import net.jalnetor.mod.config.JalnetorConfig;
import net.jalnetor.mod.energy.MachineEnergyStorage;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.energy.IEnergyStorage;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.items.ItemStackHandler;

/**
 * The base of every machine: item slots, {@link PressureTank pressure tanks} and an energy buffer,
 * the synced {@link MachineData} fields, and the server cycle.
 *
 * Each server tick the machine runs {@link #tickMachine()}, then pushes gas and energy into its
 * neighbours when it is a source of them, and syncs its tanks to the client.
 */
public abstract class AbstractMachineBlockEntity extends BlockEntity {
    /** Client-sync cadence, in ticks. */
    private static final int SYNC_INTERVAL = 10;

    private static final Direction[] ALL = Direction.values();

    /* The MachineData values 0-7, read through containerData(). */
    protected int progress;
    protected int maxProgress;
    protected int status;
    protected int barPressure;
    protected int barTarget;
    protected int heat;
    protected int heatTarget;
    protected int soil;

    private final MachineEnergyStorage energy;
    private final PressureTank[] tanks;
    private final ItemStackHandler items;
    private final IFluidHandler fluidHandler = new MachineFluidHandler();

    private final ContainerData data = new ContainerData() {
        @Override
        public int get(int index) {
            return readData(index);
        }

        @Override
        public void set(int index, int value) {
            writeData(index, value);
        }

        @Override
        public int getCount() {
            return MachineData.SIZE;
        }
    };

    /** True while the machine ticks, so its own inserts reach the slots {@link #canInsert} closes. */
    private boolean working;

    /** Marks that the contents have changed since the last update was sent to the client. */
    private boolean clientDirty = true;

    protected AbstractMachineBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state,
                                         int slots, int tanks, int maxReceive, int maxExtract) {
        this(type, pos, state, slots, tanks, maxReceive, maxExtract, JalnetorConfig.energyCapacity());
    }

    protected AbstractMachineBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state,
                                         int slots, int tanks, int maxReceive, int maxExtract, int energyCapacity) {
        this(type, pos, state, slots, tanks, maxReceive, maxExtract, energyCapacity, JalnetorConfig.tankCapacity());
    }

    protected AbstractMachineBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state,
                                         int slots, int tanks, int maxReceive, int maxExtract,
                                         int energyCapacity, int tankCapacity) {
        super(type, pos, state);
        this.energy = new MachineEnergyStorage(energyCapacity, maxReceive, maxExtract, this::setChanged);
        this.tanks = new PressureTank[tanks];
        for (int i = 0; i < tanks; i++) {
            this.tanks[i] = new PressureTank(tankCapacity, this::setChanged);
        }
        this.items = new ItemStackHandler(slots) {
            @Override
            public boolean isItemValid(int slot, ItemStack stack) {
                return working || canInsert(slot);
            }

            @Override
            protected void onContentsChanged(int slot) {
                setChanged();
            }
        };
    }

    /** One tick of the machine's own work, on the server. */
    protected abstract void tickMachine();

    /* -- hooks -- */

    /** Whether gas from outside may go into {@code tank}. */
    public boolean canFill(int tank) {
        return true;
    }

    /** Whether gas may be taken out of {@code tank} from outside. */
    public boolean canDrain(int tank) {
        return true;
    }

    /** Whether {@code tank} takes this gas from outside. */
    public boolean acceptsFluid(int tank, FluidStack stack) {
        return true;
    }

    /** Whether items may be put into {@code slot} from outside. */
    public boolean canInsert(int slot) {
        return true;
    }

    /** The tank a fill from outside tries first. */
    public int preferredTank(FluidStack stack) {
        return 0;
    }

    /** Screen position of {@code slot}: the input left of the progress arrow, the next one right of it. */
    public int[] slotPosition(int slot) {
        return new int[] {56 + slot * 60, 35};
    }

    /** Whether the machine pushes its gas into its neighbours. */
    protected boolean pushesFluid() {
        return false;
    }

    /** Whether the machine pushes its energy into its neighbours. */
    protected boolean pushesEnergy() {
        return false;
    }

    /** The value at a {@link MachineData} index. */
    protected int readData(int index) {
        return switch (index) {
            case MachineData.PROGRESS -> progress;
            case MachineData.MAX_PROGRESS -> maxProgress;
            case MachineData.STATUS -> status;
            case MachineData.BAR_PRESSURE -> barPressure;
            case MachineData.BAR_TARGET -> barTarget;
            case MachineData.HEAT -> heat;
            case MachineData.HEAT_TARGET -> heatTarget;
            case MachineData.SOIL -> soil;
            default -> 0;
        };
    }

    protected void writeData(int index, int value) {
        switch (index) {
            case MachineData.PROGRESS -> progress = value;
            case MachineData.MAX_PROGRESS -> maxProgress = value;
            case MachineData.STATUS -> status = value;
            case MachineData.BAR_PRESSURE -> barPressure = value;
            case MachineData.BAR_TARGET -> barTarget = value;
            case MachineData.HEAT -> heat = value;
            case MachineData.HEAT_TARGET -> heatTarget = value;
            case MachineData.SOIL -> soil = value;
            default -> { }
        }
    }

    /** Whether the input tank (tank 0) has reached the working pressure. */
    protected boolean inputPressurised() {
        return tanks.length > 0 && tanks[0].pressurised();
    }

    /* -- accessors -- */

    public MachineEnergyStorage energy() {
        return energy;
    }

    public PressureTank tank(int index) {
        return tanks[index];
    }

    public int tankCount() {
        return tanks.length;
    }

    public int slotCount() {
        return items.getSlots();
    }

    public ItemStackHandler items() {
        return items;
    }

    /** The fluid handler exposed to pipes and other blocks. */
    public IFluidHandler fluidHandler() {
        return fluidHandler;
    }

    public ContainerData containerData() {
        return data;
    }

    /* -- server cycle -- */

    public void serverTick() {
        working = true;
        tickMachine();
        working = false;
        if (pushesFluid()) {
            pushFluid();
        }
        if (pushesEnergy()) {
            pushEnergy();
        }
        syncToClient();
    }

    /**
     * Pushes the drainable tanks into the fluid handlers around. A pipe that is already full is
     * compressed, at most {@code compressionRate} mB a tick, up to {@code sourcePressure} bar.
     */
    private void pushFluid() {
        int rate = JalnetorConfig.PIPE_TRANSFER_RATE.get();
        for (Direction direction : ALL) {
            BlockPos target = worldPosition.relative(direction);
            IFluidHandler handler = level.getCapability(Capabilities.FluidHandler.BLOCK, target, direction.getOpposite());
            if (handler == null) {
                continue;
            }
            GasPipeBlockEntity pipe = level.getBlockEntity(target) instanceof GasPipeBlockEntity p ? p : null;
            for (int i = 0; i < tanks.length; i++) {
                if (!canDrain(i) || tanks[i].isEmpty()) {
                    continue;
                }
                FluidStack offered = tanks[i].drain(rate, IFluidHandler.FluidAction.SIMULATE);
                int moved = handler.fill(offered, IFluidHandler.FluidAction.EXECUTE);
                if (moved <= 0 && pipe != null && pipe.tank().room() <= 0) {
                    int room = Math.min(JalnetorConfig.compressionRate(),
                            pipe.tank().headroomTo(JalnetorConfig.sourcePressure()));
                    moved = pipe.tank().forceFill(offered, room, IFluidHandler.FluidAction.EXECUTE);
                }
                if (moved > 0) {
                    tanks[i].drain(moved, IFluidHandler.FluidAction.EXECUTE);
                }
            }
        }
    }

    /** Pushes energy into the energy handlers around that accept it. */
    private void pushEnergy() {
        for (Direction direction : ALL) {
            if (energy.getEnergyStored() <= 0) {
                return;
            }
            IEnergyStorage target = level.getCapability(Capabilities.EnergyStorage.BLOCK,
                    worldPosition.relative(direction), direction.getOpposite());
            // Cables pull from machines themselves; pushed into, a cable could hand the energy straight back.
            if (target == null || !target.canReceive()
                    || level.getBlockEntity(worldPosition.relative(direction)) instanceof EnergyCableBlockEntity) {
                continue;
            }
            int moved = target.receiveEnergy(energy.extractEnergy(Integer.MAX_VALUE, true), false);
            energy.consume(moved);
        }
    }

    /* -- sync -- */

    private void syncToClient() {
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
        tag.put("items", items.serializeNBT(registries));
        ListTag tankList = new ListTag();
        for (PressureTank tank : tanks) {
            tankList.add(tank.writeToNBT(registries, new CompoundTag()));
        }
        tag.put("tanks", tankList);
        tag.putInt("energy", energy.getEnergyStored());
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        if (tag.contains("items")) {
            items.deserializeNBT(registries, tag.getCompound("items"));
        }
        ListTag tankList = tag.getList("tanks", Tag.TAG_COMPOUND);
        for (int i = 0; i < tanks.length && i < tankList.size(); i++) {
            tanks[i].readFromNBT(registries, tankList.getCompound(i));
        }
        energy.setEnergy(tag.getInt("energy"));
    }

    /* -- client synchronisation -- */

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        saveAdditional(tag, registries);
        return tag;
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    /**
     * The handler pipes and other blocks see: fills go to the preferred tank first, then to the
     * first tank that takes them, as {@link #canFill} and {@link #acceptsFluid} allow; drains come
     * from the tanks {@link #canDrain} opens.
     */
    private final class MachineFluidHandler implements IFluidHandler {
        @Override
        public int getTanks() {
            return tanks.length;
        }

        @Override
        public FluidStack getFluidInTank(int tank) {
            return tanks[tank].getFluid();
        }

        @Override
        public int getTankCapacity(int tank) {
            return tanks[tank].getCapacity();
        }

        @Override
        public boolean isFluidValid(int tank, FluidStack stack) {
            return canFill(tank) && acceptsFluid(tank, stack) && tanks[tank].isFluidValid(stack);
        }

        @Override
        public int fill(FluidStack resource, FluidAction action) {
            if (resource.isEmpty()) {
                return 0;
            }
            // The preferred tank first (pass -1), then every tank in order.
            for (int pass = -1; pass < tanks.length; pass++) {
                int i = pass < 0 ? preferredTank(resource) : pass;
                if (i < 0 || i >= tanks.length || !isFluidValid(i, resource)) {
                    continue;
                }
                int filled = tanks[i].fill(resource, action);
                if (filled > 0) {
                    return filled;
                }
            }
            return 0;
        }

        @Override
        public FluidStack drain(FluidStack resource, FluidAction action) {
            for (int i = 0; i < tanks.length; i++) {
                if (canDrain(i) && FluidStack.isSameFluidSameComponents(tanks[i].getFluid(), resource)) {
                    return tanks[i].drain(resource, action);
                }
            }
            return FluidStack.EMPTY;
        }

        @Override
        public FluidStack drain(int maxDrain, FluidAction action) {
            for (int i = 0; i < tanks.length; i++) {
                if (canDrain(i) && !tanks[i].isEmpty()) {
                    return tanks[i].drain(maxDrain, action);
                }
            }
            return FluidStack.EMPTY;
        }
    }
}
