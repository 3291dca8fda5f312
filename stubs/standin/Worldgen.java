// Stand-in host machinery: biome modifiers → placed features → configured features → Feature, run when a chunk is first generated.
package standin;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;

public final class Worldgen {
    /** One placed feature a biome modifier adds, with the dimensions it applies to. */
    public record Placed(ResourceLocation id, Set<String> dimensions, Feature<?> feature, FeatureConfiguration config,
                         List<JsonObject> placement) {}

    private final List<Placed> placed = new ArrayList<>();

    public List<Placed> placed() {
        return placed;
    }

    /** Reads data/<ns>/neoforge/biome_modifier/*.json and follows them to their features. */
    void load(Map<String, String> files) {
        placed.clear();
        for (var file : files.entrySet()) {
            DataId id = DataId.of(file.getKey(), "neoforge/biome_modifier");
            if (id == null) continue;
            JsonObject modifier = JsonParser.parseString(file.getValue()).getAsJsonObject();
            if (!Data.conditionsHold(modifier)) continue;
            String type = str(modifier, "type", "");
            if (!type.equals("neoforge:add_features")) continue;
            Set<String> dims = dimensions(modifier.get("biomes"));
            for (JsonElement f : asList(modifier.get("features"))) {
                if (f.isJsonPrimitive()) {
                    String ref = f.getAsString();
                    JsonObject pf = load(files, "worldgen/placed_feature", ref);
                    placed.add(resolve(files, ResourceLocation.parse(ref), dims, pf));
                } else {
                    placed.add(resolve(files, id.id(), dims, f.getAsJsonObject()));
                }
            }
        }
    }

    private Placed resolve(Map<String, String> files, ResourceLocation id, Set<String> dims, JsonObject placedFeature) {
        JsonElement f = placedFeature.get("feature");
        JsonObject configured = f.isJsonPrimitive() ? load(files, "worldgen/configured_feature", f.getAsString()) : f.getAsJsonObject();
        ResourceLocation featureId = ResourceLocation.parse(str(configured, "type", ""));
        Feature<?> feature = BuiltInRegistries.FEATURE.get(featureId);
        if (feature == null) throw new IllegalStateException("unknown feature " + featureId + " in " + id);
        List<JsonObject> placement = new ArrayList<>();
        for (JsonElement e : asList(placedFeature.get("placement"))) placement.add(e.getAsJsonObject());
        JsonElement configJson = configured.has("config") ? configured.get("config") : new JsonObject();
        FeatureConfiguration config = feature.configCodec().parse(configJson)
                .getOrThrow(msg -> new IllegalStateException("feature config of " + id + ": " + msg));
        return new Placed(id, dims, feature, config, placement);
    }

    private static JsonObject load(Map<String, String> files, String folder, String ref) {
        ResourceLocation rl = ResourceLocation.parse(ref);
        String text = files.get("data/" + rl.getNamespace() + "/" + folder + "/" + rl.getPath() + ".json");
        if (text == null) throw new IllegalStateException("missing " + folder + " " + ref);
        return JsonParser.parseString(text).getAsJsonObject();
    }

    /** The stand-in has one biome set per dimension: a biome or biome tag names the dimension it belongs to. */
    private static Set<String> dimensions(JsonElement biomes) {
        Set<String> dims = new HashSet<>();
        for (JsonElement e : asList(biomes)) {
            String b = e.getAsString();
            if (b.contains("nether") || b.contains("crimson") || b.contains("warped") || b.contains("soul_sand")
                    || b.contains("basalt_deltas")) dims.add("minecraft:the_nether");
            else if (b.contains("end")) dims.add("minecraft:the_end");
            else dims.add("minecraft:overworld");
        }
        return dims;
    }

