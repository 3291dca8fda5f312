/*
 * Registers ten materials in the material registry, seven of them tied to a source gas id and an
 * amount taken from GasCatalog. It makes sure the gases exist first by bootstrapping GasCatalog
 * from inside its own bootstrap, so callers only need this one entry point.
 */
package net.jalnetor.mod.content;

import net.jalnetor.mod.api.MaterialDefinition;
import net.jalnetor.mod.api.MaterialRegistry;
import net.jalnetor.mod.api.MaterialShape;

/**
 * Materials derived from gases: sulfur from SO₂, graphite from CO₂, soot from
 * exhaust, helium crystal from He, solid nitrogen from N₂, ammonium salt from
 * NH₃, the Fusmog ingot from Fusmog, plus compressed carbon, pressure crystal
 * and voidsteel, which have no gas recipe.
 */
public final class MaterialCatalog {

    /**
     * Material ids, each passed to MaterialDefinition.builder exactly once below.
     */
    public static final String SULFUR = "sulfur";
    public static final String GRAPHITE = "graphite";
    public static final String SOOT = "soot";
    public static final String HELIUM_CRYSTAL = "helium_crystal";
    public static final String SOLID_NITROGEN = "solid_nitrogen";
    public static final String AMMONIUM_SALT = "ammonium_salt";
    public static final String FUSMOG_INGOT = "fusmog_ingot";
    public static final String COMPRESSED_CARBON = "compressed_carbon";
    public static final String PRESSURE_CRYSTAL = "pressure_crystal";
    public static final String VOIDSTEEL_INGOT = "voidsteel_ingot";

    private MaterialCatalog() {
    }

    public static void bootstrap() {
        // If any material is already registered, this returns before GasCatalog.bootstrap is
        // called, so gas registration then depends on an earlier call. GasCatalog's own
        // empty-check makes the nested call harmless when gases already exist.
        if (!MaterialRegistry.isEmpty()) return;
        GasCatalog.bootstrap(); // gases first — materials reference them

        // Each gas-derived entry names its source gas through the GasCatalog constant rather than
        // a literal, so a renamed gas id cannot leave the recipe pointing at a missing gas.
        MaterialRegistry.register(MaterialDefinition
                .builder(SULFUR, 0xE0C848, MaterialShape.DUST)
                .from(GasCatalog.SULFUR_DIOXIDE, 1000).energy(4000).build());

        MaterialRegistry.register(MaterialDefinition
                .builder(GRAPHITE, 0x3A3D42, MaterialShape.INGOT)
                .from(GasCatalog.CARBON_DIOXIDE, 1000).energy(8000).withStorageBlock().build());

        MaterialRegistry.register(MaterialDefinition
                .builder(SOOT, 0x2E2A26, MaterialShape.DUST)
                .from(GasCatalog.EXHAUST_FUMES, 800).energy(2000).build());

        MaterialRegistry.register(MaterialDefinition
                .builder(HELIUM_CRYSTAL, 0xFFE9A0, MaterialShape.CRYSTAL)
                .from(GasCatalog.HELIUM, 1500).energy(16000).build());

        MaterialRegistry.register(MaterialDefinition
                .builder(SOLID_NITROGEN, 0xBFD4EE, MaterialShape.CRYSTAL)
                .from(GasCatalog.NITROGEN, 1200).energy(12000).build());

        // The only entry that calls count, here with 2; every other entry keeps the builder's
        // default.
        MaterialRegistry.register(MaterialDefinition
                .builder(AMMONIUM_SALT, 0xDCEFFF, MaterialShape.DUST)
                .from(GasCatalog.AMMONIA, 1000).energy(6000).count(2).build());

        MaterialRegistry.register(MaterialDefinition
                .builder(FUSMOG_INGOT, 0xC050F0, MaterialShape.INGOT)
                .from(GasCatalog.FUSMOG, 500).energy(40000).withStorageBlock().build());

        // Materials without a gas recipe.
        MaterialRegistry.register(MaterialDefinition
                .builder(COMPRESSED_CARBON, 0x2A2A2E, MaterialShape.INGOT).build());
        // Like compressed carbon, this entry calls neither from nor energy; of the three entries
        // without a gas recipe, only voidsteel adds a storage block, as graphite and the fusmog
        // ingot do.
        MaterialRegistry.register(MaterialDefinition
                .builder(PRESSURE_CRYSTAL, 0xB0E0FF, MaterialShape.CRYSTAL).build());
        MaterialRegistry.register(MaterialDefinition
                .builder(VOIDSTEEL_INGOT, 0x4A3A6E, MaterialShape.INGOT).withStorageBlock().build());
    }
}
