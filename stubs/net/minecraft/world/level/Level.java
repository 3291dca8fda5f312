// Stand-in for Minecraft's Level, holding only what Jalnetor uses.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.capabilities.BlockCapability;
import standin.Record;

/** Block storage in flat-generated chunks, block entities, entities, redstone, light, sounds and explosions. */
public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> OVERWORLD = key("overworld");
    public static final ResourceKey<Level> NETHER = key("the_nether");
    public static final ResourceKey<Level> END = key("the_end");

    public final boolean isClientSide;
    public final RandomSource random;
    private final ResourceKey<Level> dimension;
    private final DimensionType dimensionType;
    private final RegistryAccess registryAccess;
    private final DamageSources damageSources = new DamageSources();
    private final Map<Long, LevelChunk> chunks = new HashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    protected long gameTime;
    /** True while features decorate a new chunk: block changes then skip callbacks and neighbour updates. */
    protected boolean worldGenerating;

    protected Level(ResourceKey<Level> dimension, DimensionType dimensionType, boolean isClientSide,
                    RegistryAccess registryAccess, long seed) {
        this.dimension = dimension;
        this.dimensionType = dimensionType;
        this.isClientSide = isClientSide;
        this.registryAccess = registryAccess;
        this.random = RandomSource.create(seed ^ dimension.location().toString().hashCode());
    }

    private static ResourceKey<Level> key(String path) {
        return ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace(path));
    }

    /** The vanilla dimension type of a vanilla dimension (overworld for any other). */
    public static DimensionType vanillaType(ResourceKey<Level> dimension) {
        if (dimension.equals(NETHER)) return new DimensionType(false, true, true, 0, 256);
        if (dimension.equals(END)) return new DimensionType(false, false, false, 0, 256);
        return new DimensionType(true, false, false, -64, 384);
    }

    /* -- identity -- */

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    @Override
    public DimensionType dimensionType() {
        return dimensionType;
    }

    @Override
    public boolean isClientSide() {
        return isClientSide;
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    public DamageSources damageSources() {
        return damageSources;
    }

    @Override
    public RandomSource getRandom() {
        return random;
    }

    @Override
    public long getGameTime() {
        return gameTime;
    }

    @Override
    @Nullable
    public MinecraftServer getServer() {
        // Always null here, unlike vanilla, where a server-side level returns its MinecraftServer.
        return null;
    }

    public abstract RecipeManager getRecipeManager();

    /** True while features decorate a new chunk. */
    public boolean isWorldGenerating() {
        return worldGenerating;
    }

    @Override
    public int getMinBuildHeight() {
        return dimensionType.minY();
    }

    @Override
    public int getHeight() {
        return dimensionType.height();
    }

    /* -- chunks -- */

    public LevelChunk getChunk(int chunkX, int chunkZ) {
        // A chunk not yet made is generated on the spot as the fixed flat layers below and then
        // kept in memory for good, unlike vanilla, which loads it from disk or runs the
        // dimension's world generator.
        long key = ChunkPos.asLong(chunkX, chunkZ);
        LevelChunk chunk = chunks.get(key);
        if (chunk == null) {
            chunk = new LevelChunk(this, new ChunkPos(chunkX, chunkZ));
            generateFlat(chunk);
            chunks.put(key, chunk);
            onChunkGenerated(chunk);
        }
        return chunk;
    }

    public LevelChunk getChunkAt(BlockPos pos) {
        return getChunk(pos.getX() >> 4, pos.getZ() >> 4);
    }

    /** Host: the chunk if it was made already, else null (no generation). */
    @Nullable
    public LevelChunk getChunkIfLoaded(int chunkX, int chunkZ) {
        return chunks.get(ChunkPos.asLong(chunkX, chunkZ));
    }

    /** Host: every chunk made so far. */
    public List<LevelChunk> loadedChunks() {
        return new ArrayList<>(chunks.values());
    }

    @Override
    public boolean hasChunk(int chunkX, int chunkZ) {
        return chunks.containsKey(ChunkPos.asLong(chunkX, chunkZ));
    }

    public boolean isLoaded(BlockPos pos) {
        return !isOutsideBuildHeight(pos) && hasChunkAt(pos);
    }

    protected void onChunkGenerated(LevelChunk chunk) {
    }

    /** Flat layers: the overworld's bedrock/stone/dirt/grass, a netherrack floor under a bedrock roof, an end-stone island. */
    private void generateFlat(LevelChunk chunk) {
        for (int y = getMinBuildHeight(); y < getMaxBuildHeight(); y++) {
            BlockState state = flatLayer(y);
            if (state.isAir()) continue;
            LevelChunkSection section = chunk.getSection(getSectionIndex(y));
            for (int x = 0; x < 16; x++) {
                for (int z = 0; z < 16; z++) {
                    section.setBlockState(x, y & 15, z, state);
                }
            }
        }
    }

    private BlockState flatLayer(int y) {
        if (dimension.equals(NETHER)) {
            if (y == 0 || y == 127) return Blocks.BEDROCK.defaultBlockState();
            return y < 64 ? Blocks.NETHERRACK.defaultBlockState() : Blocks.AIR.defaultBlockState();
        }
        if (dimension.equals(END)) {
            return y >= 40 && y < 60 ? Blocks.END_STONE.defaultBlockState() : Blocks.AIR.defaultBlockState();
        }
        int min = getMinBuildHeight();
        if (y == min) return Blocks.BEDROCK.defaultBlockState();
        if (y <= 59) return Blocks.STONE.defaultBlockState();
        if (y <= 62) return Blocks.DIRT.defaultBlockState();
        if (y == 63) return Blocks.GRASS_BLOCK.defaultBlockState();
        return Blocks.AIR.defaultBlockState();
    }

    /* -- blocks -- */

    @Override
    public BlockState getBlockState(BlockPos pos) {
        if (isOutsideBuildHeight(pos)) return Blocks.VOID_AIR.defaultBlockState();
        return getChunkAt(pos).getBlockState(pos);
    }

    @Override
    public FluidState getFluidState(BlockPos pos) {
        return getBlockState(pos).getFluidState();
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        return setBlock(pos, state, Block.UPDATE_ALL);
    }

    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        return setBlock(pos, state, flags, Block.UPDATE_LIMIT);
    }

    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags, int recursionLeft) {
        if (isOutsideBuildHeight(pos)) return false;
        pos = pos.immutable();
        LevelChunk chunk = getChunkAt(pos);
        BlockState old = chunk.setBlockState(pos, state, (flags & Block.UPDATE_MOVE_BY_PISTON) != 0);
        if (old == null) return false;
        onBlockStateChanged(pos, old, state);
        if (worldGenerating) return true;
        BlockState now = getBlockState(pos);
        if (now == state) {
            if ((flags & Block.UPDATE_CLIENTS) != 0) {
                sendBlockUpdated(pos, old, state, flags);
            }
            if ((flags & Block.UPDATE_NEIGHBORS) != 0) {
                blockUpdated(pos, old.getBlock());
                if (!isClientSide && state.hasAnalogOutputSignal()) {
                    updateNeighbourForOutputSignal(pos, state.getBlock());
                }
            }
            if ((flags & Block.UPDATE_KNOWN_SHAPE) == 0 && recursionLeft > 0) {
                int shapeFlags = flags & ~(Block.UPDATE_NEIGHBORS | Block.UPDATE_SUPPRESS_DROPS);
                state.updateNeighbourShapes(this, pos, shapeFlags, recursionLeft - 1);
            }
        }
        return true;
    }

    /** Server: mirrors the change to the client level. */
    protected void onBlockStateChanged(BlockPos pos, BlockState oldState, BlockState newState) {
    }

    @Override
    public boolean removeBlock(BlockPos pos, boolean isMoving) {
        FluidState fluid = getFluidState(pos);
        return setBlock(pos, fluid.createLegacyBlock(), Block.UPDATE_ALL | (isMoving ? Block.UPDATE_MOVE_BY_PISTON : 0));
    }

    @Override
    public boolean destroyBlock(BlockPos pos, boolean dropBlock, @Nullable Entity entity, int recursionLeft) {
        // dropBlock and entity are ignored, so a destroyed block never drops anything, unlike
        // vanilla, which drops its loot when dropBlock is true; the break sound is also played
        // directly rather than through vanilla's break level event with its particles.
        BlockState state = getBlockState(pos);
        if (state.isAir()) return false;
        FluidState fluid = getFluidState(pos);
        if (!isClientSide) {
            SoundEvent sound = state.getSoundType().getBreakSound();
            playSound(null, pos, sound, SoundSource.BLOCKS, state.getSoundType().getVolume(), state.getSoundType().getPitch());
        }
        return setBlock(pos, fluid.createLegacyBlock(), Block.UPDATE_ALL, recursionLeft);
    }

    /**
     * Ignored in this stub, so a scheduled block tick never runs, whereas vanilla queues it and
     * calls the block's tick after delay ticks.
     */
    @Override
    public void scheduleTick(BlockPos pos, Block block, int delay) {
    }

    /** Server: copies the block entity's update data to the client mirror. */
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    @Override
    public void blockUpdated(BlockPos pos, Block block) {
        updateNeighborsAt(pos, block);
    }

    public void updateNeighborsAt(BlockPos pos, Block block) {
        // Neighbours are told at once by direct recursion, whereas vanilla queues these updates
        // through its neighbour updater.
        for (Direction direction : UPDATE_ORDER) {
            neighborChanged(pos.relative(direction), block, pos);
        }
    }

    private static final Direction[] UPDATE_ORDER = {
            Direction.WEST, Direction.EAST, Direction.DOWN, Direction.UP, Direction.NORTH, Direction.SOUTH};

    public void neighborChanged(BlockPos pos, Block sourceBlock, BlockPos sourcePos) {
        if (isClientSide || isOutsideBuildHeight(pos)) return;
        getBlockState(pos).handleNeighborChanged(this, pos, sourceBlock, sourcePos, false);
    }

    /** Tells the horizontal neighbours (and the block behind a conductor) that this block's comparator output changed. */
    public void updateNeighbourForOutputSignal(BlockPos pos, Block block) {
        for (Direction direction : Direction.values()) {
            if (direction.getAxis() == Direction.Axis.Y) continue;
            BlockPos neighbor = pos.relative(direction);
            if (!hasChunkAt(neighbor)) continue;
            BlockState state = getBlockState(neighbor);
            state.getBlock().onNeighborChange(state, this, neighbor, pos);
            if (state.isRedstoneConductor(this, neighbor)) {
                BlockPos behind = neighbor.relative(direction);
                BlockState behindState = getBlockState(behind);
                behindState.getBlock().onNeighborChange(behindState, this, behind, pos);
            }
        }
    }

    /* -- block entities -- */

    @Override
    @Nullable
    public BlockEntity getBlockEntity(BlockPos pos) {
        if (isOutsideBuildHeight(pos)) return null;
        return getChunkAt(pos).getBlockEntity(pos.immutable());
    }

    public void setBlockEntity(BlockEntity blockEntity) {
        BlockPos pos = blockEntity.getBlockPos();
        if (!isOutsideBuildHeight(pos)) getChunkAt(pos).setBlockEntity(blockEntity);
    }

    public void removeBlockEntity(BlockPos pos) {
        if (!isOutsideBuildHeight(pos)) getChunkAt(pos).removeBlockEntity(pos.immutable());
    }

    /** The chunk holding pos has unsaved block-entity changes; the stand-in keeps everything in memory. */
    public void blockEntityChanged(BlockPos pos) {
        getChunkAt(pos);
    }

    /** Runs the ticker that each block entity's block hands out for this level. */
    protected void tickBlockEntities() {
        List<BlockEntity> all = new ArrayList<>();
        for (LevelChunk chunk : chunks.values()) all.addAll(chunk.getBlockEntities().values());
        for (BlockEntity blockEntity : all) {
            if (blockEntity.isRemoved()) continue;
            BlockPos pos = blockEntity.getBlockPos();
            BlockState state = getBlockState(pos);
            if (!(state.getBlock() instanceof EntityBlock entityBlock) || !blockEntity.getType().isValid(state)) continue;
            tickOne(entityBlock, state, blockEntity);
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends BlockEntity> void tickOne(EntityBlock block, BlockState state, T blockEntity) {
        BlockEntityTicker<T> ticker = block.getTicker(this, state, (BlockEntityType<T>) blockEntity.getType());
        if (ticker != null) ticker.tick(this, blockEntity.getBlockPos(), state, blockEntity);
    }

    /* -- capabilities -- */

    @Nullable
    public <T, C> T getCapability(BlockCapability<T, C> capability, BlockPos pos, @Nullable C context) {
        return capability.getCapability(this, pos, null, null, context);
    }

    @Nullable
    public <T, C> T getCapability(BlockCapability<T, C> capability, BlockPos pos, @Nullable BlockState state,
                                  @Nullable BlockEntity blockEntity, @Nullable C context) {
        return capability.getCapability(this, pos, state, blockEntity, context);
    }

    /** Capability answers are looked up afresh on every call, so there is no cache to clear. */
    public void invalidateCapabilities(BlockPos pos) {
    }

    /* -- redstone -- */

    public int getDirectSignal(BlockPos pos, Direction direction) {
        return getBlockState(pos).getDirectSignal(this, pos, direction);
    }

    public int getDirectSignalTo(BlockPos pos) {
        int best = 0;
        for (Direction direction : Direction.values()) {
            best = Math.max(best, getDirectSignal(pos.relative(direction), direction));
            if (best >= 15) break;
        }
        return best;
    }

    /** The power coming out of pos towards the side it was reached from (direction points from the asker to pos). */
    public int getSignal(BlockPos pos, Direction direction) {
        BlockState state = getBlockState(pos);
        int signal = state.getSignal(this, pos, direction);
        return state.isRedstoneConductor(this, pos) ? Math.max(signal, getDirectSignalTo(pos)) : signal;
    }

    public boolean hasNeighborSignal(BlockPos pos) {
        for (Direction direction : Direction.values()) {
            if (getSignal(pos.relative(direction), direction) > 0) return true;
        }
        return false;
    }

    /* -- heights and light -- */

    @Override
    public int getHeight(Heightmap.Types type, int x, int z) {
        for (int y = getMaxBuildHeight() - 1; y >= getMinBuildHeight(); y--) {
            if (type.isOpaque().test(getBlockState(new BlockPos(x, y, z)))) return y + 1;
        }
        return getMinBuildHeight();
    }

    @Override
    public boolean canSeeSky(BlockPos pos) {
        // Sky access comes from scanning the column above for blocks that stop skylight, unlike
        // vanilla, which compares the light engine's sky light with the maximum level.
        if (!dimensionType.hasSkyLight()) return false;
        for (int y = pos.getY() + 1; y < getMaxBuildHeight(); y++) {
            BlockPos above = new BlockPos(pos.getX(), y, pos.getZ());
            BlockState state = getBlockState(above);
            if (!state.isAir() && !state.propagatesSkylightDown(this, above)) return false;
        }
        return true;
    }

    @Override
    public int getRawBrightness(BlockPos pos, int darkening) {
        // Light is approximated without a light engine: the sky gives 15 minus darkening only when
        // canSeeSky holds, and block light is emission minus Manhattan distance, searched only 7
        // blocks out and through any blocks, so a torch (14) three blocks away gives 11; vanilla
        // spreads light up to 15 blocks and lets opaque blocks stop it.
        int sky = canSeeSky(pos) ? 15 - darkening : 0;
        if (sky >= 15) return sky;
        int block = 0;
        int r = 7;
        for (int dx = -r; dx <= r; dx++) {
            for (int dy = -r; dy <= r; dy++) {
                for (int dz = -r; dz <= r; dz++) {
                    int distance = Math.abs(dx) + Math.abs(dy) + Math.abs(dz);
                    if (distance > r) continue;
                    BlockPos at = pos.offset(dx, dy, dz);
                    if (isOutsideBuildHeight(at) || !hasChunkAt(at)) continue;
                    block = Math.max(block, getBlockState(at).getLightEmission() - distance);
                }
            }
        }
        return Math.max(sky, block);
    }

    /* -- entities -- */

    public boolean addFreshEntity(Entity entity) {
        // Always returns true and only adds the entity to a plain list, whereas vanilla can refuse
        // an entity, such as one whose UUID is already in the level.
        if (!entities.contains(entity)) entities.add(entity);
        return true;
    }

    public List<Entity> getEntities(@Nullable Entity except, AABB area, Predicate<? super Entity> predicate) {
        List<Entity> found = new ArrayList<>();
        for (Entity entity : entities) {
            if (entity != except && !entity.isRemoved() && entity.getBoundingBox().intersects(area) && predicate.test(entity)) {
                found.add(entity);
            }
        }
        return found;
    }

    public List<Entity> getEntities(@Nullable Entity except, AABB area) {
        return getEntities(except, area, e -> true);
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB area, Predicate<? super T> predicate) {
        List<T> found = new ArrayList<>();
        for (Entity entity : entities) {
            if (type.isInstance(entity) && !entity.isRemoved() && entity.getBoundingBox().intersects(area)) {
                T cast = type.cast(entity);
                if (predicate.test(cast)) found.add(cast);
            }
        }
        return found;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB area) {
        return getEntitiesOfClass(type, area, e -> true);
    }

    public List<? extends Player> players() {
        List<Player> players = new ArrayList<>();
        for (Entity entity : entities) {
            if (entity instanceof Player player && !player.isRemoved()) players.add(player);
        }
        return players;
    }

    /* -- sounds and particles (recorded) -- */

    @Override
    public void playSound(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(player, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch);
    }

    public void playSound(@Nullable Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        // The player argument is ignored and every sound is only recorded, whereas vanilla sends
        // it to nearby players other than the given one.
        recordSound(sound, source, x, y, z, volume, pitch);
    }

    public void playSound(@Nullable Player player, double x, double y, double z, Holder<SoundEvent> sound, SoundSource source, float volume, float pitch) {
        playSound(player, x, y, z, sound.value(), source, volume, pitch);
    }

    public void playSound(@Nullable Player player, Entity entity, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(player, entity.getX(), entity.getY(), entity.getZ(), sound, source, volume, pitch);
    }

    private void recordSound(SoundEvent sound, SoundSource source, double x, double y, double z, float volume, float pitch) {
        Record.SOUNDS.add(String.format(Locale.ROOT, "%s %s %s %.2f %.2f %.2f volume=%.2f pitch=%.2f",
                sound.getLocation(), dimension.location(), source.getName(), x, y, z, volume, pitch));
    }

    /** Client particles; the server has none of its own (it sends them with ServerLevel.sendParticles). */
    @Override
    public void addParticle(ParticleOptions particle, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        if (!isClientSide) return;
        Record.PARTICLES.add(String.format(Locale.ROOT, "%s %s %.2f %.2f %.2f speed=%.3f %.3f %.3f",
                particleId(particle), dimension.location(), x, y, z, xSpeed, ySpeed, zSpeed));
    }

    protected static String particleId(ParticleOptions particle) {
        ResourceLocation id = BuiltInRegistries.PARTICLE_TYPE.getKey(particle.getType());
        return id == null ? String.valueOf(particle) : id.toString();
    }

    /* -- explosions -- */

    public Explosion explode(@Nullable Entity source, double x, double y, double z, float radius, ExplosionInteraction interaction) {
        return explode(source, x, y, z, radius, false, interaction);
    }

    /**
     * Breaks the blocks that the blast overpowers within its radius (resistance and distance weaken it),
     * hurts and pushes the entities within twice the radius, and records it.
     */
    public Explosion explode(@Nullable Entity source, double x, double y, double z, float radius, boolean fire,
                             ExplosionInteraction interaction) {
        Explosion explosion = new Explosion(this, source, x, y, z, radius, fire, interaction);
        Record.EXPLOSIONS.add(String.format(Locale.ROOT, "%s %.2f %.2f %.2f power=%.2f fire=%s interaction=%s",
                dimension.location(), x, y, z, radius, fire, interaction.name().toLowerCase(Locale.ROOT)));
        if (isClientSide) return explosion;
        Record.SOUNDS.add(String.format(Locale.ROOT, "minecraft:entity.generic.explode %s blocks %.2f %.2f %.2f volume=4.00 pitch=1.00",
                dimension.location(), x, y, z));
        // The emitter is picked by radius alone, whereas vanilla uses it only when the blast also
        // breaks blocks.
        Record.PARTICLES.add(String.format(Locale.ROOT, "%s %s %.2f %.2f %.2f count=1",
                radius >= 2.0F ? "minecraft:explosion_emitter" : "minecraft:explosion", dimension.location(), x, y, z));

        // Every interaction but NONE breaks blocks here; in vanilla MOB obeys the mobGriefing rule
        // and TRIGGER only triggers blocks.
        if (interaction != ExplosionInteraction.NONE) {
            int r = (int) Math.ceil(radius);
            BlockPos centre = BlockPos.containing(x, y, z);
            for (int dx = -r; dx <= r; dx++) {
                for (int dy = -r; dy <= r; dy++) {
                    for (int dz = -r; dz <= r; dz++) {
                        BlockPos pos = centre.offset(dx, dy, dz);
                        if (isOutsideBuildHeight(pos)) continue;
                        double ddx = pos.getX() + 0.5 - x, ddy = pos.getY() + 0.5 - y, ddz = pos.getZ() + 0.5 - z;
                        double distance = Math.sqrt(ddx * ddx + ddy * ddy + ddz * ddz);
                        if (distance > radius) continue;
                        BlockState state = getBlockState(pos);
                        if (state.isAir()) continue;
                        float resistance = Math.max(state.getBlock().getExplosionResistance(),
                                state.getFluidState().isEmpty() ? 0.0F : state.getFluidState().getType().getExplosionResistance());
                        // One formula replaces vanilla's random rays, so nothing shields what lies
                        // behind it; a radius-4 blast with stone (resistance 6) at distance 1
                        // leaves 4 − 0.75 − 1.89 = 1.36 and breaks it.
                        double left = radius - distance * 0.75 - (resistance + 0.3) * 0.3;
                        if (left > 0) explosion.getToBlow().add(pos);
                    }
                }
            }
            for (BlockPos pos : explosion.getToBlow()) {
                // Blown blocks turn to air with no drops, unlike vanilla, which drops their loot.
                setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
            }
            if (fire) {
                for (BlockPos pos : explosion.getToBlow()) {
                    if (random.nextInt(3) == 0 && getBlockState(pos).isAir() && getBlockState(pos.below()).isSolid()) {
                        setBlockAndUpdate(pos, Blocks.FIRE.defaultBlockState());
                    }
                }
            }
        }

        double reach = radius * 2.0;
        AABB area = new AABB(x - reach - 1, y - reach - 1, z - reach - 1, x + reach + 1, y + reach + 1, z + reach + 1);
        Vec3 centre = new Vec3(x, y, z);
        for (Entity entity : getEntities(null, area)) {
            double distance = Math.sqrt(entity.distanceToSqr(x, y, z)) / reach;
            if (distance > 1.0) continue;
            double impact = 1.0 - distance;
            if (entity instanceof LivingEntity) {
                // Damage and push ignore how much of the entity the blast can see and any
                // knockback reduction, unlike vanilla; 2 blocks from a radius-4 blast, impact is
                // 0.75 and damage (0.5625 + 0.75) / 2 × 7 × 8 + 1 = 37.75.
                float damage = (float) ((impact * impact + impact) / 2.0 * 7.0 * reach + 1.0);
                entity.hurt(damageSources.explosion(source, source), damage);
            }
            Vec3 push = entity.position().subtract(centre);
            if (push.lengthSqr() > 1.0E-8) {
                entity.setDeltaMovement(entity.getDeltaMovement().add(push.normalize().scale(impact)));
            }
            explosion.getHitEntities().add(entity);
        }
        return explosion;
    }

    public enum ExplosionInteraction {
        NONE,
        BLOCK,
        MOB,
        TNT,
        TRIGGER
    }
}
