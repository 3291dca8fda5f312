// Stand-in for Minecraft's MinecraftServer, holding only what Jalnetor uses.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;

/** The integrated server: the overworld, nether and end, their client mirrors, recipes and advancements. */
public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final RegistryAccess.Frozen registryAccess;
    private final RecipeManager recipeManager = new RecipeManager();
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    private final long seed;
    private int tickCount;

    public MinecraftServer(long seed) {
        this(RegistryAccess.BUILTIN, seed);
    }

    public MinecraftServer(RegistryAccess.Frozen registryAccess, long seed) {
        this.registryAccess = registryAccess;
        this.seed = seed;
        for (ResourceKey<Level> key : List.of(Level.OVERWORLD, Level.NETHER, Level.END)) {
            ServerLevel level = new ServerLevel(this, key, Level.vanillaType(key), seed);
            level.setClientMirror(new ClientLevel(level));
            levels.put(key, level);
        }
    }

    public RegistryAccess.Frozen registryAccess() {
        return registryAccess;
    }

    public ServerLevel overworld() {
        return levels.get(Level.OVERWORLD);
    }

    @Nullable
    public ServerLevel getLevel(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    public Iterable<ServerLevel> getAllLevels() {
        return levels.values();
    }

    public RecipeManager getRecipeManager() {
        return recipeManager;
    }

    public ServerAdvancementManager getAdvancements() {
        return advancements;
    }

    /** One server tick: every level in turn (the client mirrors are ticked by the client side). */
    public void tickServer() {
        // Takes no time budget here and only counts the tick and ticks the levels; the game's
        // tickServer takes a BooleanSupplier and also ticks players and connections and autosaves.
        tickCount++;
        for (ServerLevel level : new ArrayList<>(levels.values())) level.tick();
    }
}
