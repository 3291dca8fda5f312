package net.jalnetor.mod.registry;

import net.jalnetor.mod.Jalnetor;
import net.minecraft.core.registries.Registries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

/** Block tags for the chamber wall tiers. */
public final class ModTags {

    /** Weak chamber wall blocks. */
    public static final TagKey<Block> CHAMBER_WALL_WEAK = block("chamber_wall_weak");
    /** Strong chamber wall blocks. */
    public static final TagKey<Block> CHAMBER_WALL_STRONG = block("chamber_wall_strong");
    /** Extreme chamber wall blocks. */
    public static final TagKey<Block> CHAMBER_WALL_EXTREME = block("chamber_wall_extreme");

    private ModTags() {}

    /**
     * Keys are placed in the mod namespace through Jalnetor.loc. The key holds no blocks itself;
     * membership comes from block tag data files with these paths.
     */
    private static TagKey<Block> block(String path) {
        return TagKey.create(Registries.BLOCK, Jalnetor.loc(path));
    }
}
