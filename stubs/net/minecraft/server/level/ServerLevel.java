// Stand-in for Minecraft's ServerLevel, holding only what Jalnetor uses.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.PriorityQueue;
import java.util.Set;
import java.util.function.BiConsumer;

import javax.annotation.Nullable;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.ticks.LevelTickAccess;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import standin.Record;

/**
 * A server level: scheduled and random block ticks, entities, block-entity tickers, the level tick events,
 * chunk decoration, and a client mirror that receives every block change.
 */
public class ServerLevel extends Level implements WorldGenLevel {
    /** Random ticks per section per tick (the vanilla randomTickSpeed game rule). */
    public static final int RANDOM_TICK_SPEED = 3;
    /** Chunks kept loaded around each player and around the spawn, in chunks. */
    public static final int LOAD_RADIUS = 2;

    private final MinecraftServer server;
    private final long seed;
    private final ServerChunkCache chunkSource = new ServerChunkCache(this);
    private final PriorityQueue<ScheduledTick> tickQueue = new PriorityQueue<>();
    private final Set<TickKey> pendingTicks = new HashSet<>();
    private final Set<TickKey> runningTicks = new HashSet<>();
    private long tickOrder;
    @Nullable
    private ClientLevel clientMirror;
    @Nullable
    private BiConsumer<ServerLevel, ChunkPos> chunkDecorator;

    private record TickKey(BlockPos pos, Block block) {
    }

