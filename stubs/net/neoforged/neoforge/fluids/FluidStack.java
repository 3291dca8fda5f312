// Stand-in for NeoForge's FluidStack, holding only what Jalnetor uses.
package net.neoforged.neoforge.fluids;

import java.util.Optional;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;

/**
 * An amount (in millibuckets) of one fluid. The stand-in carries no data components, so "same fluid and
 * components" is "same fluid".
 */
public final class FluidStack {
    public static final FluidStack EMPTY = new FluidStack();

    private final Fluid fluid;
    private int amount;

    private FluidStack() {
        this.fluid = null;
        this.amount = 0;
    }

    public FluidStack(Fluid fluid, int amount) {
        this.fluid = fluid;
        this.amount = amount;
    }

    public Fluid getFluid() {
        return isEmpty() ? Fluids.EMPTY : fluid;
    }

    public boolean isEmpty() {
        return this == EMPTY || fluid == null || fluid == Fluids.EMPTY || amount <= 0;
    }

    public int getAmount() {
        return isEmpty() ? 0 : amount;
    }

    public void setAmount(int amount) {
        if (this == EMPTY) {
            throw new IllegalStateException("Can't modify the empty stack.");
        }
        this.amount = amount;
    }

    public void grow(int added) {
        setAmount(amount + added);
    }

    public void shrink(int removed) {
        setAmount(amount - removed);
    }

    public FluidStack copy() {
        return isEmpty() ? EMPTY : new FluidStack(fluid, amount);
    }

    public FluidStack copyWithAmount(int amount) {
        return isEmpty() ? EMPTY : new FluidStack(fluid, amount);
    }

    public static boolean isSameFluid(FluidStack first, FluidStack second) {
        return first.getFluid() == second.getFluid();
    }

    public static boolean isSameFluidSameComponents(FluidStack first, FluidStack second) {
        return isSameFluid(first, second);
    }

    public String getDescriptionId() {
        FluidType type = isEmpty() ? null : fluid.getFluidType();
        if (type != null) {
            return type.getDescriptionId(this);
        }
        // Unlike NeoForge, which always asks the fluid's type, this stub falls back to the
        // registry id for empty or typeless stacks: minecraft:water gives fluid.minecraft.water,
        // and an unregistered fluid gives fluid.unregistered.
        ResourceLocation id = BuiltInRegistries.FLUID.getKey(getFluid());
        return id == null ? "fluid.unregistered" : id.toLanguageKey("fluid");
    }

    public Component getHoverName() {
        return Component.translatable(getDescriptionId());
    }

    /** Saves id and amount; an empty stack cannot be saved (use saveOptional). */
    public Tag save(HolderLookup.Provider registries) {
        if (isEmpty()) {
            throw new IllegalStateException("Cannot encode empty FluidStack");
        }
        CompoundTag tag = new CompoundTag();
        // The registries argument is unused here, while NeoForge encodes through its codec with
        // registry access.
        tag.putString("id", String.valueOf(BuiltInRegistries.FLUID.getKey(fluid)));
        tag.putInt("amount", amount);
        return tag;
    }

    public static Optional<FluidStack> parse(HolderLookup.Provider registries, Tag tag) {
        if (!(tag instanceof CompoundTag compound) || !compound.contains("id", Tag.TAG_STRING)) {
            return Optional.empty();
        }
        ResourceLocation id = ResourceLocation.tryParse(compound.getString("id"));
        Fluid fluid = id == null ? null : BuiltInRegistries.FLUID.getOptional(id).orElse(null);
        int amount = compound.getInt("amount");
        if (fluid == null || fluid == Fluids.EMPTY || amount <= 0) {
            return Optional.empty();
        }
        return Optional.of(new FluidStack(fluid, amount));
    }

    public static FluidStack parseOptional(HolderLookup.Provider registries, CompoundTag tag) {
        return tag.isEmpty() ? EMPTY : parse(registries, tag).orElse(EMPTY);
    }

    @Override
    public String toString() {
        return getAmount() + " mb " + BuiltInRegistries.FLUID.getKey(getFluid());
    }
}
