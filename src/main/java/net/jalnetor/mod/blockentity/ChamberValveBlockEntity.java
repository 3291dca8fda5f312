package net.jalnetor.mod.blockentity;

import java.util.List;

import net.jalnetor.mod.advancement.JalnetorAdvancements;
import net.jalnetor.mod.api.GasProperties;
import net.jalnetor.mod.api.GasRegistry;
import net.jalnetor.mod.chamber.ChamberRegistry;
import net.jalnetor.mod.chamber.ChamberScan;
import net.jalnetor.mod.config.JalnetorConfig;
import net.jalnetor.mod.recipe.ChamberRecipe;
import net.jalnetor.mod.recipe.ChamberRecipeInput;
import net.jalnetor.mod.registry.ModBlockEntities;
import net.jalnetor.mod.registry.ModFluids;
import net.jalnetor.mod.registry.ModRecipes;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

/**
 * The pressure chamber valve. It periodically rescans the room around it into a
 * {@link ChamberScan} and, while the room is sealed, fills it with gas from its tank or, with a
 * redstone signal, evacuates it back into the tank.
 *
 * <p>While sealed it also hurts entities at crushing pressure or in a vacuum, boils ice, snow and
 * water into steam under vacuum, runs {@link ChamberRecipe chamber recipes} on items inside, and
 * bleeds pressure above the wall's rating. Losing the seal at high pressure breaches the chamber.
 */
public class ChamberValveBlockEntity extends AbstractMachineBlockEntity {

    /** Ambient pressure in bar. */
    public static final float AMBIENT = 1f;

    /** How often hazards are evaluated, in ticks. */
    private static final int HAZARD_INTERVAL = 20;
    /** Pressure above which losing the seal is a breach. */
    private static final int BREACH_BAR = 3;
    /** Pressure at which the high-pressure advancement is granted. */
    private static final float HIGH_PRESSURE_BAR = 100f;
    /** Radius around the chamber within which players receive chamber advancements. */
    private static final double WITNESS_RADIUS = 16;
    /** Ticks between boiling checks. */
    private static final int BOIL_INTERVAL = 60;
    /** How often a leaking seal hisses, in ticks. */
    private static final int LEAK_INTERVAL = 30;
    /** Ticks between recipe passes in the chamber. */
    private static final int CRAFT_INTERVAL = 10;

    /** The last scan of the chamber. */
    private ChamberScan chamber = ChamberScan.none();
    /** The chamber's own working bar ({@link #AMBIENT} when empty). */
    private float bar = AMBIENT;
    /** The chamber's own gas; empty when it holds none. */
    private String gasId = "";
    /** The bar of air the gas was let into: the chamber's bar when its gas first came in. */
    private float air = AMBIENT;
    /** Ticks until the next rescan. */
    private int untilRecheck;
    /** The brew being stirred right now - a recipe id joined to the item entity's id, so
        progress restarts when either changes. */
    private String craftKey = "";
    /** Ticks the current brew has been stirring. */
    private int craftTicks;
    /** Whether this chamber is registered with {@link ChamberRegistry}; done on the first tick. */
    private boolean registered;

