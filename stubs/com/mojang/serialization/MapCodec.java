// Stand-in for DataFixerUpper's MapCodec, holding only what Jalnetor uses.
package com.mojang.serialization;

import com.google.gson.JsonObject;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.Function;

/** Decodes a value from the fields of a JSON object. */
@FunctionalInterface
public interface MapCodec<A> {

    DataResult<A> decode(JsonObject json);

    static <A> MapCodec<A> of(Function<JsonObject, DataResult<A>> decoder) {
        return decoder::apply;
    }

    /** The codec that reads this map codec from a JSON object. */
    default Codec<A> codec() {
        return json -> json instanceof JsonObject obj ? decode(obj) : DataResult.error(() -> "Not a JSON object: " + json);
    }

    default <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>(this, getter);
    }

    default <S> MapCodec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        // This stub ignores from and only decodes; DataFixerUpper uses from to encode.
        return json -> decode(json).map(to);
    }

    default <S> MapCodec<S> flatXmap(Function<? super A, ? extends DataResult<? extends S>> to,
                                     Function<? super S, ? extends DataResult<? extends A>> from) {
        return json -> decode(json).flatMap(to);
    }
}
