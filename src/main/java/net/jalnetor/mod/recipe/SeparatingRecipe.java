/*
 * Defines a gas recipe that uses a fixed amount of one gas plus energy and yields a list of gas
 * outputs instead of an item. A machine tests matches against its current gas input. The
 * item-result methods return empty stacks, so callers read the products from the outputs list and
 * the cost from energy. The nested serializer maps the same four record fields to JSON keys for
 * data packs and to a binary layout for sending recipes to clients.
 */
package net.jalnetor.mod.recipe;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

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
 * Gas separation: one gas in, several gasses out.
 */
public record SeparatingRecipe(Fluid gas, int amount, int energy, List<GasOutput> outputs) implements GasRecipe {

    @Override
    public boolean matches(GasRecipeInput input, Level level) {
        // Matches when the input holds the same Fluid instance and at least amount of it; with
        // amount 250, an input of 300 matches and 200 does not.
        return input.gas().getFluid() == gas && input.gas().getAmount() >= amount;
    }

    @Override
    public ItemStack assemble(GasRecipeInput input, HolderLookup.Provider registries) {
        // Empty because the products are gasses, not an item; the outputs list carries them.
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
        return ModRecipes.SEPARATING_SERIALIZER.get();
    }

    @Override
    public RecipeType<?> getType() {
        return ModRecipes.SEPARATING.get();
    }

    public static class Serializer implements RecipeSerializer<SeparatingRecipe> {
        /**
         * Reads the keys gas (a fluid registry id), amount, energy and outputs; all four are
         * required, so a recipe file missing one fails to decode.
         */
        private static final MapCodec<SeparatingRecipe> CODEC = RecordCodecBuilder.mapCodec(instance ->
                instance.group(
                        BuiltInRegistries.FLUID.byNameCodec().fieldOf("gas").forGetter(SeparatingRecipe::gas),
                        Codec.INT.fieldOf("amount").forGetter(SeparatingRecipe::amount),
                        Codec.INT.fieldOf("energy").forGetter(SeparatingRecipe::energy),
                        GasOutput.CODEC.listOf().fieldOf("outputs").forGetter(SeparatingRecipe::outputs)
                ).apply(instance, SeparatingRecipe::new));

        /**
         * Fields are written and read in this order and handed to the constructor in record order,
         * so both sides must use the same sequence; VAR_INT keeps small values short on the wire.
         */
        private static final StreamCodec<RegistryFriendlyByteBuf, SeparatingRecipe> STREAM_CODEC =
                StreamCodec.composite(
                        ByteBufCodecs.registry(Registries.FLUID), SeparatingRecipe::gas,
                        ByteBufCodecs.VAR_INT, SeparatingRecipe::amount,
                        ByteBufCodecs.VAR_INT, SeparatingRecipe::energy,
                        GasOutput.STREAM_CODEC.apply(ByteBufCodecs.list()), SeparatingRecipe::outputs,
                        SeparatingRecipe::new);

        @Override public MapCodec<SeparatingRecipe> codec() { return CODEC; }
        @Override public StreamCodec<RegistryFriendlyByteBuf, SeparatingRecipe> streamCodec() { return STREAM_CODEC; }
    }
}
