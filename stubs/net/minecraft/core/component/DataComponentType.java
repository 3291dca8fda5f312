// Stand-in for Minecraft's DataComponentType, holding only what Jalnetor uses.
package net.minecraft.core.component;

import com.mojang.serialization.Codec;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

import javax.annotation.Nullable;

/** A kind of item data: how it is saved (codec) and how it is sent (stream codec). */
public interface DataComponentType<T> {

    static <T> Builder<T> builder() {
        return new Builder<>();
    }

    @Nullable
    Codec<T> codec();

    StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec();

    final class Builder<T> {
        @Nullable
        private Codec<T> codec;
        @Nullable
        private StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec;

        public Builder<T> persistent(Codec<T> codec) {
            this.codec = codec;
            return this;
        }

        public Builder<T> networkSynchronized(StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec) {
            this.streamCodec = streamCodec;
            return this;
        }

        public DataComponentType<T> build() {
            Codec<T> c = codec;
            StreamCodec<? super RegistryFriendlyByteBuf, T> s = streamCodec;
            if (c == null && s == null) throw new IllegalStateException("Missing codec for a component type");
            return new DataComponentType<>() {
                @Override
                public Codec<T> codec() {
                    return c;
                }

                @Override
                public StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec() {
                    // Throws when only a persistent codec was set; Minecraft's builder instead
                    // derives a stream codec from that persistent codec.
                    if (s == null) throw new IllegalStateException("Component type is not network-synchronized");
                    return s;
                }

                @Override
                public String toString() {
                    var id = net.minecraft.core.registries.BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(this);
                    return id == null ? "DataComponentType[unregistered]" : id.toString();
                }
            };
        }
    }
}
