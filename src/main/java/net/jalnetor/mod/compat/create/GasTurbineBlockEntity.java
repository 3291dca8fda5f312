/*
 * Turns the turbine's combustion state into Create rotation. Each server tick advances the
 * TurbineCombustion, vents a full exhaust tank into the level, and refreshes the generated
 * rotation when the burn energy changed. Speed is the configured rpm while running, signed by
 * FACING. Stress capacity is energy times stress-per-energy divided by rpm. Tank changes mark the
 * entity for saving and for a throttled client resync, and the combustion state travels in NBT
 * under "combustion" for both saves and client packets.
 */
package net.jalnetor.mod.compat.create;

import com.simibubi.create.content.kinetics.base.GeneratingKineticBlockEntity;

import java.util.List;

import net.jalnetor.mod.advancement.JalnetorAdvancements;
import net.jalnetor.mod.api.PressureVessel;
import net.jalnetor.mod.blockentity.GasRelease;
import net.jalnetor.mod.config.JalnetorConfig;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

/**
 * A Create generator driven by a {@link TurbineCombustion}, which holds the
 * fuel and exhaust tanks. While burning it spins at the configured rpm and
 * provides stress capacity in proportion to the fuel's energy.
 */
public class GasTurbineBlockEntity extends GeneratingKineticBlockEntity implements PressureVessel {
    /**
     * Radius in blocks, passed to grantNear around the turbine's centre, when it starts running.
     */
    private static final double WITNESS_RADIUS = 16;

    /**
     * Resyncs go out only on game ticks divisible by this; state marked dirty at tick 103 is sent
     * at tick 110.
     */
    private static final int SYNC_INTERVAL = 10;

    private final TurbineCombustion combustion = new TurbineCombustion(this::onContentsChanged);
    private final TurbineFluidHandler fluidHandler = new TurbineFluidHandler(combustion);
    /**
     * Set by tank changes through onContentsChanged and cleared once a sync is sent.
     */
    private boolean clientDirty;

    public GasTurbineBlockEntity(BlockPos pos, BlockState state) {
        super(CreateBlocks.GAS_TURBINE_ENTITY.get(), pos, state);
    }

    public IFluidHandler fluidHandler() {
        return fluidHandler;
    }

    @Override
    public float heldBar() {
        return combustion.bar();
    }

    @Override
    public void initialize() {
        super.initialize();
        // Recomputes rotation on load when the turbine has no source, or when its own speed
        // exceeds the network's theoretical speed.
        if (!hasSource() || getGeneratedSpeed() > getTheoreticalSpeed()) updateGeneratedRotation();
    }

    @Override
    public void tick() {
        super.tick();
        // Combustion advances only on the server; clients receive the state through sendData.
        if (!(level instanceof ServerLevel server)) return;
        // Captured before the tick so that transitions can be detected after it.
        var wasRunning = combustion.running();
        var energyBefore = combustion.energy();
        combustion.tick();
        ventExhaust(server);
        // Energy changes only when a burn starts, stops or switches fuel, so rotation is
        // recomputed only then.
        if (combustion.energy() != energyBefore) updateGeneratedRotation();
        // The advancement is granted only on the stopped-to-running transition, not on every burn.
        if (!wasRunning && combustion.running())
            JalnetorAdvancements.grantNear(server, Vec3.atCenterOf(worldPosition), WITNESS_RADIUS, "gas_turbine");
        syncIfDirty(server);
    }

    /** Releases the exhaust into the world once its tank is full. */
    private void ventExhaust(ServerLevel server) {
        if (!combustion.exhaustFull()) return;
        GasRelease.vent(server, worldPosition, combustion.exhaust());
    }

    private void syncIfDirty(ServerLevel server) {
        if (!clientDirty || server.getGameTime() % SYNC_INTERVAL != 0) return;
        clientDirty = false;
        sendData();
    }

    private void onContentsChanged() {
        clientDirty = true;
        setChanged();
    }

    @Override
    public float getGeneratedSpeed() {
        // Returns 0 when not running, or when the block state has no FACING property.
        if (!combustion.running() || !getBlockState().hasProperty(GasTurbineBlock.FACING)) return 0;
        return convertToDirection(JalnetorConfig.turbineRpm(), getBlockState().getValue(GasTurbineBlock.FACING));
    }

    @Override
    public float calculateAddedStressCapacity() {
        // For example, energy 100, stress-per-energy 8 and rpm 50 give 100 * 8 / 50 = 16.
        float capacity = combustion.running()
                ? combustion.energy() * JalnetorConfig.turbineStressPerEnergy() / JalnetorConfig.turbineRpm()
                : 0;
        lastCapacityProvided = capacity;
        return capacity;
    }

    @Override
    public boolean addToGoggleTooltip(List<Component> tooltip, boolean isPlayerSneaking) {
        super.addToGoggleTooltip(tooltip, isPlayerSneaking);
        tooltip.addAll(TurbineGoggles.lines(combustion));
        // Returning true reports that lines were added.
        return true;
    }

    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.write(tag, registries, clientPacket);
        tag.put("combustion", combustion.save(registries));
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.read(tag, registries, clientPacket);
        // getCompound yields an empty tag when the key is absent, so an older tag still loads.
        combustion.load(tag.getCompound("combustion"), registries);
    }
}
