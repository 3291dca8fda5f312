// Stand-in for Minecraft's ParticleOptions, holding only what Jalnetor uses.
package net.minecraft.core.particles;

/** What to spawn: a particle type and its settings. */
public interface ParticleOptions {
    ParticleType<?> getType();
}
