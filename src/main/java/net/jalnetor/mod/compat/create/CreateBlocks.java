/*
 * Declares the gas turbine's block, block entity type and block item in three deferred registers
 * under the "jalnetor" namespace. The item's holder is also kept in an insertion-ordered map that
 * feeds the creative tab. The block entity and item suppliers call GAS_TURBINE.get(), so they
 * depend on the block being registered first. Nothing is registered until register(bus) attaches
 * the three registers to the mod bus.
 */
package net.jalnetor.mod.compat.create;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Blocks, block items and block entities added by the Create integration,
 * registered under the Jalnetor namespace.
 */
public final class CreateBlocks {
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("jalnetor");
    public static final DeferredRegister.Items BLOCK_ITEMS = DeferredRegister.createItems("jalnetor");
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(BuiltInRegistries.BLOCK_ENTITY_TYPE, "jalnetor");

    // Tab-visible items, keyed by registry path, in registration order.
    private static final Map<String, DeferredHolder<Item, BlockItem>> TAB_ITEMS = new LinkedHashMap<>();

    private CreateBlocks() {
    }

    /**
     * The supplier runs when the block registry fires, not at class load, so turbineProperties()
     * is evaluated then.
     */
    public static final DeferredHolder<Block, GasTurbineBlock> GAS_TURBINE =
            BLOCKS.register("gas_turbine", () -> new GasTurbineBlock(turbineProperties()));

    /**
     * The type is valid only for the blocks passed to Builder.of, here just the turbine.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<GasTurbineBlockEntity>> GAS_TURBINE_ENTITY =
            BLOCK_ENTITIES.register("gas_turbine",
                    () -> BlockEntityType.Builder.of(GasTurbineBlockEntity::new, GAS_TURBINE.get()).build(null));

    static {
        // Registering inside the static block lets the returned holder go straight into TAB_ITEMS,
        // keyed by the same path as the registry entry.
        TAB_ITEMS.put("gas_turbine",
                BLOCK_ITEMS.register("gas_turbine",
                        () -> new BlockItem(GAS_TURBINE.get(), new Item.Properties())));
    }

    private static BlockBehaviour.Properties turbineProperties() {
        // Hardness 3.0 and blast resistance 6.0; noOcclusion stops the block from hiding its
        // neighbours' faces.
        return BlockBehaviour.Properties.of().mapColor(MapColor.METAL).strength(3.0F, 6.0F).sound(SoundType.METAL)
                .noOcclusion();
    }

    /** The items this integration adds to the Jalnetor tab. */
    public static Collection<DeferredHolder<Item, BlockItem>> tabItems() {
        // This is a live view of the map's values, so it keeps registration order and any later
        // puts.
        return TAB_ITEMS.values();
    }

    /**
     * Package-private; CreateCompat.register calls it before adding its own listeners.
     */
    static void register(IEventBus bus) {
        BLOCKS.register(bus);
        BLOCK_ITEMS.register(bus);
        BLOCK_ENTITIES.register(bus);
    }
}
