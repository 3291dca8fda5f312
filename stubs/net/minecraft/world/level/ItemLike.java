// Stand-in for Minecraft's ItemLike, holding only what Jalnetor uses.
package net.minecraft.world.level;

import net.minecraft.world.item.Item;

public interface ItemLike {
    Item asItem();
}
