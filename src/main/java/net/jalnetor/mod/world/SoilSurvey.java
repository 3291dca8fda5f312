package net.jalnetor.mod.world;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import net.jalnetor.mod.api.SoilEffect;
import net.jalnetor.mod.block.GasBlock;
import net.jalnetor.mod.config.JalnetorConfig;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;

/**
 * Reads a chunk's soil effect from the gas blocks it contains.
 *
 * <p>Soil is not stored; it is derived from the gas in the chunk and cached
 * for a configured interval. Only loaded chunks are read.
 */
public final class SoilSurvey {

    /**
     * The soil of one {@link ChunkPos}: its dominant soil effect and how many
     * gas blocks voted for it.
     */
    public record Reading(SoilEffect effect, int strength) {

        public static final Reading EMPTY = new Reading(SoilEffect.NONE, 0);

        /** Whether the reading carries no effect. */
        public boolean isEmpty() {
            return effect == SoilEffect.NONE || strength <= 0;
        }
    }

    private record Entry(Reading reading, long computedAt) {
    }

    /** Per-dimension cache, keyed by chunk. */
    private static final Map<ResourceKey<Level>, Map<Long, Entry>> CACHE = new HashMap<>();

    private SoilSurvey() {
    }

    /** {@link #of(ServerLevel, ChunkPos)} for the chunk containing {@code pos}. */
    public static Reading of(ServerLevel level, BlockPos pos) {
        return of(level, new ChunkPos(pos));
    }

    /**
     * The soil of one chunk. Only loaded chunks can answer; an unloaded chunk
     * reads as empty and is not generated.
     */
    public static Reading of(ServerLevel level, ChunkPos chunk) {
        // Entries are only replaced by a rescan or dropped all at once by forget.
        Map<Long, Entry> cache = CACHE.computeIfAbsent(level.dimension(), dim -> new HashMap<>());
        Entry cached = cache.get(chunk.toLong());
        long now = level.getGameTime();

        // For example, with an interval of 200, a reading computed at tick 1000 is reused through
        // tick 1199 and rescanned at 1200. An interval of 0 or less rescans on every call.
        if (cached != null && now - cached.computedAt() < JalnetorConfig.soilSurveyInterval()) {
            return cached.reading();
        }

        Reading reading = scan(level, chunk);
        // Empty readings from unloaded chunks are cached too. A chunk that loads later keeps
        // reading empty until the interval runs out.
        cache.put(chunk.toLong(), new Entry(reading, now));
        return reading;
    }

    /** Drops every cached reading for a level. */
    public static void forget(ServerLevel level) {
        CACHE.remove(level.dimension());
    }

    private static Reading scan(ServerLevel level, ChunkPos pos) {
        // hasChunk is checked first so that getChunk never loads or generates a chunk.
        if (!level.hasChunk(pos.x, pos.z)) return Reading.EMPTY;

        LevelChunk chunk = level.getChunk(pos.x, pos.z);
        Map<SoilEffect, Integer> tally = new EnumMap<>(SoilEffect.class);

        for (LevelChunkSection section : chunk.getSections()) {
            // Skipping null and all-air sections spares 4096 reads each.
            if (section == null || section.hasOnlyAir()) continue;
            tallySection(section, tally);
        }

        return verdict(tally);
    }

    /** Counts the soil effect of every gas block in a section. */
    private static void tallySection(LevelChunkSection section, Map<SoilEffect, Integer> tally) {
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 16; y++) {
                for (int z = 0; z < 16; z++) {
                    BlockState state = section.getBlockState(x, y, z);
                    if (!(state.getBlock() instanceof GasBlock block)) continue;

                    SoilEffect effect = block.gas().soil();
                    if (effect == SoilEffect.NONE) continue;

                    // One vote per gas block.
                    tally.merge(effect, 1, Integer::sum);
                }
            }
        }
    }

    private static Reading verdict(Map<SoilEffect, Integer> tally) {
        SoilEffect winner = SoilEffect.NONE;
        int best = 0;
        for (Map.Entry<SoilEffect, Integer> entry : tally.entrySet()) {
            // Strict > means ties go to the effect seen first. EnumMap iterates in declaration
            // order of SoilEffect.
            if (entry.getValue() > best) {
                best = entry.getValue();
                winner = entry.getKey();
            }
        }

        // For example, with a threshold of 20, 19 blight votes still read as EMPTY. An empty tally
        // always reads as EMPTY.
        if (best < JalnetorConfig.soilThreshold()) return Reading.EMPTY;
        return new Reading(winner, best);
    }
}
