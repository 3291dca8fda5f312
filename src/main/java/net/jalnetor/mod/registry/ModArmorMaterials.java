/*
 * Registers the mod's armour materials through a deferred register that creates them when the
 * armour material registry event fires; register must be called with the mod event bus for the
 * entries to exist.
 */
package net.jalnetor.mod.registry;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.jalnetor.mod.Jalnetor;
import net.minecraft.core.registries.Registries;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.crafting.Ingredient;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Armour materials; the gas mask is a helmet-only material repaired with gas filters.
 */
public final class ModArmorMaterials {
    public static final DeferredRegister<ArmorMaterial> ARMOR_MATERIALS =
            DeferredRegister.create(Registries.ARMOR_MATERIAL, "jalnetor");

    public static final DeferredHolder<ArmorMaterial, ArmorMaterial> GAS_MASK =
            ARMOR_MATERIALS.register("gas_mask", ModArmorMaterials::createGasMask);

    private ModArmorMaterials() {}

    private static ArmorMaterial createGasMask() {
        // Only the helmet slot gets a defense value (2); the other armour types have no entry in
        // the map.
        Map<ArmorItem.Type, Integer> defense = new EnumMap<>(ArmorItem.Type.class);
        defense.put(ArmorItem.Type.HELMET, 2);
        // The repair supplier looks up the gas filter item only when repair is checked, and the
        // single layer points at the mod's gas_mask id; toughness and knockback resistance are
        // both zero.
        return new ArmorMaterial(
                defense,
                9, // enchantability
                SoundEvents.ARMOR_EQUIP_IRON,
                () -> Ingredient.of(ModItems.GAS_FILTER.get()),
                List.of(new ArmorMaterial.Layer(Jalnetor.loc("gas_mask"))),
                0.0F,
                0.0F);
    }

    public static void register(IEventBus eventBus) {
        ARMOR_MATERIALS.register(eventBus);
    }
}
