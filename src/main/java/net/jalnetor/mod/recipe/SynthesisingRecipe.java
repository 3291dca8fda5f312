/*
 * Describes a synthesis that combines several input gasses, optionally with a catalyst item, and
 * produces one gas, at an energy cost and with a heat value. matches only tells whether the given
 * gas appears among the inputs. Catalyst checks go through acceptsCatalyst and needsCatalyst,
 * which a machine must call separately. Like the other gas recipes it yields no item, and its
 * serializer maps the fields to JSON and to a network packet.
 */
package net.jalnetor.mod.recipe;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Optional;

import net.jalnetor.mod.registry.ModRecipes;
import net.minecraft.core.HolderLookup;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;

/**
 * Gas-phase synthesis: multiple gasses (+ an optional catalyst item) in, a single
 * gas out.
 */
public record SynthesisingRecipe(List<GasOutput> inputs,
                                 Optional<Ingredient> catalyst,
                                 int energy,
                                 int heat,
                                 GasOutput result) implements Recipe<GasRecipeInput> {

    @Override
    public boolean matches(GasRecipeInput input, Level level) {
        // Returns true at the first listed input whose gas is the same Fluid as the input's. With
        // inputs A and B, an input holding B matches. Quantities are not compared here, and an
        // empty inputs list never matches.
        for (GasOutput required : inputs) {
            if (required.gas() == input.gas().getFluid()) return true;
        }
        return false;
    }

    /** True if no catalyst is required or the given stack matches the catalyst. */
    public boolean acceptsCatalyst(ItemStack stack) {
        // An absent catalyst accepts any stack, including an empty one; otherwise the Ingredient
        // test decides.
        return catalyst.isEmpty() || catalyst.get().test(stack);
    }

    /** Whether this recipe requires a catalyst item. */
    public boolean needsCatalyst() {
        return catalyst.isPresent();
    }

    @Override
    public ItemStack assemble(GasRecipeInput input, HolderLookup.Provider registries) {
        // No item is produced; the result field holds the output gas.
        return ItemStack.EMPTY;
    }

    @Override
    public boolean canCraftInDimensions(int width, int height) {
        return true;
    }

    @Override
    public ItemStack getResultItem(HolderLookup.Provider registries) {
        return ItemStack.EMPTY;
    }

    @Override
    public RecipeSerializer<?> getSerializer() {
        return ModRecipes.SYNTHESISING_SERIALIZER.get();
    }

    @Override
    public RecipeType<?> getType() {
        return ModRecipes.SYNTHESISING.get();
    }

    public static class Serializer implements RecipeSerializer<SynthesisingRecipe> {
        /**
         * inputs, energy and result are required keys; a missing catalyst key becomes
         * Optional.empty, and a missing heat key becomes 0.
         */
        private static final MapCodec<SynthesisingRecipe> CODEC = RecordCodecBuilder.mapCodec(instance ->
                instance.group(
                        GasOutput.CODEC.listOf().fieldOf("inputs").forGetter(SynthesisingRecipe::inputs),
                        Ingredient.CODEC.optionalFieldOf("catalyst").forGetter(SynthesisingRecipe::catalyst),
                        Codec.INT.fieldOf("energy").forGetter(SynthesisingRecipe::energy),
                        Codec.INT.optionalFieldOf("heat", 0).forGetter(SynthesisingRecipe::heat),
                        GasOutput.CODEC.fieldOf("result").forGetter(SynthesisingRecipe::result)
                ).apply(instance, SynthesisingRecipe::new));

        /**
         * The catalyst is sent as a presence flag followed by the ingredient contents when
         * present; the field order must match on both ends and follows the record's constructor
         * order.
         */
        private static final StreamCodec<RegistryFriendlyByteBuf, SynthesisingRecipe> STREAM_CODEC =
                StreamCodec.composite(
                        GasOutput.STREAM_CODEC.apply(ByteBufCodecs.list()), SynthesisingRecipe::inputs,
                        ByteBufCodecs.optional(Ingredient.CONTENTS_STREAM_CODEC), SynthesisingRecipe::catalyst,
                        ByteBufCodecs.VAR_INT, SynthesisingRecipe::energy,
                        ByteBufCodecs.VAR_INT, SynthesisingRecipe::heat,
                        GasOutput.STREAM_CODEC, SynthesisingRecipe::result,
                        SynthesisingRecipe::new);

        @Override public MapCodec<SynthesisingRecipe> codec() { return CODEC; }
        @Override public StreamCodec<RegistryFriendlyByteBuf, SynthesisingRecipe> streamCodec() { return STREAM_CODEC; }
    }
}
