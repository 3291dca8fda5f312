// Stand-in for Minecraft's Containers, holding only what Jalnetor uses.
package net.minecraft.world;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Has no methods in this stub; Minecraft's Containers drops a container's items into the world.
 */
public final class Containers {
    private Containers() {}
}
