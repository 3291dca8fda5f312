/*
 * Pairs a fluid with a millibucket amount for recipe data, with a JSON codec and a network codec
 * over the same two fields, and converts it to a FluidStack for fluid handlers.
 */
package net.jalnetor.mod.recipe;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.fluids.FluidStack;

/** A gas amount as it appears in recipe JSON: {@code {"gas": "...", "amount": N}}. */
public record GasOutput(Fluid gas, int amount) {

    /**
     * Both fields are required; "gas" is read as a fluid registry name.
     */
    public static final Codec<GasOutput> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            BuiltInRegistries.FLUID.byNameCodec().fieldOf("gas").forGetter(GasOutput::gas),
            Codec.INT.fieldOf("amount").forGetter(GasOutput::amount)
    ).apply(instance, GasOutput::new));

    /**
     * Sent as the fluid's registry id, then the amount as a VarInt.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, GasOutput> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.registry(Registries.FLUID), GasOutput::gas,
                    ByteBufCodecs.VAR_INT, GasOutput::amount,
                    GasOutput::new);

    public FluidStack toStack() {
        // A new stack on each call, so callers can drain or change it without touching this
        // record.
        return new FluidStack(gas, amount);
    }
}
