// Stand-in for DataFixerUpper's DataResult, holding only what Jalnetor uses.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;

/** Outcome of a decode: a value or an error message. */
public sealed interface DataResult<R> permits DataResult.Success, DataResult.Error {

    static <R> DataResult<R> success(R value) {
        return new Success<>(value);
    }

    static <R> DataResult<R> error(Supplier<String> message) {
        return new Error<>(message);
    }

    Optional<R> result();

    Optional<Error<R>> error();

    default boolean isError() {
        return this instanceof Error;
    }

    default <T> DataResult<T> map(Function<? super R, ? extends T> f) {
        return flatMap(r -> success(f.apply(r)));
    }

    @SuppressWarnings("unchecked")
    default <T> DataResult<T> flatMap(Function<? super R, ? extends DataResult<? extends T>> f) {
        if (this instanceof Success<R> s) return (DataResult<T>) f.apply(s.value());
        // An error here carries only its message; DataFixerUpper's errors can also hold a partial
        // result, which its flatMap still maps.
        return new Error<>(((Error<R>) this).messageSupplier());
    }

    default <E extends Throwable> R getOrThrow(Function<String, E> exception) throws E {
        if (this instanceof Success<R> s) return s.value();
        throw exception.apply(((Error<R>) this).message());
    }

    default R getOrThrow() {
        return getOrThrow(IllegalStateException::new);
    }

    record Success<R>(R value) implements DataResult<R> {
        public Optional<R> result() { return Optional.ofNullable(value); }
        public Optional<Error<R>> error() { return Optional.empty(); }
    }

    record Error<R>(Supplier<String> messageSupplier) implements DataResult<R> {
        public String message() { return messageSupplier.get(); }
        public Optional<R> result() { return Optional.empty(); }
        public Optional<Error<R>> error() { return Optional.of(this); }
        @Override public String toString() { return "DataResult.Error[" + message() + "]"; }
    }
}
