/*
 * decides when a gas-exposed mob mutates and applies that mutation once. expose filters on config,
 * the gas's mutagen and the existing mark, then makes a random roll whose odds improve with cloud
 * density; on success it has GasMutation.roll pick the mutation and hands it to apply. apply
 * writes the persistent-data tag first, then scale and trait modifiers, effects, full health,
 * name, advancement and sound and particle feedback. The tag is the only shared state: isMutated,
 * causeOf and debug read it, and expose returns early once it exists.
 */
package net.jalnetor.mod.entity;

import java.util.Locale;

import net.jalnetor.mod.Jalnetor;
import net.jalnetor.mod.advancement.JalnetorAdvancements;
import net.jalnetor.mod.api.GasMutation;
import net.jalnetor.mod.api.GasProperties;
import net.jalnetor.mod.config.JalnetorConfig;
import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

/**
 * Mutation system: exposure-driven, seeded and persisted.
 *
 * Determinism
 * - the mutation is rolled by {@link GasMutation#roll} from the gas and
 *   the mob's UUID.
 *
 * Persistence
 * - marked on the mob's persistent data (jalnetor_mutation = gas id);
 *   {@link #isMutated} checks that mark so a mob is never mutated twice.
 *
 * Cost
 * - the attribute/effect work happens once per mob; traits apply permanent
 *   modifiers and infinite effects so nothing needs per-tick maintenance.
 */
public final class GasMutations {
    /**
     * key in the mob's persistent data; its presence marks a mutated mob and its string value is
     * the causing gas id.
     */
    private static final String TAG = "jalnetor_mutation";
    /**
     * distance around the mob passed to grantNear when awarding the mutation advancement.
     */
    private static final double WITNESS_RADIUS = 16.0;
    /**
     * fixed modifier id, so modify sees an existing scale modifier and does not stack a second
     * one.
     */
    private static final ResourceLocation SCALE_ID = Jalnetor.loc("mutation_scale");

    private GasMutations() {
    }

    /** whether the mob has already been mutated. */
    public static boolean isMutated(Mob mob) {
        return mob.getPersistentData().contains(TAG);
    }

    public static String causeOf(Mob mob) {
        return mob.getPersistentData().getString(TAG);
    }

    /**
     * Cheap presence checks, then a rarity-scaled roll: denser clouds
     * mutate sooner.
     */
    public static void expose(ServerLevel level, Mob mob, GasProperties gas, int density) {
        if (!JalnetorConfig.mutationsEnabled()
                || gas.mutagen() == 0
                || isMutated(mob)) {
            return;
        }
        // the product is taken before the integer division; example: configured rarity 100 and a
        // density of a quarter of MAX_DENSITY give 400, a one-in-400 chance per call, while full
        // density gives exactly the configured rarity; both max calls keep the divisor and the
        // nextInt bound at least 1.
        int rarity = Math.max(1, JalnetorConfig.mutationRarity() * GasProperties.MAX_DENSITY / Math.max(1, density));
        if (level.random.nextInt(rarity) != 0) {
            return;
        }
        // only the gas id, its mutagen and the UUID's high bits reach roll, so the level's random
        // source plays no part in which mutation is chosen.
        GasMutation mutation = GasMutation.roll(gas.id(), gas.mutagen(), mob.getUUID().getMostSignificantBits());
        apply(level, mob, mutation);
    }

    /** applies a rolled mutation to the mob: attributes, effects, state, feedback. */
    public static void apply(ServerLevel level, Mob mob, GasMutation mutation) {
        // the mark goes on before anything else so any later expose call for this mob stops at
        // isMutated.
        mob.getPersistentData().putString(TAG, mutation.gasId());
        scale(mob, mutation.scale());
        for (GasMutation.Trait trait : mutation.traits()) {
            applyTrait(mob, trait);
        }
        // refills to the new maximum after a HEALTH modifier; example: base 20 with amount 0.5
        // under ADD_MULTIPLIED_BASE adds 10, so with no other modifiers the mob is set to 30.
        mob.setHealth(mob.getMaxHealth());
        mob.setCustomName(nameFor(mutation));
        JalnetorAdvancements.grantNear(level, mob.position(), WITNESS_RADIUS, "mutation");
        // pitch is random in 0.6..1.0 so repeated mutations do not sound identical.
        level.playSound(null, mob.blockPosition(), SoundEvents.AMETHYST_BLOCK_CHIME,
                SoundSource.NEUTRAL, 0.7F, 0.6F + level.random.nextFloat() * 0.4F);
        // twenty witch particles spread 0.4 on each axis, centred at 60% of the bounding box
        // height.
        level.sendParticles(ParticleTypes.WITCH, mob.getX(), mob.getY() + mob.getBbHeight() * 0.6,
                mob.getZ(), 20, 0.4, 0.4, 0.4, 0.05);
    }

