/*
 * Describes processing one item stack under a gas and a pressure range, read from recipe JSON
 * through CODEC and sent over the network through STREAM_CODEC. matches takes a ChamberRecipeInput
 * and tests in order the ingredient and stack size, then the gas when one is named, then the
 * pressure band. assemble and getResultItem hand out the result, while time stays on the record
 * for the machine to read.
 */
package net.jalnetor.mod.recipe;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.jalnetor.mod.registry.ModRecipes;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;

/**
 * A chamber recipe: items processed under a specific gas and pressure band.
 * When {@link #gas()} is empty any gas matches, so the recipe is decided by
 * pressure alone.
 */
public record ChamberRecipe(Optional<Fluid> gas, int minBar, int maxBar,
        Ingredient input, int count, int time, ItemStack result) implements Recipe<ChamberRecipeInput> {

    @Override
    public boolean matches(ChamberRecipeInput recipeInput, Level level) {
        // The stack must hold at least count items: count 4 with 3 items fails even when the
        // ingredient matches.
        if (!input.test(recipeInput.item()) || recipeInput.item().getCount() < count) {
            return false;
        }
        // Gas is compared by identity; when absent this check is skipped, so any gas passes.
        if (gas.isPresent() && recipeInput.gas() != gas.get()) {
            return false;
        }
        // Both bounds are inclusive and the float reading is compared to ints: minBar 2 and maxBar
        // 5 accept 2.0 and 5.0 but reject 5.1.
        return recipeInput.bar() >= minBar && recipeInput.bar() <= maxBar;
    }

    /**
     * Whether this is a vacuum recipe: no gas given, or the gas is
     * {@link Fluids#EMPTY}.
     */
    public boolean isVacuum() {
        // A gas given as Fluids.EMPTY is still checked in matches, so such a recipe only matches
        // input whose gas is EMPTY.
        return gas.isEmpty() || gas.get() == Fluids.EMPTY;
    }

    @Override
    public ItemStack assemble(ChamberRecipeInput recipeInput, HolderLookup.Provider registries) {
        // A copy, so the caller can change or insert it without touching the recipe's own result.
        return result.copy();
    }

    @Override
    public boolean canCraftInDimensions(int width, int height) {
        // No crafting grid is involved, so every size is accepted.
        return true;
    }

    @Override
    public ItemStack getResultItem(HolderLookup.Provider registries) {
        // The record's own stack, not a copy as in assemble; callers should not change it.
        return result;
    }

    @Override
    public RecipeSerializer<?> getSerializer() {
        return ModRecipes.CHAMBER_SERIALIZER.get();
    }

    @Override
    public RecipeType<?> getType() {
        return ModRecipes.CHAMBER.get();
    }

    /** Codec boilerplate; "min_bar" is required, "max_bar" defaults to no ceiling. */
    public static class Serializer implements RecipeSerializer<ChamberRecipe> {
        /** Default "max_bar" when the recipe gives none. */
        private static final int NO_CEILING = 1000;

        /**
         * In JSON "gas" is optional and left empty when absent, "max_bar" defaults to NO_CEILING
         * and "count" to 1, while "min_bar", "input", "time" and "result" are required.
         */
        private static final MapCodec<ChamberRecipe> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
                BuiltInRegistries.FLUID.byNameCodec().optionalFieldOf("gas").forGetter(ChamberRecipe::gas),
                Codec.INT.fieldOf("min_bar").forGetter(ChamberRecipe::minBar),
                Codec.INT.optionalFieldOf("max_bar", NO_CEILING).forGetter(ChamberRecipe::maxBar),
                Ingredient.CODEC.fieldOf("input").forGetter(ChamberRecipe::input),
                Codec.INT.optionalFieldOf("count", 1).forGetter(ChamberRecipe::count),
                Codec.INT.fieldOf("time").forGetter(ChamberRecipe::time),
                ItemStack.CODEC.fieldOf("result").forGetter(ChamberRecipe::result)
        ).apply(instance, ChamberRecipe::new));

        /**
         * An optional fluid on the wire: a presence flag, then the registry id only when present.
         */
        private static final StreamCodec<RegistryFriendlyByteBuf, Optional<Fluid>> GAS_CODEC =
                ByteBufCodecs.optional(ByteBufCodecs.registry(Registries.FLUID));

        /**
         * Hand-written codec: decode must read fields in the exact order encode writes them (gas,
         * minBar, maxBar, input, count, time, result); reordering one side alone shifts every
         * later field.
         */
        private static final StreamCodec<RegistryFriendlyByteBuf, ChamberRecipe> STREAM_CODEC =
                new StreamCodec<>() {
                    @Override
                    public ChamberRecipe decode(RegistryFriendlyByteBuf buffer) {
                        Optional<Fluid> gas = GAS_CODEC.decode(buffer);
                        int minBar = ByteBufCodecs.VAR_INT.decode(buffer);
                        int maxBar = ByteBufCodecs.VAR_INT.decode(buffer);
                        Ingredient input = Ingredient.CONTENTS_STREAM_CODEC.decode(buffer);
                        int count = ByteBufCodecs.VAR_INT.decode(buffer);
                        int time = ByteBufCodecs.VAR_INT.decode(buffer);
                        ItemStack result = ItemStack.STREAM_CODEC.decode(buffer);
                        return new ChamberRecipe(gas, minBar, maxBar, input, count, time, result);
                    }

                    @Override
                    public void encode(RegistryFriendlyByteBuf buffer, ChamberRecipe recipe) {
                        GAS_CODEC.encode(buffer, recipe.gas());
                        ByteBufCodecs.VAR_INT.encode(buffer, recipe.minBar());
                        ByteBufCodecs.VAR_INT.encode(buffer, recipe.maxBar());
                        Ingredient.CONTENTS_STREAM_CODEC.encode(buffer, recipe.input());
                        ByteBufCodecs.VAR_INT.encode(buffer, recipe.count());
                        ByteBufCodecs.VAR_INT.encode(buffer, recipe.time());
                        ItemStack.STREAM_CODEC.encode(buffer, recipe.result());
                    }
                };

        @Override
        public MapCodec<ChamberRecipe> codec() {
            return CODEC;
        }

        @Override
        public StreamCodec<RegistryFriendlyByteBuf, ChamberRecipe> streamCodec() {
            return STREAM_CODEC;
        }
    }
}
