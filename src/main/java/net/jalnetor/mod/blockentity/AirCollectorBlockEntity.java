package net.jalnetor.mod.blockentity;

import net.jalnetor.mod.api.Atmosphere;
import net.jalnetor.mod.api.GasRegistry;
import net.jalnetor.mod.config.JalnetorConfig;
import net.jalnetor.mod.registry.ModBlockEntities;
import net.jalnetor.mod.registry.ModFluids;
import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

/**
 * Collects the gases of the dimension's {@link Atmosphere} while open to the sky (or
 * always, in a dimension with a ceiling). Every {@link JalnetorConfig#collectorInterval()}
 * ticks it yields an amount of the minor gas scaled by {@code yield} and by the
 * greenery within {@link JalnetorConfig#collectorRadius}, plus {@code majorShare} times
 * that amount of the major gas.
 *
 * <p>Both gases are pushed out. A cycle is skipped when either tank lacks room or the
 * machine lacks energy.
 */
public class AirCollectorBlockEntity extends AbstractMachineBlockEntity {
    private static final int TANK_MAJOR = 0;
    private static final int TANK_MINOR = 1;

    /** Leaves, crops, flowers and plants counted within {@code collectorRadius} on the last cycle. */
    private int greenery;

    public AirCollectorBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.AIR_COLLECTOR.get(), pos, state, 0, 2, JalnetorConfig.energyTransfer(), 0);
    }

    /**
     * No tank accepts fluid from outside; only the collector's own fill() adds gas.
     */
    @Override
    public boolean canFill(int tank) {
        return false;
    }

    @Override
    protected boolean pushesFluid() {
        return true;
    }

    public int greenery() {
        return greenery;
    }

    @Override
    protected void tickMachine() {
        // Re-read every tick, so a changed interval takes effect at once.
        maxProgress = JalnetorConfig.collectorInterval();
        Atmosphere atmosphere = atmosphere();
        // Losing the sky, or having no atmosphere, restarts the interval from zero.
        if (atmosphere == null || !openToTheAir()) {
            progress = 0;
            status = MachineData.STATUS_IDLE;
            return;
        }
        progress++;
        status = MachineData.STATUS_RUNNING;
        if (progress < maxProgress) {
            return;
        }
        progress = 0;
        greenery = countGreenery();
        // For example, a yieldPerCycle of 4 with a yield of 0.5 gives 2. Even when the product
        // rounds to 0, a cycle still yields 1.
        int minor = Math.max(1, Math.round(yieldPerCycle(greenery) * atmosphere.yield()));
        // For example, a minor amount of 2 with a majorShare of 4 gives 8 of the major gas.
        int major = minor * atmosphere.majorShare();
        // Both tanks are checked before energy is spent, so a full tank costs nothing, and neither
        // gas is added without the other.
        if (!roomFor(atmosphere, major, minor)) {
            status = MachineData.STATUS_FULL;
            return;
        }
        if (!energy().consume(JalnetorConfig.collectorEnergy())) {
            status = MachineData.STATUS_NO_ENERGY;
            return;
        }
        fill(TANK_MAJOR, atmosphere.major(), major);
        fill(TANK_MINOR, atmosphere.minor(), minor);
        setChanged();
    }

    /** The dimension's {@link Atmosphere}, or {@code null} for a world without a configured one. */
    public Atmosphere atmosphere() {
        return level == null ? null : GasRegistry.atmosphere(level.dimension().location().toString());
    }

    /** True when this dimension has a ceiling or no sky light, or the machine is open to the sky. */
    private boolean openToTheAir() {
        // Dimensions with a ceiling or without sky light always count as open. Elsewhere, only the
        // block above must see the sky.
        return level.dimensionType().hasCeiling() || !level.dimensionType().hasSkyLight()
                || level.canSeeSky(worldPosition.above());
    }

    private void fill(int tank, String gas, int amount) {
        tank(tank).fill(new FluidStack(ModFluids.source(gas), amount), IFluidHandler.FluidAction.EXECUTE);
    }

    private boolean roomFor(Atmosphere atmosphere, int major, int minor) {
        // This is simulate only, and the whole amount must fit; a partial fit counts as no room.
        return tank(TANK_MAJOR).fill(new FluidStack(ModFluids.source(atmosphere.major()), major), IFluidHandler.FluidAction.SIMULATE) >= major
                && tank(TANK_MINOR).fill(new FluidStack(ModFluids.source(atmosphere.minor()), minor), IFluidHandler.FluidAction.SIMULATE) >= minor;
    }

    /**
     * The per-cycle yield with {@code plants} greenery counted: {@code collectorBaseYield}
     * scaled linearly up to its {@code collectorMaxBonus} multiple at
     * {@code collectorPlantTarget} plants (and flat beyond). Never below one.
     */
    private int yieldPerCycle(int plants) {
        // The floor of 1 keeps the division defined when the target is configured as 0 or below.
        int target = Math.max(1, JalnetorConfig.collectorPlantTarget());
        float growth = Math.min(1.0F, (float) plants / target);
        // For example, with a target of 20, 10 plants, a max bonus of 3 and a base of 5: growth is
        // 0.5, the multiplier is 2.0, and the yield is 10.
        float multiplier = 1.0F + growth * (JalnetorConfig.collectorMaxBonus() - 1.0F);
        return Math.max(1, Math.round(JalnetorConfig.collectorBaseYield() * multiplier));
    }

    /** Leaves, crops, flowers and plants within {@code collectorRadius} of the machine. */
    private int countGreenery() {
        // This scans a cube of (2r+1)^3 blocks, e.g. 729 for a radius of 4, once per cycle. A
        // negative radius counts nothing.
        int radius = JalnetorConfig.collectorRadius();
        int count = 0;
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        for (int x = -radius; x <= radius; x++) {
            for (int y = -radius; y <= radius; y++) {
                for (int z = -radius; z <= radius; z++) {
                    cursor.set(worldPosition.getX() + x, worldPosition.getY() + y, worldPosition.getZ() + z);
                    if (isGreen(level.getBlockState(cursor))) {
                        count++;
                    }
                }
            }
        }
        return count;
    }

    private static boolean isGreen(BlockState state) {
        return state.is(BlockTags.LEAVES) || state.is(BlockTags.CROPS) || state.is(BlockTags.FLOWERS)
                || state.is(BlockTags.SAPLINGS) || state.is(BlockTags.REPLACEABLE_BY_TREES);
    }
}
