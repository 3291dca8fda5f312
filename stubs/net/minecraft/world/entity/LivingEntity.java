// Stand-in for Minecraft's LivingEntity, holding only what Jalnetor uses.
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.Holder;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Health, armour and hand slots, effects and attributes; hurt with vanilla's armour, resistance and invulnerability frames. */
public abstract class LivingEntity extends Entity {
    private final Map<Holder<Attribute>, AttributeInstance> attributes = new LinkedHashMap<>();
    private final Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    public int invulnerableTime;
    protected float lastHurt;
    public int deathTime;
    protected boolean dead;
    @Nullable
    private DamageSource lastDamageSource;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        // Every living entity starts with these bases; in vanilla each type's attribute supplier
        // sets its own, for example 0.1 movement speed for players instead of 0.7.
        defineAttribute(Attributes.MAX_HEALTH, 20.0);
        defineAttribute(Attributes.ARMOR, 0.0);
        defineAttribute(Attributes.ARMOR_TOUGHNESS, 0.0);
        defineAttribute(Attributes.KNOCKBACK_RESISTANCE, 0.0);
        defineAttribute(Attributes.MOVEMENT_SPEED, 0.7);
        defineAttribute(Attributes.SCALE, 1.0);
        defineAttribute(Attributes.STEP_HEIGHT, 0.6);
        this.health = getMaxHealth();
    }

    /** Gives this entity the attribute (as vanilla's attribute suppliers do) with a base value. */
    protected void defineAttribute(Holder<Attribute> attribute, double base) {
        AttributeInstance instance = attributes.computeIfAbsent(attribute, a -> new AttributeInstance(a, this::onAttributeUpdated));
        instance.setBaseValue(base);
    }

    @Nullable
    public AttributeInstance getAttribute(Holder<Attribute> attribute) {
        return attributes.get(attribute);
    }

    public double getAttributeValue(Holder<Attribute> attribute) {
        AttributeInstance instance = getAttribute(attribute);
        if (instance == null) {
            throw new IllegalArgumentException("Can't find attribute " + attribute.getRegisteredName());
        }
        return instance.getValue();
    }

    protected void onAttributeUpdated(AttributeInstance instance) {
        if (instance.getAttribute() == Attributes.MAX_HEALTH && health > getMaxHealth()) {
            setHealth(getMaxHealth());
        }
    }

    @Override
    public float getScale() {
        AttributeInstance scale = getAttribute(Attributes.SCALE);
        return scale == null ? 1.0F : (float) scale.getValue();
    }

    // -------------------------------------------------------------------------------- health

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = Math.max(0.0F, Math.min(health, getMaxHealth()));
    }

    public float getMaxHealth() {
        return (float) getAttributeValue(Attributes.MAX_HEALTH);
    }

    public void heal(float amount) {
        if (getHealth() > 0.0F) {
            setHealth(getHealth() + amount);
        }
    }

    public boolean isDeadOrDying() {
        return getHealth() <= 0.0F;
    }

    @Override
    public boolean isAlive() {
        return !isRemoved() && getHealth() > 0.0F;
    }

    public int getArmorValue() {
        double armour = getAttributeValue(Attributes.ARMOR);
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            if (slot.isArmor() && getItemBySlot(slot).getItem() instanceof ArmorItem armor && armor.getEquipmentSlot() == slot) {
                armour += armor.getDefense();
            }
        }
        return (int) Math.floor(armour);
    }

    private float armorToughness() {
        double toughness = getAttributeValue(Attributes.ARMOR_TOUGHNESS);
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            if (slot.isArmor() && getItemBySlot(slot).getItem() instanceof ArmorItem armor && armor.getEquipmentSlot() == slot) {
                toughness += armor.getToughness();
            }
        }
        return (float) toughness;
    }

    /** Vanilla's order: invulnerability, invulnerability frames, armour, resistance, then health. */
    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (isInvulnerableTo(source) || level().isClientSide || isDeadOrDying() || isRemoved()) {
            return false;
        }
        if (amount <= 0.0F) {
            return false;
        }
        float dealt;
        if (invulnerableTime > 10) {
            if (amount <= lastHurt) {
                return false;
            }
            dealt = amount - lastHurt;
            lastHurt = amount;
        } else {
            lastHurt = amount;
            invulnerableTime = 20;
            dealt = amount;
        }
        // No shield blocking, knockback or fire-resistance check happens here, all of which
        // vanilla's hurt applies.
        actuallyHurt(source, dealt);
        lastDamageSource = source;
        if (isDeadOrDying()) {
            die(source);
        }
        return true;
    }

    public boolean isInvulnerableTo(DamageSource source) {
        return isInvulnerable();
    }

    protected void actuallyHurt(DamageSource source, float amount) {
        float damage = amount;
        // Armour is not damaged by the hit, unlike vanilla, which wears down the worn armour while
        // computing this reduction.
        if (!source.bypassesArmor()) {
            float toughness = armorToughness();
            float armour = getArmorValue();
            float reduction = 2.0F + toughness / 4.0F;
            float effective = Math.max(armour * 0.2F, Math.min(armour - damage / reduction, 20.0F));
            damage = damage * (1.0F - effective / 25.0F);
        }
        MobEffectInstance resistance = getEffect(MobEffects.DAMAGE_RESISTANCE);
        // Resistance applies to every source here, and no protection enchantments or absorption
        // hearts follow; vanilla skips resistance for sources tagged to bypass it and then applies
        // both.
        if (resistance != null) {
            int points = (resistance.getAmplifier() + 1) * 5;
            damage = Math.max(damage * (25 - points) / 25.0F, 0.0F);
        }
        if (damage > 0.0F) {
            setHealth(getHealth() - damage);
        }
    }

    public void die(DamageSource source) {
        // Only a flag is set: no drops, death message or kill credit as in vanilla.
        if (!isRemoved() && !dead) {
            dead = true;
        }
    }

    @Override
    public void baseTick() {
        super.baseTick();
        if (invulnerableTime > 0) {
            invulnerableTime--;
        }
        if (!level().isClientSide) {
            tickEffects();
        }
        if (isDeadOrDying()) {
            tickDeath();
        }
    }

    @Override
    public void tick() {
        super.tick();
        aiStep();
    }

    /** Freezing thaws (2 a tick) and hurts every 40 ticks once fully frozen. */
    public void aiStep() {
        // Frost only thaws here (2 a tick) and never builds up; vanilla adds 1 a tick in powder
        // snow, thaws only on the server while alive, and deals 5 rather than 1 to types tagged to
        // take extra freeze damage.
        setTicksFrozen(Math.max(0, getTicksFrozen() - 2));
        if (!level().isClientSide && tickCount % 40 == 0 && isFullyFrozen() && canFreeze()) {
            hurt(damageSources().freeze(), 1.0F);
        }
    }

    protected void tickDeath() {
        deathTime++;
        if (deathTime >= 20 && !level().isClientSide && !isRemoved()) {
            remove(RemovalReason.KILLED);
        }
    }

    @Override
    public boolean canFreeze() {
        // Vanilla also makes an entity wearing freeze-immune items, such as leather armour, unable
        // to freeze; no such check exists here.
        return !isSpectator() && super.canFreeze();
    }

    // ------------------------------------------------------------------------------- effects

    public boolean addEffect(MobEffectInstance instance) {
        return addEffect(instance, null);
    }

    public boolean addEffect(MobEffectInstance instance, @Nullable Entity source) {
        if (!canBeAffected(instance)) {
            return false;
        }
        MobEffectInstance current = activeEffects.get(instance.getEffect());
        if (current == null) {
            activeEffects.put(instance.getEffect(), instance);
            applyModifiers(instance);
            return true;
        }
        removeModifiers(current);
        boolean changed = current.update(instance);
        applyModifiers(current);
        return changed;
    }

    public boolean canBeAffected(MobEffectInstance instance) {
        // Every effect is accepted here; vanilla refuses some, so undead mobs such as zombies
        // ignore poison and regeneration.
        return true;
    }

    public boolean hasEffect(Holder<MobEffect> effect) {
        return activeEffects.containsKey(effect);
    }

    @Nullable
    public MobEffectInstance getEffect(Holder<MobEffect> effect) {
        return activeEffects.get(effect);
    }

    protected void tickEffects() {
        Iterator<MobEffectInstance> it = java.util.List.copyOf(activeEffects.values()).iterator();
        while (it.hasNext()) {
            MobEffectInstance instance = it.next();
            if (activeEffects.get(instance.getEffect()) != instance) {
                continue;
            }
            // The empty callback means no change is reported when an instance ends; vanilla passes
            // a callback that reports the updated effect.
            if (!instance.tick(this, () -> { })) {
                activeEffects.remove(instance.getEffect());
                removeModifiers(instance);
            }
        }
    }

    @Override
    public boolean isCurrentlyGlowing() {
        return super.isCurrentlyGlowing() || hasEffect(MobEffects.GLOWING);
    }

    private void applyModifiers(MobEffectInstance instance) {
        instance.getEffect().value().createModifiers(instance.getAmplifier(), (attribute, modifier) -> {
            AttributeInstance target = getAttribute(attribute);
            if (target != null) {
                target.removeModifier(modifier.id());
                target.addTransientModifier(modifier);
            }
        });
    }

    private void removeModifiers(MobEffectInstance instance) {
        instance.getEffect().value().createModifiers(instance.getAmplifier(), (attribute, modifier) -> {
            AttributeInstance target = getAttribute(attribute);
            if (target != null) {
                target.removeModifier(modifier.id());
            }
        });
    }

    // ----------------------------------------------------------------------------- equipment

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.EMPTY);
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    public ItemStack getMainHandItem() {
        return getItemBySlot(EquipmentSlot.MAINHAND);
    }

    public ItemStack getOffhandItem() {
        return getItemBySlot(EquipmentSlot.OFFHAND);
    }

    /** Told when an equipped item wore out; the stand-in records nothing further. */
    public void onEquippedItemBroken(Item item, EquipmentSlot slot) {
    }
}
