// Stand-in for Minecraft's LevelTickAccess, holding only what Jalnetor uses.
package net.minecraft.world.ticks;

import net.minecraft.core.BlockPos;

public interface LevelTickAccess<T> {
}
