// Stand-in for Minecraft's DataComponents, holding only what Jalnetor uses.
package net.minecraft.core.component;

import com.mojang.serialization.Codec;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.resources.ResourceLocation;

/** The vanilla item components items are built with. */
public final class DataComponents {
    public static final DataComponentType<Integer> MAX_STACK_SIZE = register("max_stack_size", Codec.intRange(1, 99));
    public static final DataComponentType<Integer> MAX_DAMAGE = register("max_damage", Codec.intRange(1, Integer.MAX_VALUE));
    public static final DataComponentType<Integer> DAMAGE = register("damage", Codec.intRange(0, Integer.MAX_VALUE));
    /**
     * Saved as plain text only and given no stream codec, unlike Minecraft, which saves and sends
     * the full component.
     */
    public static final DataComponentType<Component> CUSTOM_NAME = Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE,
            ResourceLocation.withDefaultNamespace("custom_name"),
            DataComponentType.<Component>builder().persistent(Codec.STRING.xmap(Component::literal, Component::getString)).build());

    private DataComponents() {}

    private static DataComponentType<Integer> register(String id, Codec<Integer> codec) {
        return Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE, ResourceLocation.withDefaultNamespace(id),
                DataComponentType.<Integer>builder().persistent(codec).networkSynchronized(ByteBufCodecs.VAR_INT).build());
    }
}
