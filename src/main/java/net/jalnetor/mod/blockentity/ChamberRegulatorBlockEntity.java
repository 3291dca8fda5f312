/*
 * Relieves a chamber's pressure down to an adjustable set point. On its first tickMachine call the
 * machine registers with ChamberRegistry, and it unregisters in setRemoved. Each tick it locates a
 * valve on one of its six neighbours and publishes the target and the rounded chamber pressure.
 * When the pressure exceeds the set point, it spends energy to bleed up to chamberFillRate of the
 * chamber's gas into tank 0. The set point is saved to NBT and exposed through the MachineData
 * index SETPOINT.
 */
package net.jalnetor.mod.blockentity;

import net.jalnetor.mod.chamber.ChamberRegistry;
import net.jalnetor.mod.config.JalnetorConfig;
import net.jalnetor.mod.registry.ModBlockEntities;
import net.jalnetor.mod.registry.ModFluids;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

/**
 * Reads the chamber behind an adjacent valve and, when its pressure is above the
 * {@link #setpoint}, bleeds the chamber's gas into this machine's tank. Gas the tank
 * cannot take is vented.
 */
public class ChamberRegulatorBlockEntity extends AbstractMachineBlockEntity {
    /**
     * This value is used for new machines and for saved data that lacks a "setpoint" key.
     */
    private static final int DEFAULT_SETPOINT = 10;
    /** Ticks between hisses while venting gas. */
    private static final int HISS_INTERVAL = 40;

    private int setpoint = DEFAULT_SETPOINT;

    /** The adjacent valve, looked up each tick. */
    private ChamberValveBlockEntity valve;
    /**
     * This flag is not saved, so a reloaded machine registers again on its first tick.
     */
    private boolean registered;

    public ChamberRegulatorBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.CHAMBER_REGULATOR.get(), pos, state, 0, 1, JalnetorConfig.energyTransfer(), 0);
    }

    public int setpoint() {
        return setpoint;
    }

    /** Shifts the set point by {@code delta}, kept within 0 to 200. */
    public void adjustSetpoint(int delta) {
        // For example, with a set point of 195, adding 10 gives 200, and subtracting 10 from 5
        // gives 0.
        setpoint = Math.clamp(setpoint + delta, 0, 200);
        setChanged();
    }

    /** The feeding valve this tick, or {@code null}. */
    public ChamberValveBlockEntity valve() {
        return valve;
    }

    @Override
    protected boolean pushesFluid() {
        return true;
    }

    @Override
    protected void tickMachine() {
        if (!registered) {
            ChamberRegistry.addRegulator(level, this);
            registered = true;
        }
        valve = findValve();
        barTarget = setpoint;
        // The chamber pressure is rounded for display, so 10.6 bar shows as 11, and it shows 0
        // when no valve is found.
        barPressure = valve == null ? 0 : Math.round(valve.chamberBar());
        if (valve == null) {
            status = MachineData.STATUS_NOT_SEALED;
            return;
        }
        // For example, 12.5 bar against a set point of 10 gives 2.5, so relief starts; exactly 10
        // bar leaves the machine idle.
        float over = valve.chamberBar() - setpoint;
        if (over <= 0.0F) {
            status = MachineData.STATUS_IDLE;
            return;
        }
        relieve(over);
    }

    private ChamberValveBlockEntity findValve() {
        // Neighbours are checked in Direction.values() order, and the first valve found wins.
        for (Direction direction : Direction.values()) {
            ChamberValveBlockEntity candidate = ChamberRegistry.valveAt(level, worldPosition.relative(direction));
            if (candidate != null) {
                return candidate;
            }
        }
        return null;
    }

    private void relieve(float over) {
        String gas = valve.chamberGas();
        // When the valve reports no gas, there is nothing to bleed and the machine stays idle.
        if (gas.isEmpty()) {
            status = MachineData.STATUS_IDLE;
            return;
        }
        // While the chamber's wall is endangered, gas is bled even when the tank is full.
        int request = JalnetorConfig.chamberFillRate();
        FluidStack offer = new FluidStack(ModFluids.source(gas), request);
        // The simulated fill only measures the tank's free room and changes nothing.
        int accepted = tank(0).fill(offer, IFluidHandler.FluidAction.SIMULATE);
        // A full tank stops the machine only while the chamber is below its wall limit.
        if (accepted <= 0 && !endangered()) {
            status = MachineData.STATUS_FULL;
            return;
        }
        // Energy is consumed before bleeding, so it is spent even when the valve then yields
        // nothing.
        if (!energy().consume(JalnetorConfig.chamberEnergy())) {
            status = MachineData.STATUS_NO_ENERGY;
            return;
        }
        // With a request of 100 and room for 40, only 40 is bled. With no room while endangered,
        // the full 100 is bled and all of it is vented.
        int bled = valve.bleed(accepted > 0 ? Math.min(request, accepted) : request);
        if (bled <= 0) {
            status = MachineData.STATUS_IDLE;
            return;
        }
        // The same gas stack is reused with the bled amount, and any part the tank rejects goes to
        // dump.
        int kept = tank(0).fill(offer.copyWithAmount(bled), IFluidHandler.FluidAction.EXECUTE);
        // Whatever the tank did not take is vented.
        dump(bled - kept);
        status = MachineData.STATUS_RUNNING;
        setChanged();
    }

    private boolean endangered() {
        // The chamber counts as endangered once its pressure reaches the wall limit, not only when
        // it exceeds it.
        return valve.chamberBar() >= valve.wallLimit();
    }

    /** Vents {@code wasted} gas, with a hiss and a puff of cloud every {@link #HISS_INTERVAL} ticks. */
    private void dump(int wasted) {
        // The surplus is discarded on every call; the sound and particles appear only on ticks
        // where the game time is a multiple of 40.
        if (wasted <= 0 || !(level instanceof ServerLevel sl) || sl.getGameTime() % HISS_INTERVAL != 0) {
            return;
        }
        sl.playSound(null, worldPosition, SoundEvents.FIRE_EXTINGUISH, SoundSource.BLOCKS, 0.6F, 1.7F + sl.random.nextFloat() * 0.3F);
        sl.sendParticles(ParticleTypes.CLOUD, worldPosition.getX() + 0.5, worldPosition.getY() + 0.9,
                worldPosition.getZ() + 0.5, 6, 0.25, 0.1, 0.25, 0.03);
    }

    @Override
    protected int readData(int index) {
        // Only the SETPOINT index is served here; every other index goes to the base machine data.
        return index == MachineData.SETPOINT ? setpoint : super.readData(index);
    }

    @Override
    protected void writeData(int index, int value) {
        if (index == MachineData.SETPOINT) {
            setpoint = value;
        } else {
            super.writeData(index, value);
        }
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putInt("setpoint", setpoint);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // A missing key falls back to 10 rather than to the 0 that getInt would return.
        setpoint = tag.contains("setpoint") ? tag.getInt("setpoint") : DEFAULT_SETPOINT;
    }

    @Override
    public void setRemoved() {
        // With no level there is no registry entry to remove, so the removal is skipped.
        if (level != null) {
            ChamberRegistry.removeRegulator(level, this);
        }
        super.setRemoved();
    }
}
