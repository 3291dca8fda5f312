// Stand-in for Minecraft's FeatureFlagSet, holding only what Jalnetor uses.
package net.minecraft.world.flag;

import java.util.Set;

/** The experimental features switched on; the stand-in knows only vanilla's. */
public record FeatureFlagSet(Set<String> flags) {
    public static FeatureFlagSet of(String... flags) {
        return new FeatureFlagSet(Set.of(flags));
    }
}
