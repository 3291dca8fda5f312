/*
 * Registers a plain item for every material in MaterialRegistry. For materials flagged with a
 * storage block, it also registers a metal-sounding block and its block item. The static
 * initializer bootstraps MaterialCatalog and walks MaterialRegistry.all() the first time the class
 * is touched, filling the three maps in registry order, keyed by material id. The accessors only
 * read those maps, and register(bus) must still attach both registers before any holder resolves.
 */
package net.jalnetor.mod.registry;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.jalnetor.mod.api.MaterialDefinition;
import net.jalnetor.mod.api.MaterialRegistry;
import net.jalnetor.mod.content.MaterialCatalog;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Material item (and optional storage block) registrations, driven by the
 * materials bootstrapped from {@link MaterialCatalog}.
 */
public final class ModMaterials {

    /**
     * This register uses the same namespace as ModItems.ITEMS, so material ids and block ids must
     * not clash with the item names registered there.
     */
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.createItems("jalnetor");

    public static final DeferredRegister.Blocks BLOCKS =
            DeferredRegister.createBlocks("jalnetor");

    /**
     * Only create() writes these maps, and it runs only from the static initializer. LinkedHashMap
     * keeps the iteration order of MaterialRegistry.all().
     */
    private static final Map<String, DeferredHolder<Item, Item>> MATERIALS = new LinkedHashMap<>();
    private static final Map<String, DeferredHolder<Block, Block>> STORAGE_BLOCKS = new LinkedHashMap<>();
    private static final Map<String, DeferredHolder<Item, BlockItem>> STORAGE_ITEMS = new LinkedHashMap<>();

    static {
        // Bootstrapping comes before the loop reads MaterialRegistry.all(), and both run once, on
        // first use of this class.
        MaterialCatalog.bootstrap();
        for (MaterialDefinition material : MaterialRegistry.all()) create(material);
    }

    private ModMaterials() {}

    private static void create(MaterialDefinition material) {
        MATERIALS.put(material.id(), ITEMS.register(material.id(), () -> new Item(new Item.Properties())));

        // A material without a storage block stops after its item, so it never appears in
        // STORAGE_BLOCKS or STORAGE_ITEMS.
        if (!material.storageBlock()) return;

        // The block is registered under material.blockId(), but the maps below key it by
        // material.id().
        DeferredHolder<Block, Block> block = BLOCKS.register(material.blockId(),
                () -> new Block(BlockBehaviour.Properties.of()
                        .mapColor(MapColor.METAL)
                        .strength(4.0f, 6.0f)
                        .sound(SoundType.METAL)));
        STORAGE_BLOCKS.put(material.id(), block);
        // block.get() inside the supplier works because blocks are registered before items. The
        // block item takes the same id as its block.
        STORAGE_ITEMS.put(material.id(),
                ITEMS.register(material.blockId(), () -> new BlockItem(block.get(), new Item.Properties())));
    }

    /** Item for a material id, or null when unknown. */
    public static Item item(String materialId) {
        DeferredHolder<Item, Item> holder = MATERIALS.get(materialId);
        // An unknown id returns null instead of throwing. A known id still needs registration to
        // have finished before get() yields the item.
        return holder == null ? null : holder.get();
    }

    /**
     * These accessors return live views of the maps, not copies. Nothing in this class changes the
     * maps after static initialization.
     */
    public static Collection<DeferredHolder<Item, Item>> materials() { return MATERIALS.values(); }

    public static Collection<DeferredHolder<Item, BlockItem>> storageItems() { return STORAGE_ITEMS.values(); }

    public static Collection<String> storageBlockIds() { return STORAGE_BLOCKS.keySet(); }

    /**
     * Both registers must be attached, or the storage block items would refer to block holders
     * that never get bound.
     */
    public static void register(IEventBus bus) {
        ITEMS.register(bus);
        BLOCKS.register(bus);
    }
}
