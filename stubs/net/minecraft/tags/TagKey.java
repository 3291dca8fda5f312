// Stand-in for Minecraft's TagKey, holding only what Jalnetor uses.
package net.minecraft.tags;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A named tag of a registry. Its members (registry ids) are kept in a static table that the host fills
 * from the loaded tag JSON ({@link #setMembers}); {@link #contains} answers membership.
 */
public record TagKey<T>(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
    private static final Map<TagKey<?>, Set<ResourceLocation>> MEMBERS = new ConcurrentHashMap<>();

    public static <T> TagKey<T> create(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        return new TagKey<>(registry, location);
    }

    public boolean isFor(ResourceKey<? extends Registry<?>> otherRegistry) {
        return registry.equals(otherRegistry);
    }

    /** Whether the entry with this registry id is in the tag. */
    public boolean contains(ResourceLocation id) {
        return MEMBERS.getOrDefault(this, Set.of()).contains(id);
    }

    /** The ids in the tag (empty if the host loaded none). */
    public Set<ResourceLocation> members() {
        return MEMBERS.getOrDefault(this, Set.of());
    }

    /** Host: sets the tag's members (nested tags already resolved). */
    public static void setMembers(TagKey<?> tag, Collection<ResourceLocation> ids) {
        MEMBERS.put(tag, Set.copyOf(ids));
    }

    /** Host: forgets every loaded tag (before a reload). */
    public static void clearAll() {
        MEMBERS.clear();
    }

    @Override
    public String toString() {
        return "TagKey[" + registry.location() + " / " + location + "]";
    }
}
