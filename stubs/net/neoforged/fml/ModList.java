// Stand-in for NeoForge's ModList, holding only what Jalnetor uses.
package net.neoforged.fml;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public final class ModList {
    private static final ModList INSTANCE = new ModList();

    private final Set<String> loaded = new LinkedHashSet<>();

    private ModList() {}

    public static ModList get() {
        return INSTANCE;
    }

    public boolean isLoaded(String modId) {
        return loaded.contains(modId);
    }

    /** Host: mark a mod as present. */
    public void addLoaded(String modId) {
        loaded.add(modId);
    }

    /** Host: forget every mod (before a fresh start). */
    public void clear() {
        loaded.clear();
    }

    public Set<String> getLoaded() {
        return Collections.unmodifiableSet(loaded);
    }
}
