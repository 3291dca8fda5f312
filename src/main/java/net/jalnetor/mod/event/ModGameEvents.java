package net.jalnetor.mod.event;

import java.util.HashSet;
import java.util.Set;

import net.jalnetor.mod.config.JalnetorConfig;
import net.jalnetor.mod.world.GasCensus;
import net.jalnetor.mod.world.GasEmissions;
import net.jalnetor.mod.world.SoilSurvey;
import net.jalnetor.mod.world.SoilWeathering;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ChunkPos;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

/**
 * World upkeep (game bus): block emissions and soil weathering on each server level's tick,
 * and dropping a level's gas census and soil cache when it unloads.
 */
@EventBusSubscriber(modid = "jalnetor", bus = EventBusSubscriber.Bus.GAME)
public final class ModGameEvents {
    private ModGameEvents() {
    }

    @SubscribeEvent
    public static void onLevelTick(LevelTickEvent.Post event) {
        if (!(event.getLevel() instanceof ServerLevel level)) {
            return;
        }
        GasEmissions.tick(level);
        if (level.getGameTime() % JalnetorConfig.soilTickInterval() == 0L) {
            weatherAroundPlayers(level);
        }
    }

    /** Weathers each loaded chunk within the emission radius of a player, once. */
    private static void weatherAroundPlayers(ServerLevel level) {
        Set<ChunkPos> done = new HashSet<>();
        int radius = JalnetorConfig.emissionChunkRadius();
        for (ServerPlayer player : level.players()) {
            ChunkPos centre = player.chunkPosition();
            for (int dx = -radius; dx <= radius; dx++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    ChunkPos chunk = new ChunkPos(centre.x + dx, centre.z + dz);
                    if (level.getChunkSource().getChunkNow(chunk.x, chunk.z) != null && done.add(chunk)) {
                        SoilWeathering.tick(level, chunk);
                    }
                }
            }
        }
    }

    @SubscribeEvent
    public static void onLevelUnload(LevelEvent.Unload event) {
        // The client's level shares the dimension key; only the server's holds counts.
        if (event.getLevel() instanceof ServerLevel level) {
            GasCensus.forget(level);
            SoilSurvey.forget(level);
        }
    }
}
