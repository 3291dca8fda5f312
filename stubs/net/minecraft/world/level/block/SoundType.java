// Stand-in for Minecraft's SoundType, holding only what Jalnetor uses.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

public class SoundType {
    public static final SoundType STONE = named("stone");
    public static final SoundType WOOD = named("wood");
    public static final SoundType GRAVEL = named("gravel");
    public static final SoundType GRASS = named("grass");
    public static final SoundType SAND = named("sand");
    public static final SoundType GLASS = named("glass");
    public static final SoundType METAL = new SoundType(1.0F, 1.5F, event("metal", "break"), event("metal", "step"),
            event("metal", "place"), event("metal", "hit"), event("metal", "fall"));
    public static final SoundType WOOL = named("wool");
    public static final SoundType SNOW = named("snow");
    public static final SoundType POWDER_SNOW = named("powder_snow");
    public static final SoundType CROP = new SoundType(1.0F, 1.0F, event("crop", "break"), event("grass", "step"),
            event("crop", "plant"), event("grass", "hit"), event("grass", "fall"));
    public static final SoundType COPPER = named("copper");
    /**
     * Uses separate "block.empty" ids for each action, where Minecraft's empty sound type uses its
     * one intentionally-empty event for every action.
     */
    public static final SoundType EMPTY = new SoundType(1.0F, 1.0F, event("empty", "break"), event("empty", "step"),
            event("empty", "place"), event("empty", "hit"), event("empty", "fall"));

    private final float volume;
    private final float pitch;
    private final SoundEvent breakSound;
    private final SoundEvent stepSound;
    private final SoundEvent placeSound;
    private final SoundEvent hitSound;
    private final SoundEvent fallSound;

    public SoundType(float volume, float pitch, SoundEvent breakSound, SoundEvent stepSound,
                     SoundEvent placeSound, SoundEvent hitSound, SoundEvent fallSound) {
        this.volume = volume;
        this.pitch = pitch;
        this.breakSound = breakSound;
        this.stepSound = stepSound;
        this.placeSound = placeSound;
        this.hitSound = hitSound;
        this.fallSound = fallSound;
    }

    private static SoundType named(String material) {
        return new SoundType(1.0F, 1.0F, event(material, "break"), event(material, "step"),
                event(material, "place"), event(material, "hit"), event(material, "fall"));
    }

    private static SoundEvent event(String material, String action) {
        return SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace("block." + material + "." + action));
    }

    public float getVolume() { return volume; }
    public float getPitch() { return pitch; }
    /**
     * Only volume, pitch and the break sound have getters here; Minecraft's class also exposes the
     * step, place, hit and fall sounds.
     */
    public SoundEvent getBreakSound() { return breakSound; }
}
