// Stand-in for Minecraft's DamageSources, holding only what Jalnetor uses.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;

/** The level's damage sources, by vanilla damage type (armour bypass as in vanilla's tag). */
public class DamageSources {
    private final DamageSource generic = new DamageSource("generic", false, null, null);
    private final DamageSource magic = new DamageSource("magic", true, null, null);
    private final DamageSource drown = new DamageSource("drown", true, null, null);
    private final DamageSource inWall = new DamageSource("inWall", true, null, null);
    private final DamageSource freeze = new DamageSource("freeze", true, null, null);
    private final DamageSource inFire = new DamageSource("inFire", false, null, null);
    private final DamageSource onFire = new DamageSource("onFire", true, null, null);
    private final DamageSource lava = new DamageSource("lava", false, null, null);
    private final DamageSource hotFloor = new DamageSource("hotFloor", false, null, null);
    private final DamageSource wither = new DamageSource("wither", true, null, null);
    private final DamageSource fall = new DamageSource("fall", true, null, null);

    public DamageSources() {
    }

    public DamageSource generic() {
        return generic;
    }

    public DamageSource magic() {
        return magic;
    }

    public DamageSource drown() {
        return drown;
    }

    public DamageSource inWall() {
        return inWall;
    }

    public DamageSource freeze() {
        return freeze;
    }

    public DamageSource inFire() {
        return inFire;
    }

    public DamageSource onFire() {
        return onFire;
    }

    public DamageSource lava() {
        return lava;
    }

    public DamageSource hotFloor() {
        return hotFloor;
    }

    public DamageSource wither() {
        return wither;
    }

    public DamageSource fall() {
        return fall;
    }

    public DamageSource explosion(@Nullable Entity direct, @Nullable Entity causing) {
        return new DamageSource(causing != null && direct != null ? "explosion.player" : "explosion", false, direct, causing);
    }
}
