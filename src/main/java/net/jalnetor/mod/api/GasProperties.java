/*
 * Holds one gas's settings, built once through the Builder and then read through getters. The id,
 * tint, effect and quirk lists, particle, condensate, stealth flag and spawn are final. Eleven
 * other fields have setters that clamp what they accept, while the builder passes its values
 * through unchanged. effectsAt filters effects by density, quirk finds a quirk by kind, and
 * harmful, persistent and hasReservoir derive simple tests from the stored fields.
 */
package net.jalnetor.mod.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;

/**
 * The behavioural contract of a gas: how it moves, what it does to the world,
 * who and what it harms, and what condenses out of it.
 */
public final class GasProperties {

    /**
     * Upper bound for a gas density; GasEmitter.setDensity clamps to the range 1 to this value.
     */
    public static final int MAX_DENSITY = 7;

    private final String id;
    private final int tint;
    private final List<GasEffect> effects;
    private final List<GasQuirk> quirks;
    private final ParticleOptions particle;
    private final ResourceLocation condensate;

    /**
     * Fields from here on are not final, but only those with a setter below can change after
     * build.
     */
    private GasBuoyancy buoyancy;
    private int spreadDelay;
    private int dissipationChance;
    private int skyDissipation;
    private int lightLevel;
    private boolean flammable;
    private float explosionPower;
    private float contactDamage;
    private boolean ignoresArmor;
    private boolean suffocating;
    private boolean extinguisher;
    private boolean oxidiser;
    private boolean coolant;
    private float coolantPower;
    private int corrosion;
    private float mutagen;
    private final boolean stealth;
    private SoilEffect soil;
    private GasReservoir reservoir;
    private int energyPerBucket;
    private int millibucketsPerBlock;
    private final GasSpawn spawn;

    private GasProperties(Builder b) {
        this.id = b.id;
        this.tint = b.tint;
        // List.copyOf takes an unmodifiable snapshot that rejects null elements, so effects or
        // quirks added to the builder after build do not reach this object.
        this.effects = List.copyOf(b.effects);
        this.quirks = List.copyOf(b.quirks);
        this.particle = b.particle;
        this.condensate = b.condensate;
        this.stealth = b.stealth;

        // Numeric values are copied as the builder holds them, without the setters' clamps; for
        // example, spreadDelay(0) stays 0 until setSpreadDelay is called.
        this.buoyancy = b.buoyancy;
        this.spreadDelay = b.spreadDelay;
        this.dissipationChance = b.dissipationChance;
        this.skyDissipation = b.skyDissipation;
        this.lightLevel = b.lightLevel;
        this.flammable = b.flammable;
        this.explosionPower = b.explosionPower;
        this.contactDamage = b.contactDamage;
        this.ignoresArmor = b.ignoresArmor;
        this.suffocating = b.suffocating;
        this.extinguisher = b.extinguisher;
        this.oxidiser = b.oxidiser;
        this.coolant = b.coolant;
        this.coolantPower = b.coolantPower;
        this.corrosion = b.corrosion;
        this.mutagen = b.mutagen;
        this.soil = b.soil;
        this.reservoir = b.reservoir;
        this.energyPerBucket = b.energyPerBucket;
        this.millibucketsPerBlock = b.millibucketsPerBlock;
        // When the builder set no spawn, an all-zero GasSpawn is used, so spawn() never returns
        // null.
        this.spawn = b.spawn != null ? b.spawn : new GasSpawn(0, 0, 0, 0, 0);
    }

    public static Builder builder(String id, int tint) {
        return new Builder(id, tint);
    }

    public String id() {
        return id;
    }

    /** Colour tint of the gas. */
    public int tint() {
        return tint;
    }

    public List<GasEffect> effects() {
        return effects;
    }

    /** The bias of mutations this gas causes; zero means it never does. */
    public float mutagen() {
        // Builder.mutagen never stores zero, even for a bias of 0, so zero here means mutagen was
        // never called.
        return mutagen;
    }

    public List<GasQuirk> quirks() {
        return quirks;
    }

    /**
     * Scans in insertion order and returns the first quirk of that kind, or null when none
     * matches; a later quirk of the same kind is never returned.
     */
    public GasQuirk quirk(GasQuirk.Kind kind) {
        for (GasQuirk quirk : quirks) {
            if (quirk.is(kind)) {
                return quirk;
            }
        }
        return null;
    }

    public boolean hasQuirks() {
        return !quirks.isEmpty();
    }

    public ParticleOptions particle() {
        return particle;
    }

    /** Fluid this gas condenses into, if any. */
    public ResourceLocation condensate() {
        return condensate;
    }

    public boolean stealth() {
        return stealth;
    }

    public GasBuoyancy buoyancy() {
        return buoyancy;
    }

    public int spreadDelay() {
        return spreadDelay;
    }

    public int dissipationChance() {
        return dissipationChance;
    }

    public int skyDissipation() {
        return skyDissipation;
    }

