// Stand-in for Minecraft's SimpleParticleType, holding only what Jalnetor uses.
package net.minecraft.core.particles;

/** A particle with no settings: the type is its own options. */
public class SimpleParticleType extends ParticleType<SimpleParticleType> implements ParticleOptions {

    public SimpleParticleType(boolean overrideLimiter) {
        super(overrideLimiter);
    }

    @Override
    public SimpleParticleType getType() {
        return this;
    }
}
