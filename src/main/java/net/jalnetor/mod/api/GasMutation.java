package net.jalnetor.mod.api;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * What a mutagen does to you.
 *
 * Each gas carries a <em>bias</em> — how strongly it favours the good
 * mutations over the bad ones — and every roll uses a seed. The bias decides
 * <em>whether</em> a trait tends to be good or bad and shifts <em>how big</em>
 * the change is, while the seeded roll decides <em>what</em> the change
 * actually is.
 */
public record GasMutation(String gasId, float bias, float scale, List<Trait> traits) {

    public enum Kind {
        HEALTH,
        SPEED,
        DAMAGE,
        ARMOUR,
        KNOCKBACK,
        STEP,
        GLOW,
        REGENERATION,
        RESISTANCE,
        SPEED_BOOST,
        WEAKNESS,
        SLOWNESS
    }

    public record Trait(Kind kind, float amount) {
    }

    /**
     * HEALTH, SPEED, DAMAGE and ARMOUR appear in both pools; their sign comes from magnitude().
     * GLOW is only good, and WEAKNESS and SLOWNESS are only bad.
     */
    private static final Kind[] GOOD = {
            Kind.HEALTH, Kind.SPEED, Kind.DAMAGE, Kind.ARMOUR, Kind.KNOCKBACK, Kind.STEP,
            Kind.REGENERATION, Kind.RESISTANCE, Kind.SPEED_BOOST, Kind.GLOW};

    private static final Kind[] BAD = {
            Kind.HEALTH, Kind.SPEED, Kind.DAMAGE, Kind.ARMOUR, Kind.WEAKNESS, Kind.SLOWNESS};

    /** The range a bias is clamped to. */
    public static final float MIN_BIAS = -1.0f;
    public static final float MAX_BIAS = 1.0f;

    /** Largest random swing of the scale either way. */
    private static final float SCALE_SWING = 0.45f;

    private static final int MAX_TRAITS = 3;

    /**
     * Rolls a change for one target. Deterministic in {@code seed} and
     * {@code gasId}.
     *
     * @param bias       how good this gas tends to be, -1 worst … +1 best
     * @param seed       the seed of this roll
     */
    public static GasMutation roll(String gasId, float bias, long seed) {
        // Mixing the gas id's hash into the seed gives different gases different rolls for the
        // same seed. The same seed and gas always give the same result.
        Random random = new Random(seed * 31L + gasId.hashCode());
        float clampedBias = Math.clamp(bias, MIN_BIAS, MAX_BIAS);

        // Size first: how strongly this mutation grips at all.
        float scale = 1.0f + clampedBias * 0.25f + (random.nextFloat() - 0.5f) * 2f * SCALE_SWING;
        // Before the clamp, the scale lies between 0.30 and 1.70, e.g. bias 1 with a centred draw
        // gives 1.25. The clamp therefore only raises low values to 0.5.
        scale = Math.clamp(scale, 0.5f, 2.0f);

        // Between 1 and 3 traits are attempted.
        int wanted = 1 + random.nextInt(MAX_TRAITS);
        List<Trait> traits = new ArrayList<>(wanted);

        for (int i = 0; i < wanted; i++) {
            // The bias is a coin weighted towards the good column.
            boolean good = random.nextFloat() < (clampedBias + 1f) / 2f;
            // The chance of a good pick is (bias + 1) / 2: 0 at bias -1, 0.5 at 0, and 1 at +1.
            Kind[] pool = good ? GOOD : BAD;
            Kind kind = pool[random.nextInt(pool.length)];

            // Each kind is rolled at most once.
            if (traits.stream().anyMatch(t -> t.kind() == kind)) {
                // A repeated kind is dropped, not rerolled, so fewer traits than wanted can
                // result. A good HEALTH also blocks a later bad HEALTH.
                continue;
            }

            // magnitude() draws from the same Random. Changing the number or order of draws
            // changes every existing seed's outcome.
            traits.add(new Trait(kind, magnitude(kind, good, random)));
        }

        return new GasMutation(gasId, clampedBias, scale, List.copyOf(traits));
    }

    private static float magnitude(Kind kind, boolean good, Random random) {
        return switch (kind) {
            case GLOW -> 1f;
            // Status traits are mostly level 0, sometimes level 1.
            case REGENERATION, RESISTANCE, SPEED_BOOST, WEAKNESS, SLOWNESS ->
                    random.nextFloat() < 0.75f ? 0f : 1f;
            default -> {
                // Good swings fall in 0.2..0.8 and bad ones in -0.12..-0.48.
                float swing = 0.2f + random.nextFloat() * 0.6f;
                yield good ? swing : -swing * 0.6f;
            }
        };
    }

    public boolean isEmpty() {
        return traits.isEmpty();
    }

    /**
     * The net judgement. Counted in traits, not magnitude: one buff and two
     * debuffs is a bad mutation no matter how modest the buff looks. Glow is
     * worth a tenth.
     */
    public float fortune() {
        // Example: a good HEALTH (+1) and two WEAKNESS (-1 each) give -1, and an added GLOW makes
        // it -0.9. A status trait counts fully even at level 0.
        float sum = 0;
        for (Trait trait : traits) {
            sum += switch (trait.kind()) {
                case GLOW -> 0.1f;
                case REGENERATION, RESISTANCE, SPEED_BOOST -> 1f;
                case WEAKNESS, SLOWNESS -> -1f;
                default -> Math.signum(trait.amount());
            };
        }
        return sum;
    }
}
