/*
 * Mod entry point, run by the mod loader with the mod's own event bus and container. It fills the
 * gas and material catalogs, then hands the bus to each content registry's register hook in the
 * fixed order below. It adds the Create integration only when that mod is loaded and registers the
 * common config spec. The static loc helper builds resource locations in this mod's namespace for
 * the rest of the code.
 */
package net.jalnetor.mod;

import net.jalnetor.mod.compat.create.CreateCompat;
import net.jalnetor.mod.config.JalnetorConfig;
import net.jalnetor.mod.content.GasCatalog;
import net.jalnetor.mod.content.MaterialCatalog;
import net.jalnetor.mod.registry.ModArmorMaterials;
import net.jalnetor.mod.registry.ModBlockEntities;
import net.jalnetor.mod.registry.ModBlocks;
import net.jalnetor.mod.registry.ModCreativeModeTabs;
import net.jalnetor.mod.registry.ModDataComponents;
import net.jalnetor.mod.registry.ModFeatures;
import net.jalnetor.mod.registry.ModFluids;
import net.jalnetor.mod.registry.ModItems;
import net.jalnetor.mod.registry.ModMaterials;
import net.jalnetor.mod.registry.ModMenuTypes;
import net.jalnetor.mod.registry.ModRecipes;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;

/**
 * Jalnetor mod entry point: builds the gas and material catalogs, then
 * registers every content registry and the common config.
 */
@Mod(Jalnetor.MOD_ID)
public class Jalnetor {

    /**
     * Namespace for every resource location made by loc, and the id the Mod annotation refers to.
     */
    public static final String MOD_ID = "jalnetor";

    public Jalnetor(IEventBus modEventBus, ModContainer modContainer) {
        // The catalogs are filled before any registry is registered.
        GasCatalog.bootstrap();
        MaterialCatalog.bootstrap();

        // The registry hooks are called one after another in exactly this order, all on the same
        // mod event bus.
        ModDataComponents.register(modEventBus);
        ModFluids.register(modEventBus);
        ModArmorMaterials.register(modEventBus);
        ModItems.register(modEventBus);
        ModMaterials.register(modEventBus);
        ModBlocks.register(modEventBus);
        ModBlockEntities.register(modEventBus);
        ModMenuTypes.register(modEventBus);
        ModRecipes.register(modEventBus);
        ModFeatures.register(modEventBus);
        ModCreativeModeTabs.register(modEventBus);

        // Checked once at construction, so CreateCompat's registration runs only when a mod with
        // its id is present in the mod list.
        if (ModList.get().isLoaded(CreateCompat.MOD_ID)) {
            CreateCompat.register(modEventBus);
        }

        // The COMMON type makes one config spec shared by client and server.
        modContainer.registerConfig(ModConfig.Type.COMMON, JalnetorConfig.SPEC);
    }

    /**
     * Example: loc("gas_turbine") gives the location jalnetor:gas_turbine.
     */
    public static ResourceLocation loc(String path) {
        return ResourceLocation.fromNamespaceAndPath(MOD_ID, path);
    }
}
