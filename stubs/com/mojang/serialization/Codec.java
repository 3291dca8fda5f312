// Stand-in for DataFixerUpper's Codec, holding only what Jalnetor uses.
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;

/** Decodes a gson tree into a value (encoding is left out: nothing writes JSON). */
@FunctionalInterface
public interface Codec<A> {

    DataResult<A> parse(JsonElement json);

    /** Builds a codec from a decode function. */
    static <A> Codec<A> of(Function<JsonElement, DataResult<A>> decoder) {
        return decoder::apply;
    }

    /** A codec that always decodes to the supplied value (e.g. an empty feature configuration). */
    static <A> Codec<A> unit(java.util.function.Supplier<A> value) {
        return json -> DataResult.success(value.get());
    }

    private static Codec<JsonPrimitive> primitive(String what, java.util.function.Predicate<JsonPrimitive> ok) {
        return json -> json instanceof JsonPrimitive p && ok.test(p)
                ? DataResult.success(p)
                : DataResult.error(() -> "Not " + what + ": " + json);
    }

    /**
     * A fractional number is an error here, while DataFixerUpper's Codec.INT takes its integer
     * part; for example, 2.7 fails here but gives 2 there.
     */
    Codec<Integer> INT = primitive("a number", JsonPrimitive::isNumber).comapFlatMap(p -> {
        double d = p.getAsDouble();
        return d == Math.rint(d) && d >= Integer.MIN_VALUE && d <= Integer.MAX_VALUE
                ? DataResult.success((int) d) : DataResult.error(() -> "Not an int: " + p);
    }, null);
    Codec<Long> LONG = primitive("a number", JsonPrimitive::isNumber).xmap(JsonPrimitive::getAsLong, null);
    Codec<Float> FLOAT = primitive("a number", JsonPrimitive::isNumber).xmap(JsonPrimitive::getAsFloat, null);
    Codec<Double> DOUBLE = primitive("a number", JsonPrimitive::isNumber).xmap(JsonPrimitive::getAsDouble, null);
    Codec<Boolean> BOOL = primitive("a boolean", JsonPrimitive::isBoolean).xmap(JsonPrimitive::getAsBoolean, null);
    Codec<String> STRING = primitive("a string", JsonPrimitive::isString).xmap(JsonPrimitive::getAsString, null);

    static Codec<Integer> intRange(int min, int max) {
        return INT.validate(v -> v >= min && v <= max
                ? DataResult.success(v) : DataResult.error(() -> "Value " + v + " outside of range [" + min + ":" + max + "]"));
    }

    default Codec<List<A>> listOf() {
        return json -> {
            if (!(json instanceof JsonArray array)) return DataResult.error(() -> "Not a list: " + json);
            List<A> out = new ArrayList<>();
            for (JsonElement e : array) {
                DataResult<A> r = parse(e);
                if (r.isError()) return DataResult.error(() -> r.error().get().message());
                out.add(r.getOrThrow());
            }
            return DataResult.success(List.copyOf(out));
        };
    }

    /** Maps decoded values; the reverse function is kept for signature's sake (no encoding here). */
    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return json -> parse(json).map(to);
    }

    default <S> Codec<S> comapFlatMap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends A> from) {
        return json -> parse(json).flatMap(to);
    }

    default <S> Codec<S> flatXmap(Function<? super A, ? extends DataResult<? extends S>> to,
                                  Function<? super S, ? extends DataResult<? extends A>> from) {
        return json -> parse(json).flatMap(to);
    }

    /**
     * The check runs only on a value that decoded; a parse error passes through unchanged and the
     * check is never called.
     */
    default Codec<A> validate(Function<A, DataResult<A>> check) {
        return json -> parse(json).flatMap(check);
    }

    default MapCodec<A> fieldOf(String name) {
        return obj -> {
            JsonElement e = obj.get(name);
            if (e == null || e.isJsonNull()) return DataResult.error(() -> "No key " + name + " in " + obj);
            DataResult<A> r = parse(e);
            return r.isError() ? DataResult.error(() -> name + ": " + r.error().get().message()) : r;
        };
    }

    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        return obj -> {
            JsonElement e = obj.get(name);
            if (e == null || e.isJsonNull()) return DataResult.success(Optional.empty());
            DataResult<A> r = parse(e);
            return r.isError() ? DataResult.error(() -> name + ": " + r.error().get().message()) : r.map(Optional::of);
        };
    }

    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return optionalFieldOf(name).xmap(o -> o.orElse(defaultValue), Optional::ofNullable);
    }
}
