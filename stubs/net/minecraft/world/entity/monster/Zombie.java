// Stand-in for Minecraft's Zombie, holding only what Jalnetor uses.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

/** A plain mob with a zombie's attributes. */
public class Zombie extends Mob {
    public Zombie(EntityType<? extends Zombie> type, Level level) {
        super(type, level);
        // No follow range or reinforcement chance is set here, unlike Minecraft's zombie.
        defineAttribute(Attributes.MOVEMENT_SPEED, 0.23);
        defineAttribute(Attributes.ATTACK_DAMAGE, 3.0);
        defineAttribute(Attributes.ARMOR, 2.0);
    }

    public Zombie(Level level) {
        this(EntityType.ZOMBIE, level);
    }
}
