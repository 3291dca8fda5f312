// Stand-in for Minecraft's Fluid, holding only what Jalnetor uses.
package net.minecraft.world.level.material;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.fluids.FluidType;

public abstract class Fluid {
    @Nullable
    private FluidState defaultFluidState;

    protected Fluid() {
    }

    public FluidState defaultFluidState() {
        if (defaultFluidState == null) defaultFluidState = new FluidState(this, 8, false);
        return defaultFluidState;
    }

    public boolean isSource(FluidState state) {
        return false;
    }

    public int getAmount(FluidState state) {
        return state.amount;
    }

    public boolean isEmpty() {
        return false;
    }

    public boolean isSame(Fluid fluid) {
        return fluid == this;
    }

    public boolean is(TagKey<Fluid> tag) {
        return BuiltInRegistries.FLUID.wrapAsHolder(this).is(tag);
    }

    public int getTickDelay(LevelReader level) {
        return 5;
    }

    public float getExplosionResistance() {
        return 100.0F;
    }

    /** The block this fluid state stands for in the world; air when the fluid has none. */
    public BlockState createLegacyBlock(FluidState state) {
        return Blocks.AIR.defaultBlockState();
    }

    /** NeoForge's fluid type of this fluid; null for fluids that registered none. */
    @Nullable
    public FluidType getFluidType() {
        return null;
    }

    @Override
    public String toString() {
        return "Fluid{" + BuiltInRegistries.FLUID.getKey(this) + "}";
    }
}
