// Stand-in for Minecraft's Items, holding only what Jalnetor uses.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/** Vanilla items the mod and its data name, registered as "minecraft:<id>" at class init. */
public final class Items {
    public static final Item AIR = registerBlock(Blocks.AIR);
    public static final Item STONE = registerBlock(Blocks.STONE);
    public static final Item GRASS_BLOCK = registerBlock(Blocks.GRASS_BLOCK);
    public static final Item COARSE_DIRT = registerBlock(Blocks.COARSE_DIRT);
    public static final Item PODZOL = registerBlock(Blocks.PODZOL);
    public static final Item MYCELIUM = registerBlock(Blocks.MYCELIUM);
    public static final Item OBSIDIAN = registerBlock(Blocks.OBSIDIAN);
    public static final Item GLASS = registerBlock(Blocks.GLASS);
    public static final Item ICE = registerBlock(Blocks.ICE);
    public static final Item SNOW = registerBlock(Blocks.SNOW);
    public static final Item SNOW_BLOCK = registerBlock(Blocks.SNOW_BLOCK);
    public static final Item MAGMA_BLOCK = registerBlock(Blocks.MAGMA_BLOCK);
    public static final Item SHORT_GRASS = registerBlock(Blocks.SHORT_GRASS);
    public static final Item DEAD_BUSH = registerBlock(Blocks.DEAD_BUSH);
    public static final Item BROWN_MUSHROOM = registerBlock(Blocks.BROWN_MUSHROOM);
    public static final Item RED_MUSHROOM = registerBlock(Blocks.RED_MUSHROOM);
    public static final Item FURNACE = registerBlock(Blocks.FURNACE);
    public static final Item BLAST_FURNACE = registerBlock(Blocks.BLAST_FURNACE);
    public static final Item SMOKER = registerBlock(Blocks.SMOKER);
    public static final Item CAMPFIRE = registerBlock(Blocks.CAMPFIRE);
    public static final Item SOUL_CAMPFIRE = registerBlock(Blocks.SOUL_CAMPFIRE);
    public static final Item IRON_INGOT = registerItem("iron_ingot", new Item(new Item.Properties()));
    /**
     * In Minecraft, BUCKET and WATER_BUCKET are BucketItems that pick up and pour fluid when used;
     * here both are plain Items with no bucket behaviour of their own.
     */
    public static final Item BUCKET = registerItem("bucket", new Item(new Item.Properties().stacksTo(16)));
    public static final Item WATER_BUCKET = registerItem("water_bucket", new Item(new Item.Properties().craftRemainder(BUCKET).stacksTo(1)));

    private Items() {}

    private static Item registerBlock(Block block) {
        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(block);
        return Registry.register(BuiltInRegistries.ITEM, id, new BlockItem(block, new Item.Properties()));
    }

    private static Item registerItem(String id, Item item) {
        return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace(id), item);
    }
}
