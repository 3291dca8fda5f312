package net.jalnetor.mod.block;

import net.jalnetor.mod.api.GasEffect;
import net.jalnetor.mod.api.GasProperties;
import net.jalnetor.mod.config.JalnetorConfig;
import net.jalnetor.mod.entity.GasMutations;
import net.jalnetor.mod.item.GasMaskItem;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * A gas met a living thing: applies its contact damage and effects, is refused by players who are
 * creative or spectating, and, when the {@code mask_protects} setting asks for it, kept out by a
 * worn {@link GasMaskItem}.
 */
public final class GasContact {
    /**
     * Contact is resolved once a second, and each entity's own tick count picks the tick, so
     * entities are not all hit on the same one.
     */
    private static final int INTERVAL = 20;

    private GasContact() {}

    /**
     * Lets {@code gas} at {@code density} make contact with {@code entity}, once every
     * {@link #INTERVAL} ticks. Harm and effects are skipped while {@link #consumeProtection protection}
     * holds; quirks and mutation always apply.
     */
    public static void apply(GasProperties gas, int density, ServerLevel level, Entity entity) {
        if (!(entity instanceof LivingEntity living) || living.tickCount % INTERVAL != 0) {
            return;
        }
        if (isImmune(living)) {
            return;
        }
        // Quirks and mutation run before the protection check, so a mask never keeps them out.
        GasQuirks.contact(level, gas, density, living);
        if (entity instanceof Mob mob) {
            GasMutations.expose(level, mob, gas, density);
        }
        // harmful() is tested first so that a harmless gas never wears a mask down.
        if (gas.harmful() && !consumeProtection(living, gas)) {
            hurt(gas, density, level, living);
            applyEffects(gas, density, living);
        }
    }

    private static boolean isImmune(LivingEntity living) {
        // Creative and spectating players skip everything, quirks and mutation included.
        return living instanceof Player player && (player.isCreative() || player.isSpectator());
    }

    /**
     * True when the entity keeps the gas out: the {@code mask_protects} setting is on and it wears a
     * {@link GasMaskItem} that is not worn out. Each use wears the mask down.
     */
    private static boolean consumeProtection(LivingEntity living, GasProperties gas) {
        if (!JalnetorConfig.MASK_PROTECTS.get()) {
            return false;
        }
        ItemStack helmet = living.getItemBySlot(EquipmentSlot.HEAD);
        if (!(helmet.getItem() instanceof GasMaskItem)) {
            return false;
        }
        // A mask with one use or less left stops protecting here instead of being worn further.
        if (helmet.getDamageValue() >= helmet.getMaxDamage() - 1) {
            return false; // a worn-out mask offers no protection
        }
        // Gas that ignores armour costs the mask two points per contact instead of one.
        helmet.hurtAndBreak(gas.ignoresArmor() ? 2 : 1, living, EquipmentSlot.HEAD);
        return true;
    }

    private static void hurt(GasProperties gas, int density, ServerLevel level, LivingEntity living) {
        // Scales with density and gives the full contactDamage only at MAX_DENSITY.
        float damage = gas.contactDamage() * density / GasProperties.MAX_DENSITY;
        if (damage > 0f) {
            // Magic damage bypasses armour; generic damage is reduced by it.
            DamageSource source = gas.ignoresArmor() ? level.damageSources().magic() : level.damageSources().generic();
            living.hurt(source, damage);
        }
        // Choking is separate from contact damage: one extra point at density 4 and up, even when
        // contactDamage is zero.
        if (gas.suffocating() && density >= 4) {
            living.hurt(level.damageSources().drown(), 1f);
        }
    }

    private static void applyEffects(GasProperties gas, int density, LivingEntity living) {
        for (GasEffect effect : gas.effectsAt(density)) {
            // Not ambient, with particles and an icon shown.
            living.addEffect(new MobEffectInstance(effect.effect(), effect.duration(),
                    effect.amplifier(), false, true, true));
        }
    }
}