    /** True when the gas has no dissipation under open sky. */
    public boolean persistent() {
        // Also true for a negative builder value, since only setSkyDissipation floors the value at
        // zero.
        return skyDissipation <= 0;
    }

    public int lightLevel() {
        return lightLevel;
    }

    public boolean flammable() {
        return flammable;
    }

    public float explosionPower() {
        return explosionPower;
    }

    public float contactDamage() {
        return contactDamage;
    }

    public boolean ignoresArmor() {
        return ignoresArmor;
    }

    public boolean suffocating() {
        return suffocating;
    }

    public boolean extinguisher() {
        return extinguisher;
    }

    public boolean oxidiser() {
        return oxidiser;
    }

    public boolean coolant() {
        return coolant;
    }

    /** Strength of the gas as a coolant, at least 1. */
    public float coolantPower() {
        return coolantPower;
    }

    /** What this gas does to soil. */
    public SoilEffect soil() {
        return soil;
    }

    /** How this gas banks in the ground; null or disabled means it does not. */
    public GasReservoir reservoir() {
        return reservoir;
    }

    public boolean hasReservoir() {
        // False both when no reservoir was configured and when the configured one reports itself
        // as disabled.
        return reservoir != null && reservoir.enabled();
    }

    public int corrosion() {
        return corrosion;
    }

    public int energyPerBucket() {
        return energyPerBucket;
    }

    public int millibucketsPerBlock() {
        return millibucketsPerBlock;
    }

    public GasSpawn spawn() {
        return spawn;
    }

    /** True if entities in this gas should care about it at all. */
    public boolean harmful() {
        // Only contact damage, suffocation and potion effects count; corrosion, flammability,
        // explosion power and mutagen do not make a gas harmful here.
        return contactDamage > 0f || suffocating || !effects.isEmpty();
    }

    public void setBuoyancy(GasBuoyancy buoyancy) { this.buoyancy = buoyancy; }
    /**
     * Setters clamp their input: spread delay and millibuckets to at least 1; dissipation chances,
     * corrosion and energy to at least 0; damage and explosion power to at least 0.
     */
    public void setSpreadDelay(int spreadDelay) { this.spreadDelay = Math.max(1, spreadDelay); }
    public void setDissipationChance(int dissipationChance) { this.dissipationChance = Math.max(0, dissipationChance); }
    public void setSkyDissipation(int skyDissipation) { this.skyDissipation = Math.max(0, skyDissipation); }
    /**
     * Clamped to Minecraft's light range of 0 to 15, so 20 becomes 15.
     */
    public void setLightLevel(int lightLevel) { this.lightLevel = Math.clamp(lightLevel, 0, 15); }
    public void setFlammable(boolean flammable) { this.flammable = flammable; }
    public void setExplosionPower(float explosionPower) { this.explosionPower = Math.max(0f, explosionPower); }
    public void setContactDamage(float contactDamage) { this.contactDamage = Math.max(0f, contactDamage); }
    public void setCorrosion(int corrosion) { this.corrosion = Math.max(0, corrosion); }
    public void setEnergyPerBucket(int energyPerBucket) { this.energyPerBucket = Math.max(0, energyPerBucket); }
    public void setMillibucketsPerBlock(int millibucketsPerBlock) { this.millibucketsPerBlock = Math.max(1, millibucketsPerBlock); }

    /** Effects whose minimum density is reached at the given density. */
    public List<GasEffect> effectsAt(int density) {
        // Gases without effects get the shared unmodifiable empty list with no allocation; the
        // other path returns a fresh list on each call.
        if (effects.isEmpty()) {
            return Collections.emptyList();
        }
        List<GasEffect> active = new ArrayList<>(effects.size());
        for (GasEffect effect : effects) {
            // Example: with effects of minDensity 1 and 4, density 3 yields only the first, and
            // density 4 yields both in declaration order.
            if (density >= effect.minDensity()) {
                active.add(effect);
            }
        }
        return active;
    }

    public static final class Builder {
        private final String id;
        private final int tint;
        private final List<GasEffect> effects = new ArrayList<>();
        private final List<GasQuirk> quirks = new ArrayList<>();

        /**
         * Builder defaults: rising, spread delay 5, dissipation chance 120, sky dissipation 10,
         * light 0, 1000 mB per block, smoke particles, and no spawn, reservoir or condensate.
         */
        private GasBuoyancy buoyancy = GasBuoyancy.RISING;
        private int spreadDelay = 5;
        private int dissipationChance = 120;
        private int skyDissipation = 10;
        private int lightLevel = 0;
        private boolean flammable = false;
        private float explosionPower = 0f;
        private float contactDamage = 0f;
        private boolean ignoresArmor = false;
        private boolean suffocating = false;
        private boolean extinguisher = false;
        private boolean oxidiser = false;
        private boolean coolant = false;
        private float coolantPower = 1f;
        private boolean stealth = false;
        private int corrosion = 0;
        private float mutagen = 0f;
        private SoilEffect soil = SoilEffect.NONE;
        private GasReservoir reservoir = null;
        private int energyPerBucket = 0;
        private int millibucketsPerBlock = 1000;
        private ParticleOptions particle = ParticleTypes.SMOKE;
        private ResourceLocation condensate = null;
        private GasSpawn spawn = null;