    private record ScheduledTick(TickKey key, long triggerTick, long order) implements Comparable<ScheduledTick> {
        @Override
        public int compareTo(ScheduledTick other) {
            // Ticks are ordered by trigger time, then by scheduling order only; the game's tick
            // queue also sorts by a tick priority between these two, which this stub has no field
            // for.
            int byTime = Long.compare(triggerTick, other.triggerTick);
            return byTime != 0 ? byTime : Long.compare(order, other.order);
        }
    }

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, DimensionType dimensionType, long seed) {
        super(dimension, dimensionType, false, server.registryAccess(), seed);
        this.server = server;
        this.seed = seed;
    }

    @Override
    public MinecraftServer getServer() {
        return server;
    }

    @Override
    public RecipeManager getRecipeManager() {
        return server.getRecipeManager();
    }

    @Override
    public long getSeed() {
        return seed;
    }

    @Override
    public ServerLevel getLevel() {
        return this;
    }

    public ServerChunkCache getChunkSource() {
        return chunkSource;
    }

    /** Host: the client level that mirrors this one. */
    @Nullable
    public ClientLevel getClientMirror() {
        return clientMirror;
    }

    /** Host: links the client level that mirrors this one (and tells it its server level). */
    public void setClientMirror(@Nullable ClientLevel clientMirror) {
        this.clientMirror = clientMirror;
        if (clientMirror != null) clientMirror.setSource(this);
    }

    /** Host: decorates each newly generated chunk (places the features the biome modifiers name). */
    public void setChunkDecorator(@Nullable BiConsumer<ServerLevel, ChunkPos> decorator) {
        this.chunkDecorator = decorator;
    }

    /* -- chunks and decoration -- */

    @Override
    protected void onChunkGenerated(LevelChunk chunk) {
        chunk.needsDecoration = chunkDecorator != null;
    }

    @Override
    public LevelChunk getChunk(int chunkX, int chunkZ) {
        LevelChunk chunk = super.getChunk(chunkX, chunkZ);
        if (chunk.needsDecoration && !worldGenerating && chunkDecorator != null) {
            chunk.needsDecoration = false;
            worldGenerating = true;
            try {
                chunkDecorator.accept(this, chunk.getPos());
            } finally {
                worldGenerating = false;
            }
        }
        return chunk;
    }

    private void loadChunksAround(int chunkX, int chunkZ) {
        for (int dx = -LOAD_RADIUS; dx <= LOAD_RADIUS; dx++) {
            for (int dz = -LOAD_RADIUS; dz <= LOAD_RADIUS; dz++) {
                getChunk(chunkX + dx, chunkZ + dz);
            }
        }
    }

    /* -- client mirror -- */

    @Override
    protected void onBlockStateChanged(BlockPos pos, BlockState oldState, BlockState newState) {
        if (clientMirror != null) clientMirror.applyServerBlock(pos, newState);
    }

    @Override
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        // Only pushes the server block entity's update packet into the mirror's block entity; the
        // game's version queues the change for the chunk's watchers and updates mob paths.
        if (clientMirror == null || !newState.hasBlockEntity()) return;
        BlockEntity serverSide = getBlockEntity(pos);
        if (serverSide == null) return;
        BlockEntity clientSide = clientMirror.getBlockEntity(pos);
        if (clientSide == null) return;
        Packet<?> packet = serverSide.getUpdatePacket();
        if (packet instanceof ClientboundBlockEntityDataPacket data) {
            clientSide.onDataPacket(null, data, clientMirror.registryAccess());
        }
    }

    /* -- scheduled ticks -- */

    @Override
    public void scheduleTick(BlockPos pos, Block block, int delay) {
        TickKey key = new TickKey(pos.immutable(), block);
        if (pendingTicks.add(key)) {
            tickQueue.add(new ScheduledTick(key, gameTime + delay, tickOrder++));
        }
    }

    private void runScheduledTicks() {
        List<ScheduledTick> due = new ArrayList<>();
        while (!tickQueue.isEmpty() && tickQueue.peek().triggerTick() <= gameTime) {
            ScheduledTick tick = tickQueue.poll();
            pendingTicks.remove(tick.key());
            due.add(tick);
            runningTicks.add(tick.key());
        }
        for (ScheduledTick tick : due) {
            runningTicks.remove(tick.key());
            BlockPos pos = tick.key().pos();
            // A due tick at a position that is not loaded is dropped here; the game keeps
            // scheduled ticks stored with their chunk instead of discarding them.
            if (!isLoaded(pos)) continue;
            BlockState state = getBlockState(pos);
            if (state.is(tick.key().block())) state.tick(this, pos, random);
        }
    }

    /* -- random ticks -- */

    private void randomTicks() {
        // Only block states get random ticks here, at a fixed rate; the game also random-ticks
        // fluid states and runs per-chunk weather work such as lightning and snow or ice forming.
        for (LevelChunk chunk : loadedChunks()) {
            LevelChunkSection[] sections = chunk.getSections();
            for (int i = 0; i < sections.length; i++) {
                LevelChunkSection section = sections[i];
                if (!section.isRandomlyTicking()) continue;
                int baseY = (getMinSection() + i) << 4;
                for (int n = 0; n < RANDOM_TICK_SPEED; n++) {
                    int x = random.nextInt(16), y = random.nextInt(16), z = random.nextInt(16);
                    BlockState state = section.getBlockState(x, y, z);
                    if (state.isRandomlyTicking()) {
                        state.randomTick(this, new BlockPos(chunk.getPos().getMinBlockX() + x, baseY + y,
                                chunk.getPos().getMinBlockZ() + z), random);
                    }
                }
            }
        }
    }

    /* -- entities -- */

    @Override
    @SuppressWarnings("unchecked")
    public List<ServerPlayer> players() {
        List<ServerPlayer> players = new ArrayList<>();
        for (Entity entity : entities) {
            if (entity instanceof ServerPlayer player && !player.isRemoved()) players.add(player);
        }
        return players;
    }

    public boolean addNewPlayer(ServerPlayer player) {
        return addFreshEntity(player);
    }

    private void tickEntities() {
        for (Entity entity : new ArrayList<>(entities)) {
            if (entity.isRemoved()) continue;
            entity.tick();
            if (!entity.isRemoved()) checkInsideBlocks(entity);
        }
        entities.removeIf(Entity::isRemoved);
    }

    /** Calls entityInside for each block cell the entity's box overlaps. */
    private void checkInsideBlocks(Entity entity) {
        AABB box = entity.getBoundingBox().deflate(1.0E-7);
        int x0 = (int) Math.floor(box.minX), x1 = (int) Math.floor(box.maxX);
        int y0 = (int) Math.floor(box.minY), y1 = (int) Math.floor(box.maxY);
        int z0 = (int) Math.floor(box.minZ), z1 = (int) Math.floor(box.maxZ);
        for (int x = x0; x <= x1; x++) {
            for (int y = y0; y <= y1; y++) {
                for (int z = z0; z <= z1; z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    if (!isLoaded(pos)) continue;
                    getBlockState(pos).entityInside(this, pos, entity);
                    if (entity.isRemoved()) return;
                }
            }
        }
    }

    /* -- particles -- */

    public <T extends ParticleOptions> int sendParticles(T particle, double x, double y, double z, int count,
                                                         double xDist, double yDist, double zDist, double speed) {
        // Records a line and returns the count of all players in the level; the game sends a
        // packet to each player within range and returns how many it reached.
        Record.PARTICLES.add(String.format(Locale.ROOT, "%s %s %.2f %.2f %.2f count=%d spread=%.2f %.2f %.2f speed=%.3f",
                particleId(particle), dimension().location(), x, y, z, count, xDist, yDist, zDist, speed));
        return players().size();
    }

    /* -- the tick -- */

    public void tick() {
        NeoForge.EVENT_BUS.post(new LevelTickEvent.Pre(() -> true, this));
        gameTime++;
        if (dimension().equals(Level.OVERWORLD)) loadChunksAround(0, 0);
        for (ServerPlayer player : players()) {
            ChunkPos at = new ChunkPos(player.blockPosition());
            loadChunksAround(at.x, at.z);
        }
        runScheduledTicks();
        randomTicks();
        tickEntities();
        tickBlockEntities();
        NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(() -> true, this));
    }

    @Override
    public String toString() {
        return "ServerLevel[" + dimension().location() + "]";
    }
}
