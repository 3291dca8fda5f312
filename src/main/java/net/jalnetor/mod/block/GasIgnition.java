package net.jalnetor.mod.block;

import net.jalnetor.mod.api.GasProperties;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Fire meeting gas. A flammable gas touching fire or lava goes up: it explodes when it has an
 * explosion power, in proportion to its density and twice as hard beside an oxidiser, and
 * otherwise burns away into fire. Extinguishing gases put out the fire around them.
 */
final class GasIgnition {

    private static final Direction[] ALL = Direction.values();

    private GasIgnition() {
    }

    /**
     * Ignites the cell at {@code pos} when its gas is flammable and touches fire or lava.
     *
     * @return true when the cell burned or exploded and no longer holds the gas
     */
    static boolean tryIgnite(ServerLevel level, BlockPos pos, GasBlock block) {
        GasProperties gas = block.gas();
        if (!gas.flammable() || !touchesFlame(level, pos)) {
            return false;
        }
        float power = gas.explosionPower() * level.getBlockState(pos).getValue(GasBlock.DENSITY)
                / GasProperties.MAX_DENSITY;
        if (touchesOxidiser(level, pos)) {
            power *= 2f;
        }
        if (power <= 0f) {
            // Flammable but not explosive: the cell burns, and the flame reaches the next cell.
            level.setBlockAndUpdate(pos, Blocks.FIRE.defaultBlockState());
            return true;
        }
        level.removeBlock(pos, false);
        level.explode(null, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
                power, true, Level.ExplosionInteraction.BLOCK);
        return true;
    }

    /** Puts out every fire block next to {@code pos}. */
    static void extinguishAround(ServerLevel level, BlockPos pos) {
        for (Direction dir : ALL) {
            BlockPos next = pos.relative(dir);
            if (level.getBlockState(next).is(BlockTags.FIRE)) {
                level.removeBlock(next, false);
                level.playSound(null, next, SoundEvents.FIRE_EXTINGUISH, SoundSource.BLOCKS, 0.5f, 2.0f);
            }
        }
    }

    private static boolean touchesFlame(ServerLevel level, BlockPos pos) {
        for (Direction dir : ALL) {
            BlockState next = level.getBlockState(pos.relative(dir));
            if (next.is(BlockTags.FIRE) || next.is(Blocks.LAVA)) {
                return true;
            }
        }
        return false;
    }

    private static boolean touchesOxidiser(ServerLevel level, BlockPos pos) {
        for (Direction dir : ALL) {
            if (level.getBlockState(pos.relative(dir)).getBlock() instanceof GasBlock other && other.gas().oxidiser()) {
                return true;
            }
        }
        return false;
    }
}
