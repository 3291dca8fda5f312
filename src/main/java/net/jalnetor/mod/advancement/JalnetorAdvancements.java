package net.jalnetor.mod.advancement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.jalnetor.mod.Jalnetor;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.ModList;

/**
 * The ids of every advancement the mod grants from code, paired with any mod
 * that must be installed for the advancement to exist.
 */
public final class JalnetorAdvancements {

    /**
     * Each id is a path in the mod's namespace and is resolved through Jalnetor.loc.
     */
    public static final String DECOMPRESSION = "decompression";
    public static final String CHAMBER_SEALED = "chamber_sealed";
    public static final String CHAMBER_RECIPE = "chamber_recipe";
    public static final String HIGH_PRESSURE = "high_pressure";
    public static final String DISPLACED = "displaced";
    public static final String MUTATION = "mutation";
    public static final String GAS_TURBINE = "gas_turbine";

    /** Every advancement the mod grants from code. */
    public static final List<String> CODE_GRANTED = List.of(
            DECOMPRESSION, CHAMBER_SEALED, CHAMBER_RECIPE, HIGH_PRESSURE,
            DISPLACED, MUTATION, GAS_TURBINE);

    /** Code-granted advancements that exist only when another mod is present. */
    public static final Map<String, String> REQUIRED_MOD = Map.of(
            GAS_TURBINE, "create");

    /** The number of advancements present with no optional mod installed. */
    public static final int ALWAYS = 29;

    private JalnetorAdvancements() {
    }

    /** Grants every criterion of an advancement, or none if it is not present. */
    public static void grant(ServerPlayer player, String path) {
        AdvancementHolder holder = find(player.server, path);
        // An advancement missing from the loaded data is skipped without error, e.g. GAS_TURBINE
        // when Create is absent.
        if (holder == null) {
            return;
        }

        PlayerAdvancements progress = player.getAdvancements();
        // The remaining criteria are copied first, so awarding does not change what the loop is
        // reading.
        List<String> remaining = new ArrayList<>();
        progress.getOrStartProgress(holder).getRemainingCriteria().forEach(remaining::add);
        remaining.forEach(criterion -> progress.award(holder, criterion));
    }

    /**
     * Grants to every player in this level strictly closer than range blocks to position. Players
     * in other levels are never reached.
     */
    public static void grantNear(ServerLevel level, Vec3 position, double range, String path) {
        for (ServerPlayer player : level.players()) {
            if (player.position().closerThan(position, range)) {
                grant(player, path);
            }
        }
    }

    /**
     * Returns null when the server has not loaded this advancement.
     */
    public static AdvancementHolder find(MinecraftServer server, String path) {
        return server.getAdvancements().get(Jalnetor.loc(path));
    }

    /** Every advancement the running server has loaded from this mod's data. */
    public static List<AdvancementHolder> loaded(MinecraftServer server) {
        return server.getAdvancements().getAllAdvancements().stream()
                .filter(holder -> Jalnetor.MOD_ID.equals(holder.id().getNamespace()))
                .toList();
    }

    /** Code-granted advancements that are available but the server did not find. */
    public static List<String> missing(MinecraftServer server) {
        // Advancements whose required mod is absent are left out, so an absent optional mod is not
        // reported as missing data.
        return CODE_GRANTED.stream()
                .filter(JalnetorAdvancements::available)
                .filter(path -> find(server, path) == null)
                .toList();
    }

    /** How many advancements this installation can grant. */
    public static int expected() {
        // ALWAYS plus one for each REQUIRED_MOD entry whose mod is loaded, e.g. 29 + 1 = 30 with
        // Create and 29 without it.
        return ALWAYS + (int) REQUIRED_MOD.keySet().stream()
                .filter(JalnetorAdvancements::available)
                .count();
    }

    private static boolean available(String path) {
        String mod = REQUIRED_MOD.get(path);

        // An advancement with no required mod is always available.
        return mod == null || ModList.get().isLoaded(mod);
    }
}
