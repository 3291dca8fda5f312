/*
 * Keeps a static map of materials by id in registration order. Registering an id again replaces
 * the earlier material. forGas finds a material by its source gas by scanning in that same order.
 */
package net.jalnetor.mod.api;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/** Registered materials, by id. */
public final class MaterialRegistry {

    private static final Map<String, MaterialDefinition> BY_ID = new LinkedHashMap<>();

    private MaterialRegistry() {}

    public static void register(MaterialDefinition material) {
        BY_ID.put(material.id(), material);
    }

    public static Collection<MaterialDefinition> all() {
        return BY_ID.values();
    }

    public static boolean isEmpty() {
        return BY_ID.isEmpty();
    }

    public static MaterialDefinition byId(String id) {
        return BY_ID.get(id);
    }

    /** The first material made from this gas, or null. */
    public static MaterialDefinition forGas(String gasId) {
        // Iteration follows registration order, so when several materials share a gas, the one
        // registered first is returned.
        for (MaterialDefinition material : BY_ID.values()) {
            // The null check skips materials built without from(...).
            if (material.gas() != null && material.gas().equals(gasId)) {
                return material;
            }
        }
        return null;
    }
}
