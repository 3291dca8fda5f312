// Stand-in for Minecraft's Containers, holding only what Jalnetor uses.
package net.minecraft.world;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class Containers {
    private Containers() {}

    public static void dropItemStack(Level level, double x, double y, double z, ItemStack stack) {
        while (!stack.isEmpty()) {
            ItemEntity entity = new ItemEntity(level, x + 0.5, y + 0.5, z + 0.5,
                    stack.split(Math.max(1, stack.getMaxStackSize())));
            entity.setDefaultPickUpDelay();
            level.addFreshEntity(entity);
        }
    }
}
