// Stand-in for Minecraft's Fluids, holding only what Jalnetor uses.
package net.minecraft.world.level.material;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;

public final class Fluids {
    public static final Fluid EMPTY = register("empty", new Fluid() {
        @Override
        public boolean isEmpty() {
            return true;
        }

        @Override
        public FluidState defaultFluidState() {
            return EMPTY_STATE;
        }
    });
    private static final FluidState EMPTY_STATE = new FluidState(EMPTY, 0, false);
    public static final FlowingFluid FLOWING_WATER = register("flowing_water", new Vanilla("water", false));
    public static final FlowingFluid WATER = register("water", new Vanilla("water", true));
    public static final FlowingFluid FLOWING_LAVA = register("flowing_lava", new Vanilla("lava", false));
    public static final FlowingFluid LAVA = register("lava", new Vanilla("lava", true));

    private static <T extends Fluid> T register(String id, T fluid) {
        return Registry.register(BuiltInRegistries.FLUID, ResourceLocation.withDefaultNamespace(id), fluid);
    }

    /** Water and lava: the source and flowing forms of one liquid, placed as its LiquidBlock. */
    private static final class Vanilla extends FlowingFluid {
        private final String liquid;
        private final boolean source;

        Vanilla(String liquid, boolean source) {
            this.liquid = liquid;
            this.source = source;
        }

        @Override
        public Fluid getFlowing() {
            return liquid.equals("water") ? FLOWING_WATER : FLOWING_LAVA;
        }

        @Override
        public Fluid getSource() {
            return liquid.equals("water") ? WATER : LAVA;
        }

        @Override
        public boolean isSource(FluidState state) {
            return source && !state.isFalling();
        }

        @Override
        public int getTickDelay(net.minecraft.world.level.LevelReader level) {
            // Lava is always 30 here; Minecraft uses 10 in ultra-warm dimensions.
            return liquid.equals("water") ? 5 : 30;
        }

        @Override
        public BlockState createLegacyBlock(FluidState state) {
            BlockState block = (liquid.equals("water") ? Blocks.WATER : Blocks.LAVA).defaultBlockState();
            // Minecraft gives a flowing state 8 minus amount, plus 8 when falling: falling amount
            // 5 is level 11 there but 8 here, and non-falling amount 8 is 0 there but 1 here.
            int level = state.isSource() ? 0 : (state.isFalling() ? 8 : 8 - Math.max(1, Math.min(7, state.getAmount())));
            return block.setValue(LiquidBlock.LEVEL, level);
        }
    }

    private Fluids() {}
}
