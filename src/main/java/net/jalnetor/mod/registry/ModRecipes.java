/*
 * Registers five machine recipe kinds: solidifying, separating, synthesising, pressing and
 * chamber. Each kind pairs a RecipeType with a RecipeSerializer under the same path. Types are
 * simple types built from Jalnetor.loc(path), and serializers come from each recipe class's nested
 * Serializer. register(bus) attaches both registers to the mod event bus, and no holder resolves
 * before that.
 */
package net.jalnetor.mod.registry;

import net.jalnetor.mod.Jalnetor;
import net.jalnetor.mod.recipe.ChamberRecipe;
import net.jalnetor.mod.recipe.PressingRecipe;
import net.jalnetor.mod.recipe.SeparatingRecipe;
import net.jalnetor.mod.recipe.SolidifyingRecipe;
import net.jalnetor.mod.recipe.SynthesisingRecipe;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/** All Jalnetor recipe types and serializers. */
public final class ModRecipes {

    public static final DeferredRegister<RecipeType<?>> TYPES =
            DeferredRegister.create(Registries.RECIPE_TYPE, "jalnetor");

    public static final DeferredRegister<RecipeSerializer<?>> SERIALIZERS =
            DeferredRegister.create(Registries.RECIPE_SERIALIZER, "jalnetor");

    /**
     * The registry path and the string passed to Jalnetor.loc are the same literal. Keep them in
     * step when adding a recipe kind, because RecipeType.simple reports that location as the
     * type's name.
     */
    public static final DeferredHolder<RecipeType<?>, RecipeType<SolidifyingRecipe>> SOLIDIFYING =
            TYPES.register("solidifying", () -> RecipeType.simple(Jalnetor.loc("solidifying")));
    /**
     * A recipe JSON's "type" field names its serializer. Sharing the path with the type means one
     * id selects both the parser and the recipe type.
     */
    public static final DeferredHolder<RecipeSerializer<?>, RecipeSerializer<SolidifyingRecipe>> SOLIDIFYING_SERIALIZER =
            SERIALIZERS.register("solidifying", SolidifyingRecipe.Serializer::new);

    public static final DeferredHolder<RecipeType<?>, RecipeType<SeparatingRecipe>> SEPARATING =
            TYPES.register("separating", () -> RecipeType.simple(Jalnetor.loc("separating")));
    public static final DeferredHolder<RecipeSerializer<?>, RecipeSerializer<SeparatingRecipe>> SEPARATING_SERIALIZER =
            SERIALIZERS.register("separating", SeparatingRecipe.Serializer::new);

    public static final DeferredHolder<RecipeType<?>, RecipeType<SynthesisingRecipe>> SYNTHESISING =
            TYPES.register("synthesising", () -> RecipeType.simple(Jalnetor.loc("synthesising")));
    public static final DeferredHolder<RecipeSerializer<?>, RecipeSerializer<SynthesisingRecipe>> SYNTHESISING_SERIALIZER =
            SERIALIZERS.register("synthesising", SynthesisingRecipe.Serializer::new);

    public static final DeferredHolder<RecipeType<?>, RecipeType<PressingRecipe>> PRESSING =
            TYPES.register("pressing", () -> RecipeType.simple(Jalnetor.loc("pressing")));
    public static final DeferredHolder<RecipeSerializer<?>, RecipeSerializer<PressingRecipe>> PRESSING_SERIALIZER =
            SERIALIZERS.register("pressing", PressingRecipe.Serializer::new);

    /**
     * The chamber pair follows the same pattern as the four above it, with a matching path for
     * type and serializer.
     */
    public static final DeferredHolder<RecipeType<?>, RecipeType<ChamberRecipe>> CHAMBER =
            TYPES.register("chamber", () -> RecipeType.simple(Jalnetor.loc("chamber")));
    public static final DeferredHolder<RecipeSerializer<?>, RecipeSerializer<ChamberRecipe>> CHAMBER_SERIALIZER =
            SERIALIZERS.register("chamber", ChamberRecipe.Serializer::new);

    private ModRecipes() {}

    /**
     * Types and serializers live in separate vanilla registries, so both registers must be
     * attached. Recipes need both a type and a serializer to load.
     */
    public static void register(IEventBus bus) {
        TYPES.register(bus);
        SERIALIZERS.register(bus);
    }
}
