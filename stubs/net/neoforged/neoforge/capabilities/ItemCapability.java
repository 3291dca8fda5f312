// Stand-in for NeoForge's ItemCapability, holding only what Jalnetor uses.
package net.neoforged.neoforge.capabilities;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** A kind of item capability, with the providers RegisterCapabilitiesEvent stored for it. */
public final class ItemCapability<T, C> {
    private final ResourceLocation name;
    private final Map<Item, List<ICapabilityProvider<ItemStack, C, T>>> providers = new IdentityHashMap<>();

    private ItemCapability(ResourceLocation name) {
        this.name = name;
    }

    public static <T, C> ItemCapability<T, C> create(ResourceLocation name, Class<T> typeClass, Class<C> contextClass) {
        // Each call makes a new instance, whereas NeoForge hands back the one already created for
        // the same name, so two creates here give unequal capabilities.
        return new ItemCapability<>(name);
    }

    public static <T> ItemCapability<T, Void> createVoid(ResourceLocation name, Class<T> typeClass) {
        return create(name, typeClass, Void.class);
    }

    public ResourceLocation name() {
        return name;
    }

    /** Asks the providers registered for the stack's item; the first non-null answer wins. */
    @Nullable
    public T getCapability(ItemStack stack, C context) {
        if (stack.isEmpty()) {
            return null;
        }
        List<ICapabilityProvider<ItemStack, C, T>> forItem = providers.get(stack.getItem());
        if (forItem != null) {
            for (ICapabilityProvider<ItemStack, C, T> provider : forItem) {
                T found = provider.getCapability(stack, context);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    void add(Item item, ICapabilityProvider<ItemStack, C, T> provider) {
        providers.computeIfAbsent(item, i -> new ArrayList<>()).add(provider);
    }

    @Override
    public String toString() {
        return "ItemCapability[" + name + "]";
    }
}
