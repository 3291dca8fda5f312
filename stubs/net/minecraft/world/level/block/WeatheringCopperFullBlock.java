// Stand-in for Minecraft's WeatheringCopperFullBlock, holding only what Jalnetor uses.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

/** A full copper block that slowly weathers one stage on random ticks. */
public class WeatheringCopperFullBlock extends Block implements WeatheringCopper {
    private final WeatherState weatherState;

    public WeatheringCopperFullBlock(WeatherState weatherState, Properties properties) {
        super(properties);
        this.weatherState = weatherState;
    }

    @Override
    public WeatherState getAge() {
        return weatherState;
    }

    @Override
    protected boolean isRandomlyTicking(BlockState state) {
        return WeatheringCopper.getNext(this).isPresent();
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Rolls 0.05688889/20 and ignores nearby copper, unlike Minecraft, which rolls 0.05688889
        // and weighs the change by neighbouring copper.
        if (random.nextFloat() < 0.05688889F / 20.0F) {
            WeatheringCopper.getNext(this).ifPresent(next -> level.setBlockAndUpdate(pos, next.withPropertiesOf(state)));
        }
    }
}
