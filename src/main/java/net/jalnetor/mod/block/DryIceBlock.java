/*
 * On each random tick, turns back into a carbon dioxide gas block at full density, unless the
 * chamber pressure at its position reaches the configured condensing pressure. The gas block is
 * looked up by id each time. If none is registered, the ice stays.
 */
package net.jalnetor.mod.block;

import net.jalnetor.mod.api.GasProperties;
import net.jalnetor.mod.chamber.ChamberRegistry;
import net.jalnetor.mod.config.JalnetorConfig;
import net.jalnetor.mod.registry.ModBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Sublimates back into dense carbon dioxide on random ticks, unless it is
 * held under chamber pressure.
 */
public class DryIceBlock extends Block {

    public DryIceBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Enough chamber pressure keeps it solid.
        if (ChamberRegistry.pressureAt(level, pos) >= JalnetorConfig.chamberCondenseBar()) {
            return;
        }
        GasBlock block = ModBlocks.gasBlock("carbon_dioxide");
        // Without a registered carbon dioxide gas block, the ice simply stays as it is.
        if (block == null) {
            return;
        }
        // The gas is placed at MAX_DENSITY, the density GasBehaviour.tryCondense requires before a
        // gas with a condensate may condense. setBlockAndUpdate also notifies the neighbouring
        // blocks.
        level.setBlockAndUpdate(pos, block.defaultBlockState().setValue(GasBlock.DENSITY, GasProperties.MAX_DENSITY));
    }
}
