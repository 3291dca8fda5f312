package net.jalnetor.mod.recipe;

import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.level.material.Fluid;

/**
 * Common interface for recipes that work on gas: each names a gas plus an
 * {@code amount} and an {@code energy} cost, so machines can treat them
 * uniformly.
 */
public interface GasRecipe extends Recipe<GasRecipeInput> {

    /** The gas this recipe uses. */
    Fluid gas();

    /** The gas amount the recipe uses, in millibuckets. */
    int amount();

    /** The Forge Energy the recipe consumes. */
    int energy();
}
