/*
 * Checks against a started host that every recipe JSON in the resources' recipe directory has
 * loaded. Each recipe is found by its id among the host's recipes. Its serializer and type must
 * match the registry entries named by the file's "type" field, and the recipe manager must list it
 * under that type. A second test encodes one recipe of each type with its serializer's stream
 * codec, decodes the bytes, and re-encodes the result to compare bytes. Both tests depend on the
 * @BeforeAll start having run first.
 */
package net.jalnetor.mod;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;

import com.google.gson.JsonParser;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Data;
import standin.Host;

class RecipeDataTest {
    @BeforeAll
    static void start() {
        Host.start();
    }

    /** Every shipped recipe file loads through its type's serializer into the recipe manager. */
    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    void shippedRecipesLoad() throws Exception {
        // When the "basedir" system property is set it roots the path; otherwise the path resolves
        // against the working directory.
        Path dir = Path.of(System.getProperty("basedir", "."), "src/main/resources/data/jalnetor/recipe");
        List<Path> files;
        // Files.list does not descend into subfolders, so only ".json" files directly in this
        // directory are checked and counted toward the 21.
        try (Stream<Path> s = Files.list(dir)) { files = s.filter(p -> p.toString().endsWith(".json")).toList(); }
        // Any loader error whose message starts with "recipe" fails here, and the assertion
        // message lists all such errors, before the per-file checks run.
        assertEquals(List.of(), Data.ERRORS.stream().filter(e -> e.startsWith("recipe")).toList());
        Set<String> types = new HashSet<>();
        for (Path file : files) {
            // The file name without ".json" becomes the recipe id under the mod namespace. For
            // example, "foo.json" is looked up as Jalnetor.loc("foo"). replace strips every
            // ".json" occurrence, not just the suffix.
            String name = file.getFileName().toString().replace(".json", "");
            ResourceLocation type = ResourceLocation.parse(JsonParser.parseString(Files.readString(file))
                    .getAsJsonObject().get("type").getAsString());
            // orElseThrow fails the test with NoSuchElementException when a file has no loaded
            // recipe of the same id.
            RecipeHolder<?> holder = Host.recipes().stream().filter(h -> h.id().equals(Jalnetor.loc(name))).findFirst().orElseThrow();
            // One "type" id is looked up as both a serializer and a recipe type, so each recipe
            // type here must share its id with its serializer.
            assertSame(BuiltInRegistries.RECIPE_SERIALIZER.get(type), holder.value().getSerializer(), name);
            RecipeType rt = BuiltInRegistries.RECIPE_TYPE.get(type);
            assertSame(rt, holder.value().getType(), name);
            assertTrue(Host.level().getRecipeManager().getAllRecipesFor(rt).contains(holder), name);
            types.add(type.getPath());
        }
        // These counts pin the shipped set: adding or removing a recipe file or a recipe type
        // means updating both numbers.
        assertEquals(21, files.size());
        assertEquals(Set.of("separating", "solidifying", "synthesising", "pressing", "chamber"), types);
    }

    /** A recipe of each type survives its stream codec: decoding reads all the bytes and re-encodes to the same bytes. */
    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    void eachTypeRoundTripsThroughStreamCodec() {
        Set<RecipeType<?>> seen = new HashSet<>();
        for (RecipeHolder<?> holder : Host.recipes()) {
            Recipe recipe = holder.value();
            // HashSet.add returns false for a type already seen, so only the first recipe of each
            // type, in host order, is round-tripped.
            if (!seen.add(recipe.getType())) continue;
            // The raw cast lets the wildcard-typed serializer codec encode and decode a raw
            // Recipe.
            StreamCodec<RegistryFriendlyByteBuf, Recipe> codec = (StreamCodec) recipe.getSerializer().streamCodec();
            RegistryFriendlyByteBuf out = new RegistryFriendlyByteBuf(Host.server().registryAccess());
            codec.encode(out, recipe);
            RegistryFriendlyByteBuf in = new RegistryFriendlyByteBuf(out.array(), Host.server().registryAccess());
            Recipe decoded = codec.decode(in);
            // Decoding must consume every byte in the wrapped array. Any bytes left over fail this
            // check, with the recipe id as the message.
            assertEquals(0, in.readableBytes(), holder.id().toString());
            RegistryFriendlyByteBuf again = new RegistryFriendlyByteBuf(Host.server().registryAccess());
            codec.encode(again, decoded);
            // Matching the first encoding shows that decode kept every field the codec writes.
            assertArrayEquals(out.array(), again.array(), holder.id().toString());
            assertEquals(recipe.getClass(), decoded.getClass());
        }
        // One round trip per type, so five distinct types must appear among the host's recipes.
        assertEquals(5, seen.size());
    }
}
