package net.jalnetor.mod.block;

import net.jalnetor.mod.api.GasProperties;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;

/**
 * Ground that leaks one gas from the reservoir below it. World generation places a few on the
 * surface above each reservoir; a wellhead standing on one taps that reservoir.
 */
public class GasSeepBlock extends Block {

    private final GasProperties gas;

    public GasSeepBlock(GasProperties gas) {
        super(BlockBehaviour.Properties.of()
                .mapColor(MapColor.DIRT)
                .strength(0.6F)
                .sound(SoundType.GRAVEL));
        this.gas = gas;
    }

    /** The gas this seep leaks. */
    public GasProperties gas() {
        return gas;
    }
}
