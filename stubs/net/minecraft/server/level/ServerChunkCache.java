// Stand-in for Minecraft's ServerChunkCache, holding only what Jalnetor uses.
package net.minecraft.server.level;

import javax.annotation.Nullable;

import net.minecraft.world.level.chunk.LevelChunk;

/** The server level's chunks. */
public class ServerChunkCache {
    private final ServerLevel level;

    public ServerChunkCache(ServerLevel level) {
        this.level = level;
    }

    /** The chunk if it is loaded already; never generates one. */
    @Nullable
    public LevelChunk getChunkNow(int chunkX, int chunkZ) {
        return level.getChunkIfLoaded(chunkX, chunkZ);
    }

    public boolean hasChunk(int chunkX, int chunkZ) {
        return level.hasChunk(chunkX, chunkZ);
    }

    public ServerLevel getLevel() {
        return level;
    }
}