    private static void scale(Mob mob, float scale) {
        // a scale of 1.5 becomes +0.5 of base scale; a scale of exactly 1.0 becomes 0, which
        // modify skips.
        modify(mob, Attributes.SCALE, SCALE_ID, scale - 1.0F, AttributeModifier.Operation.ADD_MULTIPLIED_BASE);
    }

    private static void applyTrait(Mob mob, GasMutation.Trait trait) {
        // one id per trait kind, such as mutation_health, so a second trait of the same kind in
        // the list is skipped by modify.
        ResourceLocation id = Jalnetor.loc("mutation_" + trait.kind().name().toLowerCase(Locale.ROOT));
        switch (trait.kind()) {
            case HEALTH -> modify(mob, Attributes.MAX_HEALTH, id, trait.amount(), AttributeModifier.Operation.ADD_MULTIPLIED_BASE);
            case SPEED -> modify(mob, Attributes.MOVEMENT_SPEED, id, trait.amount(), AttributeModifier.Operation.ADD_MULTIPLIED_BASE);
            case DAMAGE -> modify(mob, Attributes.ATTACK_DAMAGE, id, trait.amount(), AttributeModifier.Operation.ADD_MULTIPLIED_BASE);
            // armour and knockback resistance take flat additions rather than multipliers: amount
            // 0.5 adds 4 armour and 0.25 knockback resistance.
            case ARMOUR -> modify(mob, Attributes.ARMOR, id, trait.amount() * 8.0F, AttributeModifier.Operation.ADD_VALUE);
            case KNOCKBACK -> modify(mob, Attributes.KNOCKBACK_RESISTANCE, id, trait.amount() * 0.5F, AttributeModifier.Operation.ADD_VALUE);
            case STEP -> modify(mob, Attributes.STEP_HEIGHT, id, trait.amount(), AttributeModifier.Operation.ADD_MULTIPLIED_BASE);
            case GLOW -> mob.setGlowingTag(true);
            // effect traits truncate amount to an int amplifier; forever raises negatives to 0,
            // which is level I.
            case REGENERATION -> forever(mob, MobEffects.REGENERATION, (int) trait.amount());
            case RESISTANCE -> forever(mob, MobEffects.DAMAGE_RESISTANCE, (int) trait.amount());
            case SPEED_BOOST -> forever(mob, MobEffects.MOVEMENT_SPEED, (int) trait.amount());
            case WEAKNESS -> forever(mob, MobEffects.WEAKNESS, (int) trait.amount());
            case SLOWNESS -> forever(mob, MobEffects.MOVEMENT_SLOWDOWN, (int) trait.amount());
            // any other kind changes nothing.
            default -> {
            }
        }
    }

    /** adds a permanent modifier unless this source already did. */
    private static void modify(Mob mob, Holder<Attribute> attribute,
                               ResourceLocation id, double amount, AttributeModifier.Operation operation) {
        AttributeInstance instance = mob.getAttribute(attribute);
        // skips mob types lacking the attribute, ids already present and zero amounts, so calling
        // again never stacks modifiers.
        if (instance == null || instance.hasModifier(id) || amount == 0) {
            return;
        }
        instance.addPermanentModifier(new AttributeModifier(id, amount, operation));
    }

    /** an infinite effect without particles that still shows its icon. */
    private static void forever(Mob mob, Holder<MobEffect> effect, int amplifier) {
        // ambient and visible particles are both false, and the final true keeps the icon.
        mob.addEffect(new MobEffectInstance(effect, MobEffectInstance.INFINITE_DURATION,
                Math.max(0, amplifier), false, false, true));
    }

    private static Component nameFor(GasMutation mutation) {
        float fortune = mutation.fortune();
        // positive fortune gives the aqua improved name, negative the dark green wretched name,
        // exactly zero the grey altered name; the gas's translated name is passed as the argument.
        String key = fortune > 0 ? "improved" : fortune < 0 ? "wretched" : "altered";
        ChatFormatting colour = fortune > 0 ? ChatFormatting.AQUA
                : fortune < 0 ? ChatFormatting.DARK_GREEN : ChatFormatting.GRAY;
        return Component.translatable("mutation.jalnetor." + key,
                        Component.translatable("gas.jalnetor." + mutation.gasId()))
                .withStyle(colour);
    }

    /** the mob's persistent data, for debugging. */
    public static CompoundTag debug(Mob mob) {
        return mob.getPersistentData();
    }
}
