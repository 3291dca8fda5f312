/*
 * Registers six standalone items under the "jalnetor" namespace, each through a supplier that
 * builds the item only when the deferred register fires on the mod event bus. The holders are
 * created when the class initializes, so every entry is added to ITEMS before register(bus)
 * attaches it. Each holder resolves to its item only after registration has run.
 */
package net.jalnetor.mod.registry;

import net.jalnetor.mod.item.GasCanisterItem;
import net.jalnetor.mod.item.GasFilterItem;
import net.jalnetor.mod.item.GasMaskItem;
import net.jalnetor.mod.item.PortableBatteryItem;
import net.jalnetor.mod.item.PressureGaugeItem;
import net.jalnetor.mod.item.SeismicProbeItem;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/** Registrations for the standalone Jalnetor items. */
public final class ModItems {

    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.createItems("jalnetor");

    public static final DeferredHolder<Item, GasCanisterItem> GAS_CANISTER =
            ITEMS.register("gas_canister", GasCanisterItem::new);

    public static final DeferredHolder<Item, GasFilterItem> GAS_FILTER =
            ITEMS.register("gas_filter", GasFilterItem::new);

    /**
     * The gas mask is the only item here that takes a constructor argument, its armor material.
     * ModArmorMaterials.GAS_MASK is read only when this supplier runs, at registration time.
     */
    public static final DeferredHolder<Item, GasMaskItem> GAS_MASK =
            ITEMS.register("gas_mask", () -> new GasMaskItem(ModArmorMaterials.GAS_MASK));

    public static final DeferredHolder<Item, PressureGaugeItem> PRESSURE_GAUGE =
            ITEMS.register("pressure_gauge", PressureGaugeItem::new);

    public static final DeferredHolder<Item, PortableBatteryItem> PORTABLE_BATTERY =
            ITEMS.register("portable_battery", PortableBatteryItem::new);

    public static final DeferredHolder<Item, SeismicProbeItem> SEISMIC_PROBE =
            ITEMS.register("seismic_probe", SeismicProbeItem::new);

    private ModItems() {}

    /**
     * Attaches ITEMS to the mod event bus so the suppliers above run during item registration.
     * Until then, get() on any holder has nothing to return.
     */
    public static void register(IEventBus bus) {
        ITEMS.register(bus);
    }
}
