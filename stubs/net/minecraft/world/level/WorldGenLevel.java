// Stand-in for Minecraft's WorldGenLevel, holding only what Jalnetor uses.
package net.minecraft.world.level;

import net.minecraft.server.level.ServerLevel;

public interface WorldGenLevel extends LevelAccessor {
    long getSeed();

    ServerLevel getLevel();
}
