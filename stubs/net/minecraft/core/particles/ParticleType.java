// Stand-in for Minecraft's ParticleType, holding only what Jalnetor uses.
package net.minecraft.core.particles;

import net.minecraft.core.registries.BuiltInRegistries;

/** A kind of particle, registered in BuiltInRegistries.PARTICLE_TYPE. */
public abstract class ParticleType<T extends ParticleOptions> {
    private final boolean overrideLimiter;

    protected ParticleType(boolean overrideLimiter) {
        this.overrideLimiter = overrideLimiter;
    }

    @Override
    public String toString() {
        var id = BuiltInRegistries.PARTICLE_TYPE.getKey(this);
        return id == null ? "ParticleType[unregistered]" : id.toString();
    }
}
