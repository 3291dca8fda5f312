// Stand-in for Minecraft's Explosion, holding only what Jalnetor uses.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/** One blast: where, how strong, and what it broke and hit. */
public class Explosion {
    private final Level level;
    @Nullable
    private final Entity source;
    private final Vec3 center;
    private final float radius;
    private final boolean fire;
    private final Level.ExplosionInteraction interaction;
    /**
     * Both lists start empty and nothing in this stub fills them except Level.explode, whereas
     * vanilla's Explosion works out the blown blocks and hit entities itself.
     */
    private final List<BlockPos> toBlow = new ArrayList<>();
    private final List<Entity> hitEntities = new ArrayList<>();

    public Explosion(Level level, @Nullable Entity source, double x, double y, double z, float radius, boolean fire,
                     Level.ExplosionInteraction interaction) {
        this.level = level;
        this.source = source;
        this.center = new Vec3(x, y, z);
        this.radius = radius;
        this.fire = fire;
        this.interaction = interaction;
    }

    public Vec3 center() {
        return center;
    }

    public float radius() {
        return radius;
    }

    public boolean fire() {
        return fire;
    }

    public Level.ExplosionInteraction interaction() {
        return interaction;
    }

    public List<BlockPos> getToBlow() {
        return toBlow;
    }

    public List<Entity> getHitEntities() {
        return hitEntities;
    }
}
