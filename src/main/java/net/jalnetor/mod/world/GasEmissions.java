package net.jalnetor.mod.world;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.jalnetor.mod.api.EmitterRegistry;
import net.jalnetor.mod.api.GasEmitter;
import net.jalnetor.mod.block.GasBlock;
import net.jalnetor.mod.config.JalnetorConfig;
import net.jalnetor.mod.registry.ModBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;

/**
 * Spontaneous gas emissions from blocks registered in {@link EmitterRegistry}.
 *
 * <p>Every configured interval, the loaded chunks around each player are scanned,
 * walking only the {@link BlockEntity}s each
 * chunk tracks. A block that matches an emitter may vent its gas into the first
 * air cell above it, unless that chunk is already at the gas cap.
 */
public final class GasEmissions {

    /** Cells above the emitter tried if each is occupied, before giving up. */
    private static final int MAX_LIFT = 3;

    private GasEmissions() {}

    public static void tick(ServerLevel level) {
        if (!JalnetorConfig.emissionsEnabled() || EmitterRegistry.isEmpty()) return;
        // Runs only on game ticks divisible by the interval, which must be at least 1.
        if (level.getGameTime() % JalnetorConfig.emissionInterval() != 0L) return;

        // Shared across all players this tick, so overlapping scan squares check each block entity
        // once.
        Set<BlockPos> visited = new HashSet<>();
        int radius = JalnetorConfig.emissionChunkRadius();
        for (ServerPlayer player : level.players()) {
            scanAround(level, player.chunkPosition(), radius, visited);
        }
    }

    private static void scanAround(ServerLevel level, ChunkPos center, int radius, Set<BlockPos> visited) {
        // A radius r covers a (2r+1)² square of chunks per player. For example, r = 2 gives 25
        // chunks.
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                // getChunkNow returns null for chunks that are not fully loaded, so the scan never
                // loads or generates chunks.
                LevelChunk chunk = level.getChunkSource().getChunkNow(center.x + dx, center.z + dz);
                if (chunk != null) scanChunk(level, chunk, visited);
            }
        }
    }

    private static void scanChunk(ServerLevel level, LevelChunk chunk, Set<BlockPos> visited) {
        // Only block entity positions are checked, never the whole block area.
        List<BlockPos> positions = new ArrayList<>(chunk.getBlockEntities().keySet());
        for (BlockPos pos : positions) {
            // The set keeps its positions, so it needs immutable copies.
            if (visited.add(pos.immutable())) consider(level, pos);
        }
    }

    private static void consider(ServerLevel level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        List<GasEmitter> emitters = EmitterRegistry.forBlock(state.getBlock());
        if (emitters.isEmpty()) return;

        double rarity = JalnetorConfig.emissionRarity();
        for (GasEmitter emitter : emitters) {
            // The odds are chance times rarity, rounded and at least 1. For example, chance 20
            // with rarity 1.5 gives one in 30 per scan.
            int odds = Math.max(1, (int) Math.round(emitter.chance() * rarity));
            if (!emitter.matches(state)) continue;
            if (level.random.nextInt(odds) != 0) continue;
            if (emit(level, pos, emitter)) return; // at most one emission per source block per scan
        }
    }

    private static boolean emit(ServerLevel level, BlockPos source, GasEmitter emitter) {
        GasBlock gasBlock = ModBlocks.gasBlock(emitter.gas());
        if (gasBlock == null) return false;

        BlockPos target = outlet(level, source);
        // A full target chunk only skips this emitter; the block's next emitter still gets its own
        // roll.
        if (target == null || GasCensus.atCap(level, target)) return false;

        level.setBlock(target,
                gasBlock.defaultBlockState().setValue(GasBlock.DENSITY, emitter.density()), Block.UPDATE_ALL);
        return true;
    }

    /**
     * The first air cell above {@code source} within {@link #MAX_LIFT} cells,
     * or null when there is none.
     */
    private static BlockPos outlet(ServerLevel level, BlockPos source) {
        // The search starts one cell above the source, so with MAX_LIFT 3 it checks y+1 through
        // y+3.
        BlockPos above = source.above();
        for (int i = 0; i < MAX_LIFT; i++) {
            if (level.getBlockState(above).isAir()) return above;
            above = above.above();
        }
        return null;
    }
}
