// Stand-in for Minecraft's AdvancementProgress, holding only what Jalnetor uses.
package net.minecraft.advancements;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Which criteria of one advancement a player has done. */
public class AdvancementProgress {
    /**
     * Each criterion's state is a bare boolean here. Minecraft also records when each criterion
     * was obtained.
     */
    private final Map<String, Boolean> criteria = new LinkedHashMap<>();
    private AdvancementRequirements requirements = new AdvancementRequirements(List.of());

    public void update(AdvancementRequirements requirements) {
        this.requirements = requirements;
        criteria.keySet().retainAll(requirements.names());
        for (String name : requirements.names()) {
            criteria.putIfAbsent(name, false);
        }
    }

    public boolean isDone() {
        return requirements.test(name -> criteria.getOrDefault(name, false));
    }

    public boolean grantProgress(String criterion) {
        if (!criteria.containsKey(criterion) || criteria.get(criterion)) {
            return false;
        }
        criteria.put(criterion, true);
        return true;
    }

    public Iterable<String> getRemainingCriteria() {
        List<String> out = new ArrayList<>();
        criteria.forEach((name, done) -> {
            if (!done) {
                out.add(name);
            }
        });
        return out;
    }
}
