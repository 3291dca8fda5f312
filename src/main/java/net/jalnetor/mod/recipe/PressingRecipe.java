/*
 * Makes an item from a gas amount, optionally narrowed by an input item, and meets GasRecipe
 * through its gas, amount and energy components. matches tests only the gas kind and quantity of a
 * GasRecipeInput; the item refinement is checked apart through acceptsInput, and needsInput tells
 * refined recipes from gas-only ones. pressure and energy ride on the record for the machine, and
 * matches reads neither. CODEC reads recipe JSON and STREAM_CODEC sends the same fields over the
 * network.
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
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluid;

/**
 * Turns gas into items. An optional input item refines the recipe so the
 * same gas can make different things depending on the item given.
 */
public record PressingRecipe(Fluid gas, int amount, Optional<Ingredient> input, int pressure,
        int energy, ItemStack result) implements GasRecipe {

    @Override
    public boolean matches(GasRecipeInput recipeInput, Level level) {
        // Same fluid by identity and at least amount: a 250 mB recipe matches 1000 mB of its gas,
        // but not 200 mB or any other gas.
        return recipeInput.gas().getFluid() == gas && recipeInput.gas().getAmount() >= amount;
    }

    /** Whether a stack satisfies the input refinement. */
    public boolean acceptsInput(ItemStack stack) {
        // With no input set every stack passes, the empty stack included.
        return input.isEmpty() || input.get().test(stack);
    }

    /** Whether this recipe refines on an item (vs the gas-only fallback). */
    public boolean needsInput() {
        // True only for recipes that carry an input ingredient.
        return input.isPresent();
    }

    @Override
    public ItemStack assemble(GasRecipeInput recipeInput, HolderLookup.Provider registries) {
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
        return ModRecipes.PRESSING_SERIALIZER.get();
    }

    @Override
    public RecipeType<?> getType() {
        return ModRecipes.PRESSING.get();
    }

    public static class Serializer implements RecipeSerializer<PressingRecipe> {
        /**
         * "input" is the only optional JSON field; without it the recipe is gas-only, and every
         * other field must be present.
         */
        private static final MapCodec<PressingRecipe> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
                BuiltInRegistries.FLUID.byNameCodec().fieldOf("gas").forGetter(PressingRecipe::gas),
                Codec.INT.fieldOf("amount").forGetter(PressingRecipe::amount),
                Ingredient.CODEC.optionalFieldOf("input").forGetter(PressingRecipe::input),
                Codec.INT.fieldOf("pressure").forGetter(PressingRecipe::pressure),
                Codec.INT.fieldOf("energy").forGetter(PressingRecipe::energy),
                ItemStack.CODEC.fieldOf("result").forGetter(PressingRecipe::result)
        ).apply(instance, PressingRecipe::new));

        /**
         * Six fields in record order; the optional input goes as a presence flag followed by the
         * ingredient's contents.
         */
        private static final StreamCodec<RegistryFriendlyByteBuf, PressingRecipe> STREAM_CODEC =
                StreamCodec.composite(
                        ByteBufCodecs.registry(Registries.FLUID), PressingRecipe::gas,
                        ByteBufCodecs.VAR_INT, PressingRecipe::amount,
                        ByteBufCodecs.optional(Ingredient.CONTENTS_STREAM_CODEC), PressingRecipe::input,
                        ByteBufCodecs.VAR_INT, PressingRecipe::pressure,
                        ByteBufCodecs.VAR_INT, PressingRecipe::energy,
                        ItemStack.STREAM_CODEC, PressingRecipe::result,
                        PressingRecipe::new);

        @Override
        public MapCodec<PressingRecipe> codec() {
            return CODEC;
        }

        @Override
        public StreamCodec<RegistryFriendlyByteBuf, PressingRecipe> streamCodec() {
            return STREAM_CODEC;
        }
    }
}
