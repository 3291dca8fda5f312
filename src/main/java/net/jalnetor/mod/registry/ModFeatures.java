package net.jalnetor.mod.registry;

import net.jalnetor.mod.world.GasPocketFeature;
import net.jalnetor.mod.world.GasReservoirFeature;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Deferred registrations for the mod's world-generation {@link Feature}s:
 * the {@link GasPocketFeature} and {@link GasReservoirFeature} placers.
 */
public final class ModFeatures {

    /**
     * Registers under the "jalnetor" namespace, so the features are "jalnetor:gas_pocket" and
     * "jalnetor:gas_reservoir".
     */
    public static final DeferredRegister<Feature<?>> FEATURES =
            DeferredRegister.create(BuiltInRegistries.FEATURE, "jalnetor");

    /** Gas pockets placed during world generation. */
    public static final DeferredHolder<Feature<?>, GasPocketFeature> GAS_POCKET =
            FEATURES.register("gas_pocket", GasPocketFeature::new);

    /** Gas reservoirs placed during world generation. */
    public static final DeferredHolder<Feature<?>, GasReservoirFeature> GAS_RESERVOIR =
            FEATURES.register("gas_reservoir", GasReservoirFeature::new);

    private ModFeatures() {}

    /**
     * Without this call the feature holders are never bound and their get() cannot be used.
     */
    public static void register(IEventBus eventBus) {
        FEATURES.register(eventBus);
    }
}
