package net.jalnetor.mod.registry;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.jalnetor.mod.api.GasBuoyancy;
import net.jalnetor.mod.api.GasProperties;
import net.jalnetor.mod.api.GasRegistry;
import net.jalnetor.mod.content.GasCatalog;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.fluids.BaseFlowingFluid;
import net.neoforged.neoforge.fluids.FluidType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * Registers one fluid family (a {@link FluidType}, a source fluid, and a
 * flowing fluid) per gas. The {@link FluidType} carries the light level and a
 * density derived from the gas's buoyancy.
 *
 * <p>Everything is driven by {@link GasRegistry} in a static block, so adding a
 * gas registers its whole fluid family before the registry event fires.
 */
public final class ModFluids {

    /**
     * Both registers must stay above the static block, because create registers into them while
     * the class initialises.
     */
    public static final DeferredRegister<FluidType> FLUID_TYPES =
            DeferredRegister.create(NeoForgeRegistries.Keys.FLUID_TYPES, "jalnetor");
    public static final DeferredRegister<Fluid> FLUIDS =
            DeferredRegister.create(BuiltInRegistries.FLUID, "jalnetor");

    private static final Map<String, DeferredHolder<FluidType, FluidType>> TYPES = new LinkedHashMap<>();
    private static final Map<String, DeferredHolder<Fluid, BaseFlowingFluid.Source>> SOURCES = new LinkedHashMap<>();
    private static final Map<String, DeferredHolder<Fluid, BaseFlowingFluid.Flowing>> FLOWING = new LinkedHashMap<>();
    /** Source fluid to gas id, built lazily on first lookup. */
    private static final Map<Fluid, String> LOOKUP = new IdentityHashMap<>();

    static {
        // ModBlocks also calls bootstrap, so the gas list here matches the gas blocks whichever
        // class loads first.
        GasCatalog.bootstrap();
        for (GasProperties gas : GasRegistry.all()) {
            create(gas);
        }
    }

    private static void create(GasProperties gas) {
        String id = gas.id();
        TYPES.put(id, FLUID_TYPES.register(id, () -> new FluidType(typeProperties(gas))));
        // Source and flowing fluids share the gas id, so "foo" gives fluids "foo" and
        // "foo_flowing".
        SOURCES.put(id, FLUIDS.register(id, () -> new BaseFlowingFluid.Source(fluidProperties(id))));
        // All three maps are filled before any supplier runs, so fluidProperties finds every entry
        // for this id.
        FLOWING.put(id, FLUIDS.register(id + "_flowing", () -> new BaseFlowingFluid.Flowing(fluidProperties(id))));
    }

    // Gas fluids opt out of drowning, swimming, pushing entities, extinguishing,
    // source conversion, boating and hydration.
    private static FluidType.Properties typeProperties(GasProperties gas) {
        return FluidType.Properties.create()
                .descriptionId("fluid.jalnetor." + gas.id())
                // Negative density for rising gases, positive for sinking ones.
                .density(densityOf(gas))
                .viscosity(200)
                .temperature(300)
                .lightLevel(gas.lightLevel())
                .canDrown(false)
                .canSwim(false)
                .canPushEntity(false)
                .canExtinguish(false)
                .canConvertToSource(false)
                .supportsBoating(false)
                .canHydrate(false);
    }

    /**
     * Rising gases get a strongly negative density, sinking gases a positive
     * one, and any other buoyancy a slightly negative one.
     */
    private static int densityOf(GasProperties gas) {
        // RISING gives -800 and SINKING gives 400. Every other buoyancy gives -100, a weak rise.
        if (gas.buoyancy() == GasBuoyancy.RISING) {
            return -800;
        }
        return gas.buoyancy() == GasBuoyancy.SINKING ? 400 : -100;
    }

    private static BaseFlowingFluid.Properties fluidProperties(String id) {
        // The suppliers resolve through the maps when the fluid asks for them, so source and
        // flowing fluids refer to each other without ordering issues.
        return new BaseFlowingFluid.Properties(
                () -> TYPES.get(id).get(),
                () -> SOURCES.get(id).get(),
                () -> FLOWING.get(id).get());
        // Speed, levels and the replaceable-block logic all keep their defaults.
    }

    /** The source fluid for a gas, or null if none. */
    public static Fluid source(String gasId) {
        DeferredHolder<Fluid, BaseFlowingFluid.Source> holder = SOURCES.get(gasId);
        return holder == null ? null : holder.get();
    }

    public static FluidType type(String gasId) {
        DeferredHolder<FluidType, FluidType> holder = TYPES.get(gasId);
        return holder == null ? null : holder.get();
    }

    /** The gas id a source fluid belongs to, or null. */
    public static String gasId(Fluid fluid) {
        if (fluid == null) {
            return null;
        }
        // Built on the first call, which must come after fluid registration because get() needs
        // bound holders. With no gases the map stays empty and is rebuilt on every call.
        if (LOOKUP.isEmpty()) {
            buildLookup();
        }
        return LOOKUP.get(fluid);
    }

    public static GasProperties gasOf(Fluid fluid) {
        String id = gasId(fluid);
        // Null whenever the fluid is not a gas source fluid, including flowing fluids.
        return id == null ? null : GasRegistry.byId(id);
    }

    private static void buildLookup() {
        for (Map.Entry<String, DeferredHolder<Fluid, BaseFlowingFluid.Source>> entry : SOURCES.entrySet()) {
            // Only source fluids are added. The map compares by identity, so only the registered
            // instances match.
            LOOKUP.put(entry.getValue().get(), entry.getKey());
        }
    }

    /**
     * Both registers must be attached, because FluidType and Fluid are separate registries.
     */
    public static void register(IEventBus eventBus) {
        FLUID_TYPES.register(eventBus);
        FLUIDS.register(eventBus);
    }

    private ModFluids() {}
}
