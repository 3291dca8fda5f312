package net.jalnetor.mod.world;

import java.util.HashMap;
import java.util.Map;

import net.jalnetor.mod.config.JalnetorConfig;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;

/**
 * Per-chunk count of placed gas blocks, per dimension, used for the
 * configured max-gas-per-chunk cap. Only server-side changes are counted,
 * and the counts are kept in memory only.
 */
public final class GasCensus {

    /**
     * Counts are keyed by dimension, then by packed chunk position. Plain HashMaps without locking
     * mean all access is expected on the server thread.
     */
    private static final Map<ResourceKey<Level>, Map<Long, Integer>> COUNTS = new HashMap<>();

    private GasCensus() {}

    public static void added(LevelAccessor level, BlockPos pos) { adjust(level, pos, 1); }

    public static void removed(LevelAccessor level, BlockPos pos) { adjust(level, pos, -1); }

    /** Current count of gas blocks in the chunk containing {@code pos}. */
    public static int count(LevelAccessor level, BlockPos pos) {
        Map<Long, Integer> dim = counts(level);
        // Accessors that are not a Level, such as world-generation regions, always read 0.
        return dim == null ? 0 : dim.getOrDefault(key(pos), 0);
    }

    /** True when the chunk containing {@code pos} is already at the configured cap. */
    public static boolean atCap(LevelAccessor level, BlockPos pos) {
        int cap = JalnetorConfig.maxGasPerChunk();
        // A cap of zero or less disables the limit. The >= check here answers "may one more be
        // added"; overCap uses > to detect an excess.
        return cap > 0 && count(level, pos) >= cap;
    }

    /** True when the chunk containing {@code pos} holds more gas than the configured cap. */
    public static boolean overCap(LevelAccessor level, BlockPos pos) {
        int cap = JalnetorConfig.maxGasPerChunk();
        return cap > 0 && count(level, pos) > cap;
    }

    /** Snapshot of every non-empty chunk's gas count in a level. */
    public static Map<Long, Integer> snapshot(LevelAccessor level) {
        Map<Long, Integer> dim = counts(level);
        // Map.copyOf returns an immutable copy, so callers can iterate while counts keep changing.
        return dim == null ? Map.of() : Map.copyOf(dim);
    }

    /** Drops all tracked counts for a level. */
    public static void forget(LevelAccessor level) {
        if (level instanceof Level lv) {
            COUNTS.remove(lv.dimension());
        }
    }

    private static void adjust(LevelAccessor level, BlockPos pos, int delta) {
        // Client-side and non-Level accessors are ignored, so gas placed through a WorldGenLevel
        // during generation is never counted.
        if (!(level instanceof Level lv) || lv.isClientSide()) return;
        Map<Long, Integer> dim = COUNTS.computeIfAbsent(lv.dimension(), d -> new HashMap<>());
        long key = key(pos);
        int next = dim.getOrDefault(key, 0) + delta;
        // Dropping entries at zero keeps only non-empty chunks. A removal with no prior count is
        // discarded rather than going negative.
        if (next <= 0) dim.remove(key);
        else dim.put(key, next);
    }

    private static Map<Long, Integer> counts(LevelAccessor level) {
        return level instanceof Level lv ? COUNTS.get(lv.dimension()) : null;
    }

    private static long key(BlockPos pos) {
        // The shift by 4 floor-divides by 16, so negative coordinates map correctly: x = -1 gives
        // chunk -1, and x = 17 gives chunk 1.
        return ChunkPos.asLong(pos.getX() >> 4, pos.getZ() >> 4);
    }
}