    public ChamberValveBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.CHAMBER_VALVE.get(), pos, state, 0, 1,
                JalnetorConfig.energyTransfer(), 0);
    }

    public ChamberScan chamber() {
        return chamber;
    }

    public float chamberBar() {
        return bar;
    }

    public String chamberGas() {
        return gasId;
    }

    /** The wall's pressure rating in bar. 0 if unsealed. */
    public float wallLimit() {
        return chamber.sealed() ? chamber.wallBar() : 0f;
    }

    @Override
    protected boolean pushesFluid() {
        return false;
    }

    @Override
    protected void tickMachine() {
        if (!registered) {
            ChamberRegistry.add(level, this);
            registered = true;
        }
        if (--untilRecheck <= 0) {
            untilRecheck = JalnetorConfig.chamberRecheck();
            resurvey();
        }
        // Published every tick, even while unsealed.
        publish();

        if (!chamber.sealed()) {
            status = chamber.result() == ChamberScan.Result.NO_ROOM
                    ? MachineData.STATUS_BURIED : MachineData.STATUS_NOT_SEALED;
            return;
        }

        if (level.hasNeighborSignal(worldPosition)) {
            evacuate();
        } else {
            pressurise();
        }
        hazards();
        boil();
        craft();
        leak();
        rewardPressure();
    }

    /**
     * Grants the high-pressure advancement to players within 32 blocks, checked once a second
     * while the chamber is at or above {@value HIGH_PRESSURE_BAR} bar.
     */
    private void rewardPressure() {
        if (bar < HIGH_PRESSURE_BAR || !(level instanceof ServerLevel sl)
                || sl.getGameTime() % HAZARD_INTERVAL != 0) {
            return;
        }
        JalnetorAdvancements.grantNear(
                sl, Vec3.atCenterOf(worldPosition),
                32.0, "high_pressure");
    }

    // ---- chamber recipes ----------------------------------------------------------------

    /**
     * Runs a {@link ChamberRecipe} on the first item entity inside the chamber that matches one,
     * given the chamber's gas and pressure. Ticks accumulate while the same recipe and item stay
     * put; once the recipe's time is reached the input is consumed and the result dropped.
     */
    private void craft() {
        if (!(level instanceof ServerLevel sl) || sl.getGameTime() % CRAFT_INTERVAL != 0) {
            return;
        }
        ItemEntity target = null;
        ChamberRecipeInput gathered = null;
        RecipeHolder<ChamberRecipe> recipe = null;
        Fluid filling = gasId.isEmpty() ? Fluids.EMPTY : ModFluids.source(gasId);
        for (ItemEntity item : level.getEntitiesOfClass(ItemEntity.class, chamber.bounds(),
                it -> it.isAlive() && chamber.contains(it.blockPosition()))) {
            gathered = new ChamberRecipeInput(item.getItem(), filling, bar);
            recipe = sl.getRecipeManager()
                    .getRecipeFor(ModRecipes.CHAMBER.get(), gathered, sl).orElse(null);
            if (recipe != null) {
                target = item;
                break;
            }
        }

        if (recipe == null) {
            craftKey = "";
            craftTicks = 0;
            return;
        }

        String key = recipe.id().toString() + "@" + target.getId();
        if (!key.equals(craftKey)) {
            craftKey = key;
            craftTicks = 0;
        }
        craftTicks += CRAFT_INTERVAL;
        ChamberRecipe brew = recipe.value();
        if (craftTicks < brew.time()) {
            return;
        }

        target.getItem().shrink(brew.count());
        if (target.getItem().isEmpty()) {
            target.discard();
        }
        ItemEntity made = new ItemEntity(sl, target.getX(), target.getY(), target.getZ(),
                brew.result().copy());
        made.setDefaultPickUpDelay();
        sl.addFreshEntity(made);
        JalnetorAdvancements.grantNear(
                sl, target.position(), WITNESS_RADIUS, "chamber_recipe");
        sl.playSound(null, target.blockPosition(), SoundEvents.BREWING_STAND_BREW,
                SoundSource.BLOCKS, 0.8f, 1.2f);
        sl.sendParticles(ParticleTypes.WHITE_SMOKE, target.getX(), target.getY() + 0.3,
                target.getZ(), 12, 0.2, 0.2, 0.2, 0.02);

        // The key resets so the next input of the same brew starts clean.
        craftKey = "";
        craftTicks = 0;
    }

    // ---- boiling ------------------------------------------------------------------------

    /**
     * Under vacuum, boils one block of ice, snow or water source inside the chamber into steam
     * every {@value BOIL_INTERVAL} ticks, as long as the chamber holds no gas other than steam.
     */
    private void boil() {
        if (bar > JalnetorConfig.chamberVacuumBar() || !(level instanceof ServerLevel sl)
                || sl.getGameTime() % BOIL_INTERVAL != 0) {
            return;
        }
        // A chamber holding another gas keeps it.
        if (!gasId.isEmpty() && !gasId.equals("steam")) {
            return;
        }
        BlockPos spot = findBoilable(sl);
        if (spot == null) {
            return;
        }
        GasProperties steam = GasRegistry.byId("steam");
        if (steam == null) {
            return;
        }
        sl.setBlock(spot, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        if (gasId.isEmpty()) {
            air = bar;
        }
        gasId = "steam";
        bar += steam.millibucketsPerBlock() / chamberVolumeCost();
        sl.playSound(null, spot, SoundEvents.FIRE_EXTINGUISH, SoundSource.BLOCKS, 0.5f, 1.8f);
        sl.sendParticles(ParticleTypes.CLOUD, spot.getX() + 0.5, spot.getY() + 0.5,
                spot.getZ() + 0.5, 10, 0.3, 0.3, 0.3, 0.03);
        setChanged();
    }

    /**
     * Returns the first interior cell holding ice, snow, powder snow or a water source, or null.
     * It iterates the cached interior set rather than scanning the box.
     */
    private BlockPos findBoilable(ServerLevel sl) {
        for (long packed : chamber.interior()) {
            BlockPos p = BlockPos.of(packed);
            BlockState s = sl.getBlockState(p);
            if (s.is(Blocks.ICE) || s.is(Blocks.SNOW) || s.is(Blocks.SNOW_BLOCK)
                    || s.is(Blocks.POWDER_SNOW)) {
                return p;
            }
            if (s.is(Blocks.WATER) && s.getFluidState().isSource()) {
                return p;
            }
        }
        return null;
    }

    // ---- seal validation ----------------------------------------------------------------

    /**
     * Re-reads the neighbourhood through {@link ChamberScan#scan}. A breach is detected as the
     * transition {@code sealed -> unsealed} above {@value BREACH_BAR} bar.
     */
    private void resurvey() {
        ChamberScan before = chamber;
        // Seeded with the side the previous scan found the chamber on.
        chamber = ChamberScan.scan(
                level, worldPosition,
                JalnetorConfig.chamberMaxVolume(),
                before.inside());
        if (before.sealed() && !chamber.sealed() && bar > BREACH_BAR) {
            breach(before);
        }
        if (!before.sealed() && chamber.sealed()
                && level instanceof ServerLevel sl) {
            JalnetorAdvancements.grantNear(
                    sl, Vec3.atCenterOf(worldPosition),
                    WITNESS_RADIUS, "chamber_sealed");
        }
        if (!chamber.sealed()) {
            // An unsealed room holds no pressure.
            bar = AMBIENT;
            gasId = "";
        }
    }

    /** Throws and hurts entities that were inside, decompresses and releases the held gas. */
    private void breach(ChamberScan before) {
        if (!(level instanceof ServerLevel sl)) {
            return;
        }
        // Stronger the higher the pressure, capped.
        float power = Math.min(4f, bar / 8f);
        for (LivingEntity entity : inside(before)) {
            Vec3 away = entity.position().subtract(Vec3.atCenterOf(worldPosition)).normalize().scale(power);
            entity.setDeltaMovement(entity.getDeltaMovement().add(away.x, Math.abs(away.y) + 0.4, away.z));
            entity.hurtMarked = true;
            entity.hurt(sl.damageSources().inWall(), bar / 4f);
        }
        // Below the decompression bar nothing is blown, so play a small blast instead.
        if (!Decompression.blow(sl, worldPosition, bar)) {
            sl.playSound(null, worldPosition, SoundEvents.GENERIC_EXPLODE.value(), SoundSource.BLOCKS, 1.4f, 0.6f);
            sl.sendParticles(ParticleTypes.EXPLOSION, worldPosition.getX() + 0.5, worldPosition.getY() + 0.5,
                    worldPosition.getZ() + 0.5, 6, 0.6, 0.6, 0.6, 0.0);
        }
        releaseContents(sl, before);
    }

    /** Releases the gas held above ambient pressure as a {@link GasRelease} burst at the valve. */
    private void releaseContents(ServerLevel sl, ChamberScan sealed) {
        if (gasId.isEmpty()) {
            return;
        }
        int held = Math.round((bar - AMBIENT) * volumeCost(sealed));
        GasRelease.burst(sl, worldPosition, gasId, held);
    }

    private void pressurise() {
        float ceiling = ceiling();
        if (bar >= ceiling) {
            status = MachineData.STATUS_IDLE;
            return;
        }
        FluidStack held = tank(0).getFluid();
        String offered = ModFluids.gasId(held.getFluid());
        if (held.isEmpty() || offered == null) {
            status = MachineData.STATUS_EMPTY;
            return;
        }
        if (!gasId.isEmpty() && !gasId.equals(offered)) {
            // The chamber holds one gas at a time.
            status = MachineData.STATUS_FULL;
            return;
        }

        int room = Math.round((ceiling - bar) * chamberVolumeCost());
        int moved = Math.min(Math.min(JalnetorConfig.chamberFillRate(), room), held.getAmount());
        if (moved <= 0) {
            status = MachineData.STATUS_IDLE;
            return;
        }
        if (!energy().consume(JalnetorConfig.chamberEnergy())) {
            status = MachineData.STATUS_NO_ENERGY;
            return;
        }
        tank(0).drain(moved, IFluidHandler.FluidAction.EXECUTE);
        if (gasId.isEmpty()) {
            air = bar;
        }
        gasId = offered;
        bar += moved / chamberVolumeCost();
        status = MachineData.STATUS_RUNNING;
        setChanged();
    }

    private void evacuate() {
        if (bar <= 0f) {
            status = MachineData.STATUS_IDLE;
            return;
        }
        int wanted = Math.min(JalnetorConfig.chamberFillRate(), Math.round(bar * chamberVolumeCost()));
        int held = heldGas();
        // Held gas goes back into the tank, not the air it was let into; with no gas held the
        // chamber simply pumps down.
        if (held <= 0) {
            gasId = "";
        }
        int accepted = wanted;
        FluidStack produced = null;
        if (!gasId.isEmpty()) {
            produced = new FluidStack(ModFluids.source(gasId), Math.min(wanted, held));
            accepted = tank(0).fill(produced, IFluidHandler.FluidAction.SIMULATE);
            if (accepted <= 0) {
                status = MachineData.STATUS_FULL;
                return;
            }
        }
        if (!energy().consume(JalnetorConfig.chamberEnergy())) {
            status = MachineData.STATUS_NO_ENERGY;
            return;
        }
        if (produced != null) {
            tank(0).fill(produced.copyWithAmount(accepted), IFluidHandler.FluidAction.EXECUTE);
        }
        // Bar shed at the same exchange rate as the fill.
        bar = Math.max(0f, bar - accepted / chamberVolumeCost());
        if (bar <= 0f) {
            gasId = "";
        }
        status = MachineData.STATUS_RUNNING;
        setChanged();
    }

    /**
     * How far this chamber will pump: its setpoint from {@link ChamberRegistry}, or unbounded
     * when the registry reports none (a negative value).
     */
    private float ceiling() {
        float setpoint = ChamberRegistry.setpointFor(this);
        return setpoint < 0 ? Float.MAX_VALUE : setpoint;
    }

    /**
     * Draws up to {@code wanted} mB of held gas out of a sealed chamber, lowering its pressure
     * accordingly. Returns the amount taken.
     */
    public int bleed(int wanted) {
        if (!chamber.sealed() || gasId.isEmpty() || wanted <= 0) {
            return 0;
        }
        float cost = chamberVolumeCost();
        int taken = Math.min(wanted, Math.max(0, heldGas()));
        if (taken <= 0) {
            return 0;
        }
        bar = Math.max(0f, bar - taken / cost);
        if (heldGas() <= 0) {
            gasId = "";
        }
        setChanged();
        return taken;
    }

    /** mB of gas held above the air it was let into. */
    private int heldGas() {
        return Math.round((bar - air) * chamberVolumeCost());
    }

    /** mB needed to move the chamber one bar. */
    private float chamberVolumeCost() {
        return volumeCost(chamber);
    }

    private static float volumeCost(ChamberScan scan) {
        return Math.max(1f, scan.volume() * JalnetorConfig.chamberMbPerBar());
    }

    private void hazards() {
        if (level.getGameTime() % HAZARD_INTERVAL != 0 || !(level instanceof ServerLevel sl)) {
            return;
        }
        boolean crushing = bar >= JalnetorConfig.chamberCrushBar();
        boolean airless = bar <= JalnetorConfig.chamberVacuumBar();
        if (!crushing && !airless) {
            return;
        }
        for (LivingEntity entity : inside(chamber)) {
            if (crushing) {
                entity.hurt(sl.damageSources().inWall(),
                        1f + (bar - JalnetorConfig.chamberCrushBar()) / 6f);
            }
            if (airless) {
                entity.hurt(sl.damageSources().drown(), 2f);
            }
        }
    }

    /**
     * Bleeds pressure above the wall's rating back toward it, hissing every
     * {@value LEAK_INTERVAL} ticks while it does.
     */
    private void leak() {
        float overBy = bar - chamber.wallBar();
        if (overBy <= 0 || !(level instanceof ServerLevel sl)) {
            return;
        }
        bar = Math.max(chamber.wallBar(), bar - overBy * JalnetorConfig.chamberLeakRate());
        status = MachineData.STATUS_FULL;
        if (sl.getGameTime() % LEAK_INTERVAL != 0) {
            return;
        }
        sl.playSound(null, worldPosition, SoundEvents.FIRE_EXTINGUISH, SoundSource.BLOCKS, 0.5f,
                1.9f + sl.random.nextFloat() * 0.2f);
        sl.sendParticles(ParticleTypes.SMOKE, worldPosition.getX() + 0.5, worldPosition.getY() + 1.0,
                worldPosition.getZ() + 0.5, 5, 0.4, 0.2, 0.4, 0.02);
    }

    private List<LivingEntity> inside(ChamberScan scan) {
        if (scan.bounds() == null) {
            return List.of();
        }
        return level.getEntitiesOfClass(LivingEntity.class, scan.bounds(),
                e -> scan.contains(e.blockPosition()));
    }

    /** Pushes chamber status into the synced machine fields. */
    private void publish() {
        barPressure = Math.round(bar);
        barTarget = Math.round(wallLimit());
        // Chamber volume against the configured maximum.
        progress = Math.min(chamber.volume(), Short.MAX_VALUE);
        maxProgress = JalnetorConfig.chamberMaxVolume();
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putFloat("chamber_bar", bar);
        tag.putString("chamber_gas", gasId);
        tag.putFloat("chamber_air", air);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        bar = tag.contains("chamber_bar") ? tag.getFloat("chamber_bar") : AMBIENT;
        gasId = tag.getString("chamber_gas");
        air = tag.contains("chamber_air") ? tag.getFloat("chamber_air") : AMBIENT;
    }

    @Override
    public void setRemoved() {
        if (level != null) ChamberRegistry.remove(level, this);
        super.setRemoved();
    }
}
