/*
 * Carries the chamber's single item with its current gas and pressure reading, so
 * ChamberRecipe.matches can test all three.
 */
package net.jalnetor.mod.recipe;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeInput;
import net.minecraft.world.level.material.Fluid;

/** The chamber's machine state, seen as a recipe input. */
public record ChamberRecipeInput(ItemStack item, Fluid gas, float bar) implements RecipeInput {
    @Override
    public ItemStack getItem(int index) {
        // One slot only, so the index is ignored.
        return item;
    }

    @Override
    public int size() {
        return 1;
    }

    @Override
    public boolean isEmpty() {
        // Emptiness comes from the item alone; gas and pressure don't count.
        return item.isEmpty();
    }
}
