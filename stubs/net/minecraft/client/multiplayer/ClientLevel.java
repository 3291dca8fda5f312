// Stand-in for Minecraft's ClientLevel, holding only what Jalnetor uses.
package net.minecraft.client.multiplayer;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

/** The client's copy of a server level: block states mirrored from the server, block-entity tickers, particles. */
public class ClientLevel extends Level {
    @Nullable
    private ServerLevel source;

    public ClientLevel(ResourceKey<Level> dimension, DimensionType dimensionType) {
        super(dimension, dimensionType, true, RegistryAccess.BUILTIN, dimension.location().toString().hashCode());
    }

    public ClientLevel(ServerLevel source) {
        this(source.dimension(), source.dimensionType());
        this.source = source;
    }

    /** Host: the integrated server's level this one mirrors. */
    public void setSource(ServerLevel source) {
        this.source = source;
    }

    /** The integrated server's recipes (the client receives the same set). */
    @Override
    public RecipeManager getRecipeManager() {
        if (source == null) throw new IllegalStateException("Client level " + dimension().location() + " has no server");
        return source.getServer().getRecipeManager();
    }

    @Override
    public RegistryAccess registryAccess() {
        return source != null ? source.registryAccess() : super.registryAccess();
    }

    /** Takes a block state the server set (no neighbour or shape updates on the client). */
    public void applyServerBlock(BlockPos pos, BlockState state) {
        setBlock(pos, state, Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE);
    }

    /** Client ambience: random blocks around (x, y, z) get their animateTick, as the game does each frame. */
    public void animateTick(int posX, int posY, int posZ) {
        RandomSource rand = RandomSource.create(random.nextLong());
        for (int i = 0; i < 667; i++) {
            animateAt(posX, posY, posZ, 16, rand);
            animateAt(posX, posY, posZ, 32, rand);
        }
    }

    private void animateAt(int x, int y, int z, int range, RandomSource rand) {
        BlockPos pos = new BlockPos(x + rand.nextInt(range) - rand.nextInt(range),
                y + rand.nextInt(range) - rand.nextInt(range), z + rand.nextInt(range) - rand.nextInt(range));
        if (!isLoaded(pos)) return;
        BlockState state = getBlockState(pos);
        state.getBlock().animateTick(state, this, pos, rand);
    }

    public void tick() {
        NeoForge.EVENT_BUS.post(new LevelTickEvent.Pre(() -> true, this));
        gameTime = source != null ? source.getGameTime() : gameTime + 1;
        tickBlockEntities();
        NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(() -> true, this));
    }

    @Override
    public String toString() {
        return "ClientLevel[" + dimension().location() + "]";
    }
}
