// Stand-in host machinery: reads the data/<namespace>/... JSON on the classpath (recipes, block tags, advancements, worldgen).
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.fml.ModList;

public final class Data {
    /** What could not be loaded (as the game logs it and goes on). */
    public static final List<String> ERRORS = new ArrayList<>();

    /** Block tag id → block ids, with "#" references followed. */
    static Map<ResourceLocation, Set<ResourceLocation>> blockTags(Map<String, String> files) {
        Map<ResourceLocation, JsonObject> raw = new LinkedHashMap<>();
        for (var file : files.entrySet()) {
            Worldgen.DataId id = Worldgen.DataId.of(file.getKey(), "tags/block");
            if (id != null) raw.put(id.id(), JsonParser.parseString(file.getValue()).getAsJsonObject());
        }
        Map<ResourceLocation, Set<ResourceLocation>> resolved = new LinkedHashMap<>();
        for (ResourceLocation tag : raw.keySet()) resolve(tag, raw, resolved, new LinkedHashSet<>());
        return resolved;
    }

    private static Set<ResourceLocation> resolve(ResourceLocation tag, Map<ResourceLocation, JsonObject> raw,
                                                 Map<ResourceLocation, Set<ResourceLocation>> resolved, Set<ResourceLocation> visiting) {
        Set<ResourceLocation> done = resolved.get(tag);
        if (done != null) return done;
        if (!visiting.add(tag)) throw new IllegalStateException("tag cycle at #" + tag);
        Set<ResourceLocation> members = new LinkedHashSet<>();
        JsonObject json = raw.get(tag);
        if (json == null) {
            ERRORS.add("missing tag #" + tag);
        } else {
            for (JsonElement v : Worldgen.asList(json.get("values"))) {
                String ref;
                boolean required = true;
                if (v.isJsonObject()) {
                    ref = v.getAsJsonObject().get("id").getAsString();
                    required = !v.getAsJsonObject().has("required") || v.getAsJsonObject().get("required").getAsBoolean();
                } else {
                    ref = v.getAsString();
                }
                if (ref.startsWith("#")) {
                    members.addAll(resolve(ResourceLocation.parse(ref.substring(1)), raw, resolved, visiting));
                } else {
                    // An unknown block is left out while the tag keeps its other members, and an
                    // unknown minecraft block is left out without an error, whereas the game does
                    // not load a tag that has any missing required entry.
                    ResourceLocation block = ResourceLocation.parse(ref);
                    if (BuiltInRegistries.BLOCK.containsKey(block)) members.add(block);
                    else if (required && !block.getNamespace().equals("minecraft")) ERRORS.add("tag #" + tag + " names unknown block " + block);
                }
            }
        }
        visiting.remove(tag);
        resolved.put(tag, members);
        return members;
    }

    /** NeoForge's "neoforge:conditions" on a data file: all must hold. */
    static boolean conditionsHold(JsonObject json) {
        for (JsonElement c : Worldgen.asList(json.get("neoforge:conditions"))) {
            if (!holds(c.getAsJsonObject())) return false;
        }
        return true;
    }

    private static boolean holds(JsonObject c) {
        String type = Worldgen.str(c, "type", "");
        return switch (type) {
            case "neoforge:true" -> true;
            case "neoforge:false" -> false;
            case "neoforge:mod_loaded" -> ModList.get().isLoaded(c.get("modid").getAsString());
            case "neoforge:not" -> !holds(c.getAsJsonObject("value"));
            case "neoforge:and" -> Worldgen.asList(c.get("values")).stream().allMatch(v -> holds(v.getAsJsonObject()));
            case "neoforge:or" -> Worldgen.asList(c.get("values")).stream().anyMatch(v -> holds(v.getAsJsonObject()));
            case "neoforge:item_exists" -> BuiltInRegistries.ITEM.containsKey(ResourceLocation.parse(c.get("item").getAsString()));
            // Any other condition type, such as NeoForge's neoforge:tag_empty, throws here instead
            // of being evaluated.
            default -> throw new IllegalStateException("condition " + type + " is not in the stand-in");
        };
    }

    /** An advancement file: its id, parent and criteria names with the requirements (lists of alternatives). */
    public record AdvancementData(ResourceLocation id, ResourceLocation parent, List<String> criteria, List<List<String>> requirements) {}

    /**
     * Only the id, parent, criterion names and requirements are kept; display, rewards and each
     * criterion's trigger and conditions are not read here, though the game reads them.
     */
    static List<AdvancementData> advancements(Map<String, String> files) {
        List<AdvancementData> out = new ArrayList<>();
        for (var file : files.entrySet()) {
            Worldgen.DataId id = Worldgen.DataId.of(file.getKey(), "advancement");
            if (id == null) continue;
            JsonObject json = JsonParser.parseString(file.getValue()).getAsJsonObject();
            if (!conditionsHold(json)) continue;
            List<String> criteria = new ArrayList<>(json.has("criteria") ? json.getAsJsonObject("criteria").keySet() : Set.of());
            List<List<String>> requirements = new ArrayList<>();
            if (json.has("requirements")) {
                for (JsonElement group : json.getAsJsonArray("requirements")) {
                    List<String> any = new ArrayList<>();
                    group.getAsJsonArray().forEach(e -> any.add(e.getAsString()));
                    requirements.add(any);
                }
            } else {
                criteria.forEach(c -> requirements.add(List.of(c)));
            }
            ResourceLocation parent = json.has("parent") ? ResourceLocation.parse(json.get("parent").getAsString()) : null;
            out.add(new AdvancementData(id.id(), parent, criteria, requirements));
        }
        return out;
    }

    /** Recipe files that pass their conditions: id → json. */
    static Map<ResourceLocation, JsonObject> recipes(Map<String, String> files) {
        Map<ResourceLocation, JsonObject> out = new LinkedHashMap<>();
        for (var file : files.entrySet()) {
            Worldgen.DataId id = Worldgen.DataId.of(file.getKey(), "recipe");
            if (id == null) continue;
            JsonObject json = JsonParser.parseString(file.getValue()).getAsJsonObject();
            if (conditionsHold(json)) out.put(id.id(), json);
        }
        return out;
    }
}
