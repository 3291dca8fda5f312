// Stand-in for Minecraft's Ingredient, holding only what Jalnetor uses.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Stream;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

/** Matches stacks of any of its items. */
public final class Ingredient implements Predicate<ItemStack> {
    public static final Ingredient EMPTY = new Ingredient(List.of());

    private static final Codec<Item> ITEM_CODEC = BuiltInRegistries.ITEM.byNameCodec();

    /** {"item": "ns:id"} or a list of those. */
    public static final Codec<Ingredient> CODEC = json -> {
        List<JsonElement> entries = new ArrayList<>();
        if (json instanceof JsonArray array) {
            array.forEach(entries::add);
        } else {
            entries.add(json);
        }
        List<Item> items = new ArrayList<>();
        for (JsonElement entry : entries) {
            // Only item entries are read here, so a tag entry, which Minecraft's ingredients
            // accept, is an error in this stub.
            if (!(entry instanceof JsonObject object) || !object.has("item")) {
                return DataResult.error(() -> "Not an item ingredient: " + entry);
            }
            DataResult<Item> item = ITEM_CODEC.parse(object.get("item"));
            if (item.isError()) {
                return DataResult.error(() -> item.error().get().message());
            }
            items.add(item.getOrThrow());
        }
        return DataResult.success(of(items.stream()));
    };

    public static final Codec<Ingredient> CODEC_NONEMPTY = CODEC.validate(ingredient -> ingredient.isEmpty()
            ? DataResult.error(() -> "Item array cannot be empty, at least one item must be defined")
            : DataResult.success(ingredient));

    public static final StreamCodec<RegistryFriendlyByteBuf, Ingredient> CONTENTS_STREAM_CODEC = new StreamCodec<>() {
        @Override
        public Ingredient decode(RegistryFriendlyByteBuf buffer) {
            int size = ByteBufCodecs.VAR_INT.decode(buffer);
            List<ItemStack> stacks = new ArrayList<>(size);
            for (int i = 0; i < size; i++) {
                stacks.add(ItemStack.OPTIONAL_STREAM_CODEC.decode(buffer));
            }
            return new Ingredient(stacks);
        }

        @Override
        public void encode(RegistryFriendlyByteBuf buffer, Ingredient ingredient) {
            ByteBufCodecs.VAR_INT.encode(buffer, ingredient.stacks.size());
            for (ItemStack stack : ingredient.stacks) {
                ItemStack.OPTIONAL_STREAM_CODEC.encode(buffer, stack);
            }
        }
    };

    private final List<ItemStack> stacks;

    private Ingredient(List<ItemStack> stacks) {
        this.stacks = List.copyOf(stacks);
    }

    public static Ingredient of() {
        return EMPTY;
    }

    public static Ingredient of(ItemLike... items) {
        return of(Arrays.stream(items));
    }

    public static Ingredient of(ItemStack... stacks) {
        return new Ingredient(Arrays.stream(stacks).filter(s -> !s.isEmpty()).toList());
    }

    public static Ingredient of(Stream<? extends ItemLike> items) {
        return new Ingredient(items.map(ItemStack::new).filter(s -> !s.isEmpty()).toList());
    }

    @Override
    public boolean test(ItemStack stack) {
        if (stack == null) {
            return false;
        }
        if (stacks.isEmpty()) {
            return stack.isEmpty();
        }
        return stacks.stream().anyMatch(s -> s.is(stack.getItem()));
    }

    public ItemStack[] getItems() {
        return stacks.stream().map(ItemStack::copy).toArray(ItemStack[]::new);
    }

    public boolean isEmpty() {
        return stacks.isEmpty();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Ingredient other && other.stacks.size() == stacks.size()
                && java.util.stream.IntStream.range(0, stacks.size())
                        .allMatch(i -> ItemStack.matches(stacks.get(i), other.stacks.get(i)));
    }

    @Override
    public int hashCode() {
        return stacks.stream().mapToInt(s -> s.getItem().hashCode()).sum();
    }

    @Override
    public String toString() {
        return "Ingredient" + stacks;
    }
}
