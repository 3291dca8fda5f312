// Stand-in for Minecraft's ItemEntity, holding only what Jalnetor uses.
package net.minecraft.world.entity.item;

import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** An item stack lying in the world; despawns after five minutes, or when its stack runs out. */
public class ItemEntity extends Entity {
    private static final int LIFETIME = 6000;
    private static final int INFINITE_PICKUP_DELAY = 32767;
    private static final java.util.Set<String> FIRE = java.util.Set.of("inFire", "onFire", "lava", "hotFloor");

    private ItemStack item = ItemStack.EMPTY;
    private int age;
    private int pickupDelay;
    private int health = 5;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityType.ITEM, level);
        setPos(x, y, z);
        setItem(stack);
    }

    public ItemStack getItem() {
        return item;
    }

    public void setItem(ItemStack stack) {
        this.item = stack;
    }

    public int getAge() {
        return age;
    }

    public void setDefaultPickUpDelay() {
        pickupDelay = 10;
    }

    public void setPickUpDelay(int ticks) {
        pickupDelay = ticks;
    }

    @Override
    public void tick() {
        if (item.isEmpty()) {
            discard();
            return;
        }
        // Only counters advance here; Minecraft's item entity also falls, moves and merges with
        // nearby stacks.
        super.tick();
        if (pickupDelay > 0 && pickupDelay != INFINITE_PICKUP_DELAY) {
            pickupDelay--;
        }
        age++;
        if (!level().isClientSide && age >= LIFETIME) {
            discard();
        }
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (level().isClientSide || isRemoved() || item.getItem().isFireResistant() && FIRE.contains(source.getMsgId())) {
            return false;
        }
        // Damage is truncated before subtracting, so a 0.5 hit leaves 5 health at 5; Minecraft
        // truncates after subtracting, leaving 4.
        health -= (int) amount;
        if (health <= 0) {
            discard();
        }
        return true;
    }

    @Override
    protected Component getTypeName() {
        return item.isEmpty() ? super.getTypeName() : item.getHoverName();
    }
}
