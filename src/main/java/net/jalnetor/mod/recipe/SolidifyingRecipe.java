/*
 * Defines a gas recipe that turns a fixed amount of one gas plus energy into an item stack.
 * Matching checks the input gas type and quantity, and assemble hands out a copy of the stored
 * result. The serializer maps the four record fields to JSON keys for data packs and to a packet
 * layout for client sync.
 */
package net.jalnetor.mod.recipe;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.jalnetor.mod.registry.ModRecipes;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluid;

/**
 * Gas solidifying: gas + energy → solid item(s).
 */
public record SolidifyingRecipe(Fluid gas, int amount, int energy, ItemStack result) implements GasRecipe {

    @Override
    public boolean matches(GasRecipeInput input, Level level) {
        // Same rule as separation: the Fluid must be identical and the quantity at least amount,
        // so an input of exactly amount matches.
        return input.gas().getFluid() == gas && input.gas().getAmount() >= amount;
    }

    @Override
    public ItemStack assemble(GasRecipeInput input, HolderLookup.Provider registries) {
        // Copy so the machine can insert or change the returned stack without altering the
        // recipe's stored result.
        return result.copy();
    }

    @Override
    public boolean canCraftInDimensions(int width, int height) {
        return true;
    }

    @Override
    public ItemStack getResultItem(HolderLookup.Provider registries) {
        // Returns the stored stack itself, not a copy, so callers must treat it as read-only.
        return result;
    }

    @Override
    public RecipeSerializer<?> getSerializer() {
        return ModRecipes.SOLIDIFYING_SERIALIZER.get();
    }

    @Override
    public RecipeType<?> getType() {
        return ModRecipes.SOLIDIFYING.get();
    }

    public static class Serializer implements RecipeSerializer<SolidifyingRecipe> {
        /**
         * The JSON object needs gas, amount, energy and result; result is read with the vanilla
         * item stack codec, so it holds an item id and count.
         */
        private static final MapCodec<SolidifyingRecipe> CODEC = RecordCodecBuilder.mapCodec(instance ->
                instance.group(
                        BuiltInRegistries.FLUID.byNameCodec().fieldOf("gas").forGetter(SolidifyingRecipe::gas),
                        Codec.INT.fieldOf("amount").forGetter(SolidifyingRecipe::amount),
                        Codec.INT.fieldOf("energy").forGetter(SolidifyingRecipe::energy),
                        ItemStack.CODEC.fieldOf("result").forGetter(SolidifyingRecipe::result)
                ).apply(instance, SolidifyingRecipe::new));

        /**
         * The order of the four fields fixes the packet layout; changing it on only one side would
         * misread every later field.
         */
        private static final StreamCodec<RegistryFriendlyByteBuf, SolidifyingRecipe> STREAM_CODEC =
                StreamCodec.composite(
                        ByteBufCodecs.registry(Registries.FLUID), SolidifyingRecipe::gas,
                        ByteBufCodecs.VAR_INT, SolidifyingRecipe::amount,
                        ByteBufCodecs.VAR_INT, SolidifyingRecipe::energy,
                        ItemStack.STREAM_CODEC, SolidifyingRecipe::result,
                        SolidifyingRecipe::new);

        @Override public MapCodec<SolidifyingRecipe> codec() { return CODEC; }
        @Override public StreamCodec<RegistryFriendlyByteBuf, SolidifyingRecipe> streamCodec() { return STREAM_CODEC; }
    }
}