    /** Called by the level once per new chunk (the level decides when): runs the features that apply to its dimension. */
    public void decorate(ServerLevel level, ChunkPos chunk) {
        String dim = level.dimension().location().toString();
        long chunkSeed = level.getSeed() ^ (chunk.x * 341873128712L + chunk.z * 132897987541L);
        for (int i = 0; i < placed.size(); i++) {
            Placed p = placed.get(i);
            if (!p.dimensions().contains(dim)) continue;
            // Each placed feature draws from its own random, seeded with the chunk seed plus 1000
            // times its list index. Minecraft seeds decoration differently, so the same world seed
            // places features at other spots than in the game.
            RandomSource random = RandomSource.create(chunkSeed + 1000L * i);
            for (BlockPos pos : positions(p.placement(), random, level, chunk)) {
                place(p, level, random, pos);
            }
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void place(Placed p, ServerLevel level, RandomSource random, BlockPos pos) {
        ((Feature) p.feature()).place(p.config(), level, random, pos);
    }

    private static List<BlockPos> positions(List<JsonObject> placement, RandomSource random, ServerLevel level, ChunkPos chunk) {
        List<BlockPos> positions = new ArrayList<>(List.of(new BlockPos(chunk.getMinBlockX(), 0, chunk.getMinBlockZ())));
        for (JsonObject modifier : placement) {
            String type = str(modifier, "type", "");
            if (!type.contains(":")) type = "minecraft:" + type;
            List<BlockPos> next = new ArrayList<>();
            for (BlockPos pos : positions) {
                switch (type) {
                    case "minecraft:count" -> {
                        int n = sampleInt(modifier.get("count"), random);
                        for (int k = 0; k < n; k++) next.add(pos);
                    }
                    case "minecraft:rarity_filter" -> {
                        if (random.nextFloat() < 1f / Math.max(1, modifier.get("chance").getAsInt())) next.add(pos);
                    }
                    // Minecraft's in_square placement shifts x and z by 0 to 15 in the same way.
                    case "minecraft:in_square" -> next.add(pos.offset(random.nextInt(16), 0, random.nextInt(16)));
                    case "minecraft:height_range" ->
                            next.add(new BlockPos(pos.getX(), sampleHeight(modifier.get("height"), random, level), pos.getZ()));
                    // This biome filter keeps every position, unlike Minecraft, which keeps a
                    // position only when the biome there lists the feature. Here the dimension
                    // check in decorate is the only biome test.
                    case "minecraft:biome" -> next.add(pos);
                    // Only these five placement modifiers are handled. Any other, such as
                    // heightmap, throws, where Minecraft would apply it.
                    default -> throw new IllegalStateException("placement modifier " + type + " is not in the stand-in");
                }
            }
            positions = next;
        }
        return positions;
    }

    private static int sampleInt(JsonElement e, RandomSource random) {
        if (e.isJsonPrimitive()) return e.getAsInt();
        JsonObject o = e.getAsJsonObject();
        String type = str(o, "type", "minecraft:constant");
        if (type.endsWith("uniform")) {
            int min = o.get("min_inclusive").getAsInt(), max = o.get("max_inclusive").getAsInt();
            return min + random.nextInt(max - min + 1);
        }
        // Any int provider whose type does not end in "uniform" is read as a constant from
        // "value". So providers such as biased_to_bottom fail here, though Minecraft samples them.
        return o.get("value").getAsInt();
    }

    private static int sampleHeight(JsonElement e, RandomSource random, ServerLevel level) {
        JsonObject o = e.getAsJsonObject();
        if (!o.has("type")) return anchor(o, level);
        String type = str(o, "type", "");
        if (type.endsWith("constant")) return anchor(o.getAsJsonObject("value"), level);
        int min = anchor(o.getAsJsonObject("min_inclusive"), level);
        int max = anchor(o.getAsJsonObject("max_inclusive"), level);
        if (max < min) return min;
        if (type.endsWith("trapezoid")) {
            int span = max - min, plateau = o.has("plateau") ? o.get("plateau").getAsInt() : 0;
            if (plateau >= span) return min + random.nextInt(span + 1);
            int slope = (span - plateau) / 2;
            return min + random.nextInt(span - slope + 1) + random.nextInt(slope + 1);
        }
        // Any height provider that is not constant or trapezoid is sampled uniformly, unlike
        // Minecraft, which gives biased_to_bottom and very_biased_to_bottom their own spreads.
        return min + random.nextInt(max - min + 1);
    }

    private static int anchor(JsonObject a, ServerLevel level) {
        if (a.has("absolute")) return a.get("absolute").getAsInt();
        if (a.has("above_bottom")) return level.getMinBuildHeight() + a.get("above_bottom").getAsInt();
        if (a.has("below_top")) return level.getMaxBuildHeight() - 1 - a.get("below_top").getAsInt();
        throw new IllegalStateException("vertical anchor " + a);
    }

    static List<JsonElement> asList(JsonElement e) {
        List<JsonElement> out = new ArrayList<>();
        if (e == null) return out;
        if (e.isJsonArray()) ((JsonArray) e).forEach(out::add);
        else out.add(e);
        return out;
    }

    static String str(JsonObject o, String key, String fallback) {
        return o.has(key) ? o.get(key).getAsString() : fallback;
    }

    /** "data/<ns>/<folder>/<path>.json" → ns:path, or null when the file is elsewhere. */
    record DataId(ResourceLocation id) {
        static DataId of(String file, String folder) {
            String[] parts = file.split("/", 3);
            if (parts.length < 3 || !parts[2].startsWith(folder + "/")) return null;
            String path = parts[2].substring(folder.length() + 1, parts[2].length() - ".json".length());
            return new DataId(ResourceLocation.fromNamespaceAndPath(parts[1], path));
        }
    }
}
