/*
 * Holds process-wide static stores: gases keyed by id, reactions and conversions in
 * insertion-ordered lists, and atmospheres keyed by dimension id. The add and register methods
 * fill these stores. The lookups return the first match or null. The accessors hand back the live
 * collections rather than copies, so anything added later shows through them.
 */
package net.jalnetor.mod.api;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** In-memory store of gases, reactions, conversions and atmospheres. */
public final class GasRegistry {

    /**
     * LinkedHashMap keeps registration order for all() and ids(). Registering an id again replaces
     * the earlier gas but keeps its first position.
     */
    private static final Map<String, GasProperties> BY_ID = new LinkedHashMap<>();
    /**
     * findReaction scans this list front to back, so an earlier reaction for a pair of gases wins
     * over any later one.
     */
    private static final List<GasReaction> REACTIONS = new ArrayList<>();
    private static final List<GasConversion> CONVERSIONS = new ArrayList<>();
    private static final Map<String, Atmosphere> ATMOSPHERES = new LinkedHashMap<>();

    private GasRegistry() {}

    public static GasProperties register(GasProperties gas) {
        BY_ID.put(gas.id(), gas);
        return gas;
    }

    public static void addReaction(GasReaction reaction) {
        REACTIONS.add(reaction);
    }

    /** Declare what a dimension naturally breathes. */
    public static void addAtmosphere(String dimensionId, String major, String minor, int majorShare, float yield) {
        // Adding a second atmosphere for the same dimension replaces the first.
        ATMOSPHERES.put(dimensionId, new Atmosphere(major, minor, majorShare, yield));
    }

    public static Atmosphere atmosphere(String dimensionId) {
        // Null when no atmosphere was added for this dimension.
        return ATMOSPHERES.get(dimensionId);
    }

    public static void addConversion(GasConversion conversion) {
        CONVERSIONS.add(conversion);
    }

    public static Collection<GasProperties> all() {
        // This is a view backed by the map, so later registrations appear in it.
        return BY_ID.values();
    }

    public static Collection<String> ids() {
        return BY_ID.keySet();
    }

    public static GasProperties byId(String id) {
        return BY_ID.get(id);
    }

    public static boolean isEmpty() {
        return BY_ID.isEmpty();
    }

    public static List<GasReaction> reactions() {
        // Returned as is, so anything a caller adds here is also seen by findReaction.
        return REACTIONS;
    }

    public static List<GasConversion> conversions() {
        return CONVERSIONS;
    }

    /** Reaction for this pair of gases, in either order, or {@code null}. */
    public static GasReaction findReaction(String a, String b) {
        for (GasReaction reaction : REACTIONS) {
            // matches accepts both orders, so findReaction("a", "b") and findReaction("b", "a")
            // return the same reaction.
            if (reaction.matches(a, b)) {
                return reaction;
            }
        }
        return null;
    }

    public static GasConversion findConversion(String inputGas) {
        for (GasConversion conversion : CONVERSIONS) {
            // Only the first conversion registered for an input is ever found.
            if (conversion.input().equals(inputGas)) {
                return conversion;
            }
        }
        return null;
    }
}
