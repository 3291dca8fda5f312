// Stand-in for Minecraft's Mob, holding only what Jalnetor uses.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

/** A living entity that could have AI; the stand-in has none. */
public abstract class Mob extends LivingEntity {
    private boolean persistenceRequired;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
    }
}
