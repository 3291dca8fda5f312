// Stand-in for Minecraft's AdvancementRequirements, holding only what Jalnetor uses.
package net.minecraft.advancements;

import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

/** Groups of criteria: done when every group has at least one criterion done. */
public record AdvancementRequirements(List<List<String>> requirements) {

    public boolean test(Predicate<String> done) {
        if (requirements.isEmpty()) {
            return false;
        }
        return requirements.stream().allMatch(group -> group.stream().anyMatch(done));
    }

    public Set<String> names() {
        return requirements.stream().flatMap(List::stream).collect(java.util.stream.Collectors.toCollection(java.util.LinkedHashSet::new));
    }
}
