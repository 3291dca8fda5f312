/*
 * Wraps a gas stack as a recipe input with no item slots.
 */
package net.jalnetor.mod.recipe;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeInput;
import net.neoforged.neoforge.fluids.FluidStack;

/** A gas stack, seen as a recipe input. */
public record GasRecipeInput(FluidStack gas) implements RecipeInput {

    @Override
    public ItemStack getItem(int index) {
        // Size is 0, so every index gives the empty stack.
        return ItemStack.EMPTY;
    }

    @Override
    public int size() {
        return 0;
    }

    @Override
    public boolean isEmpty() {
        // Emptiness comes from the gas stack alone.
        return gas.isEmpty();
    }
}
