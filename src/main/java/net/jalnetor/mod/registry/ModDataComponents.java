package net.jalnetor.mod.registry;

import com.mojang.serialization.Codec;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Item data components: the canister's gas and amount, and the battery's energy. Each is saved
 * with the item and sent to the client.
 */
public final class ModDataComponents {

    public static final DeferredRegister<DataComponentType<?>> COMPONENTS =
            DeferredRegister.create(Registries.DATA_COMPONENT_TYPE, "jalnetor");

    /** The gas held in a canister, as its source fluid. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Fluid>> STORED_GAS =
            COMPONENTS.register("stored_gas", () -> DataComponentType.<Fluid>builder()
                    .persistent(BuiltInRegistries.FLUID.byNameCodec())
                    .networkSynchronized(ByteBufCodecs.registry(Registries.FLUID))
                    .build());

    /** Millibuckets of gas held in a canister. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Integer>> GAS_AMOUNT =
            COMPONENTS.register("gas_amount", ModDataComponents::amount);

    /** FE held in a portable battery. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Integer>> STORED_ENERGY =
            COMPONENTS.register("stored_energy", ModDataComponents::amount);

    private ModDataComponents() {}

    private static DataComponentType<Integer> amount() {
        return DataComponentType.<Integer>builder()
                .persistent(Codec.INT)
                .networkSynchronized(ByteBufCodecs.VAR_INT)
                .build();
    }

    public static void register(IEventBus bus) {
        COMPONENTS.register(bus);
    }
}
