package net.jalnetor.mod.blockentity;

import net.jalnetor.mod.advancement.JalnetorAdvancements;
import net.jalnetor.mod.api.PressureVessel;
import net.jalnetor.mod.config.JalnetorConfig;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Explosions when pressurised machinery opens above the decompression bar.
 *
 * <p>Below {@link JalnetorConfig#decompressionBar} nothing is blown. Above it the yield, in
 * TNT equivalents, doubles with every further bar, starting at
 * {@link JalnetorConfig#decompressionTnt} and capped at
 * {@link JalnetorConfig#decompressionMaxCharges} charges of
 * {@link JalnetorConfig#decompressionMaxPower}.
 */
public final class Decompression {

    /** Explosion power of one TNT charge. */
    public static final float TNT_POWER = 4f;

    private Decompression() {
    }

    /**
     * The TNT-equivalent yield of an opening at {@code bar}:
     * {@code decompressionTnt * 2^(bar - decompressionBar)}, capped by {@link #ceilingTnt()}.
     * 0 below the decompression bar.
     */
    public static float yieldOf(float bar) {
        float threshold = JalnetorConfig.decompressionBar();
        if (bar < threshold) {
            return 0f;
        }
        double above = bar - threshold;
        double equivalent = JalnetorConfig.decompressionTnt() * Math.pow(2, above);
        return (float) Math.min(equivalent, ceilingTnt());
    }

    /**
     * The largest yield an opening can have: the maximum number of charges, each at maximum
     * power. A charge of power {@code p} carries {@code cube(p / TNT_POWER)} TNT equivalents.
     */
    private static float ceilingTnt() {
        return JalnetorConfig.decompressionMaxCharges()
                * cube(JalnetorConfig.decompressionMaxPower() / TNT_POWER);
    }

    /**
     * Blows an opening at {@code bar} as a number of explosions spread around the origin.
     *
     * @return {@code false} without touching the level when the bar is below the decompression bar,
     *     so a caller can play its own effects for the small cases
     */
    public static boolean blow(ServerLevel level, BlockPos origin, float bar) {
        float tnt = yieldOf(bar);
        if (tnt <= 0) {
            return false;
        }
        int charges = Math.min(Math.max(1, Math.round(tnt)), JalnetorConfig.decompressionMaxCharges());
        // Each charge carries an equal share of the yield; power is the cube root of that share.
        float power = Math.min(TNT_POWER * (float) Math.cbrt(tnt / charges),
                JalnetorConfig.decompressionMaxPower());
        // Charges scatter wider the more there are, up to twelve blocks; the first lands at the origin.
        double spread = Math.min(12, 1 + charges * 0.4);
        announce(level, origin, charges);
        for (int i = 0; i < charges; i++) {
            double x = origin.getX() + 0.5 + offset(level, spread, i, charges);
            double y = origin.getY() + 0.5 + offset(level, spread * 0.6, i, charges);
            double z = origin.getZ() + 0.5 + offset(level, spread, i, charges);
            level.explode(null, x, y, z, power, false, Level.ExplosionInteraction.BLOCK);
        }
        return true;
    }

    private static double offset(ServerLevel level, double spread, int i, int charges) {
        return i == 0 || charges == 1 ? 0 : (level.random.nextDouble() - 0.5) * 2 * spread;
    }

    /** One loud sound for the whole opening, with particles scaled by the charge count. */
    private static void announce(ServerLevel level, BlockPos origin, int charges) {
        level.playSound(null, origin, SoundEvents.GENERIC_EXPLODE.value(),
                SoundSource.BLOCKS, 4f, 0.4f + level.random.nextFloat() * 0.2f);
        level.sendParticles(ParticleTypes.EXPLOSION_EMITTER,
                origin.getX() + 0.5, origin.getY() + 0.5, origin.getZ() + 0.5,
                Math.min(8, charges), 1.0, 1.0, 1.0, 0.0);
    }

    private static float cube(float value) {
        return value * value * value;
    }

    /**
     * The working bar of whatever machinery sits at {@code pos}: a sealed chamber's pressure,
     * a gas pipe's, a {@link PressureVessel}'s, or the highest of a machine's tanks. 0 for
     * anything else.
     */
    public static float pressureOf(Level level, BlockPos pos, BlockState state) {
        if (level.getBlockEntity(pos) instanceof ChamberValveBlockEntity valve) {
            return valve.chamber().sealed() ? valve.chamberBar() : 0f;
        }
        if (level.getBlockEntity(pos) instanceof GasPipeBlockEntity pipe) {
            return pipe.tank().bar();
        }
        if (level.getBlockEntity(pos) instanceof PressureVessel vessel) {
            return vessel.heldBar();
        }
        if (level.getBlockEntity(pos) instanceof AbstractMachineBlockEntity machine) {
            float worst = 0f;
            for (int i = 0; i < machine.tankCount(); i++) {
                worst = Math.max(worst, machine.tank(i).bar());
            }
            return worst;
        }
        return 0f;
    }

    /**
     * Blows pressurised machinery that is being broken, granting the decompression advancement
     * to the player who broke it if anything was blown.
     */
    public static void onBroken(Level level, BlockPos pos, BlockState state, Player opener) {
        if (!(level instanceof ServerLevel sl)) {
            return;
        }
        if (Decompression.blow(sl, pos, Decompression.pressureOf(level, pos, state))) {
            if (opener instanceof ServerPlayer sp) {
                JalnetorAdvancements.grant(sp, "decompression");
            }
        }
    }
}
