package net.jalnetor.mod.block;

import net.jalnetor.mod.api.GasReaction;
import net.jalnetor.mod.api.GasRegistry;
import net.jalnetor.mod.registry.ModBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Resolves two gases meeting. When a registered reaction fires, both cells are consumed at the
 * higher of the two densities and replaced by the result.
 */
public final class GasReactionHandler {
    private GasReactionHandler() {}

    /**
     * Reacts {@code self} with any gas touching {@code pos}.
     *
     * @return true when a reaction fired and {@code pos} no longer holds {@code self}
     */
    public static boolean react(ServerLevel level, BlockPos pos, GasBlock self) {
        // Neighbours are tried in Direction.values() order, and the first reaction that fires
        // wins.
        for (Direction direction : Direction.values()) {
            BlockPos neighbour = pos.relative(direction);
            // Unloaded neighbours are skipped so that a reaction never reaches into an unloaded
            // chunk.
            if (!level.isLoaded(neighbour)) {
                continue;
            }
            BlockState neighbourState = level.getBlockState(neighbour);
            // A gas does not react with its own kind.
            if (!(neighbourState.getBlock() instanceof GasBlock other) || other == self) {
                continue;
            }
            GasReaction reaction = GasRegistry.findReaction(self.gas().id(), other.gas().id());
            // A reaction whose result is unknown falls through to the next neighbour.
            if (reaction != null && apply(level, pos, neighbour, reaction)) {
                return true;
            }
        }
        return false;
    }

    private static boolean apply(ServerLevel level, BlockPos first, BlockPos second, GasReaction reaction) {
        GasBlock result = ModBlocks.gasBlock(reaction.result());
        if (result == null) {
            return false; // unknown result id: leave the cells alone rather than consume them
        }
        // Density is not conserved: cells at 3 and 5 become two cells at 5.
        int density = Math.max(densityAt(level, first), densityAt(level, second));
        BlockState state = result.defaultBlockState()
                .setValue(GasBlock.DENSITY, Math.max(1, density));
        level.setBlock(first, state, Block.UPDATE_ALL);
        level.setBlock(second, state, Block.UPDATE_ALL);
        // Sound and particles play only at the first cell.
        effects(level, first);
        if (reaction.explosionPower() > 0f) {
            // The blast goes off after the result is placed, and it lights no fires.
            level.explode(null, first.getX() + 0.5, first.getY() + 0.5, first.getZ() + 0.5,
                    reaction.explosionPower(), false, Level.ExplosionInteraction.BLOCK);
        }
        return true;
    }

    private static int densityAt(ServerLevel level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        return state.hasProperty(GasBlock.DENSITY) ? state.getValue(GasBlock.DENSITY) : 1;
    }

    private static void effects(ServerLevel level, BlockPos pos) {
        level.playSound(null, pos, SoundEvents.LAVA_EXTINGUISH, SoundSource.BLOCKS, 0.6f, 1.8f);
        level.sendParticles(ParticleTypes.CLOUD, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
                8, 0.3, 0.3, 0.3, 0.02);
    }
}