        private Builder(String id, int tint) {
            this.id = id;
            this.tint = tint;
        }

        public Builder buoyancy(GasBuoyancy v) { this.buoyancy = v; return this; }
        public Builder spreadDelay(int v) { this.spreadDelay = v; return this; }
        public Builder dissipation(int v) { this.dissipationChance = v; return this; }
        public Builder skyDissipation(int v) { this.skyDissipation = v; return this; }
        /** No dissipation under open sky. */
        public Builder persistent() { this.skyDissipation = 0; return this; }
        public Builder light(int v) { this.lightLevel = v; return this; }
        /**
         * Explosive also sets flammable, while flammable alone leaves explosion power at 0.
         */
        public Builder explosive(float power) { this.flammable = true; this.explosionPower = power; return this; }
        public Builder flammable() { this.flammable = true; return this; }
        public Builder damage(float v) { this.contactDamage = v; return this; }
        /** Contact damage that ignores armour. */
        public Builder piercing() { this.ignoresArmor = true; return this; }
        public Builder suffocating() { this.suffocating = true; return this; }
        public Builder extinguisher() { this.extinguisher = true; return this; }
        public Builder oxidiser() { this.oxidiser = true; return this; }
        public Builder coolant() { this.coolant = true; return this; }
        public Builder stealth() { this.stealth = true; return this; }
        public Builder corrosion(int v) { this.corrosion = v; return this; }
        public Builder energy(int perBucket) { this.energyPerBucket = perBucket; return this; }
        public Builder amountPerBlock(int v) { this.millibucketsPerBlock = v; return this; }
        public Builder particle(ParticleOptions v) { this.particle = v; return this; }
        public Builder condensesInto(ResourceLocation fluid) { this.condensate = fluid; return this; }

        /** Makes the gas a mutagen with the given bias. */
        public Builder mutagen(float bias) {
            // Zero already means "not a mutagen".
            this.mutagen = bias == 0f ? Float.MIN_VALUE : bias;
            // Float.MIN_VALUE is the smallest positive float, so a bias of 0 is stored as a tiny
            // positive value that mutagen() reports as non-zero while it stays almost neutral as a
            // bias.
            return this;
        }

        /** @param radius the freeze quirk's radius */
        public Builder freezes(int radius) {
            // Each call appends another quirk, and quirk(kind) returns only the first of any one
            // kind.
            this.quirks.add(GasQuirk.freeze(radius));
            return this;
        }

        /** @param range the displace quirk's range */
        public Builder displaces(int range) {
            this.quirks.add(GasQuirk.displace(range));
            return this;
        }

        public Builder quirk(GasQuirk quirk) {
            this.quirks.add(quirk);
            return this;
        }

        public Builder spawn(int minY, int maxY, int weight, int minRadius, int maxRadius) {
            this.spawn = new GasSpawn(minY, maxY, weight, minRadius, maxRadius);
            return this;
        }

        /** Spawns in clusters: see {@link GasSpawn#asClusters}. */
        public Builder clustered(int minY, int maxY, int weight, int size, int count) {
            // Replaces any spawn set earlier, with both radii zero; the cluster size and count are
            // passed on to asClusters.
            this.spawn = new GasSpawn(minY, maxY, weight, 0, 0);
            this.spawn.asClusters(size, count);
            return this;
        }

        /** Lets the gas bank in an underground reservoir. */
        public Builder reservoir(int minY, int maxY, int minRadius, int maxRadius, int weight) {
            // A later call replaces an earlier reservoir; the argument order differs from spawn,
            // with the radii before the weight.
            this.reservoir = new GasReservoir(minY, maxY, minRadius, maxRadius, weight);
            return this;
        }

        public Builder coolant(float power) {
            this.coolant = true;
            // Power is floored at 1, so 0.5 becomes 1; the no-argument coolant() leaves power at
            // its default of 1.
            this.coolantPower = Math.max(1f, power);
            return this;
        }

        public Builder soil(SoilEffect effect) {
            this.soil = effect;
            return this;
        }

        /** Applies at any density. */
        public Builder effect(Holder<MobEffect> effect, int duration, int amplifier) {
            // Both effect overloads append to the same list; GasEffect.of sets minDensity to 1, so
            // effectsAt includes it at any density of 1 or more but not at 0.
            this.effects.add(GasEffect.of(effect, duration, amplifier));
            return this;
        }

        /** Only applies once the gas reaches the given density. */
        public Builder effect(Holder<MobEffect> effect, int duration, int amplifier, int minDensity) {
            this.effects.add(GasEffect.dense(effect, duration, amplifier, minDensity));
            return this;
        }

        public GasProperties build() {
            // Each call makes a new GasProperties from the builder's current state; the lists are
            // copied, so changing the builder afterwards does not affect objects already built.
            return new GasProperties(this);
        }
    }
}
