/*
 * Builds and registers one creative tab named "jalnetor" whose icon is the gas canister. Its
 * contents come from ModItems, ModMaterials and the holder collections in ModBlocks. The
 * displayItems lambda fills it in a fixed order: six utility items, seep blocks, materials,
 * storage blocks, the ModBlocks tab items, then one stack per gas block. Nothing exists until
 * register(eventBus) attaches TABS.
 */
package net.jalnetor.mod.registry;

import net.jalnetor.mod.block.GasSeepBlock;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The single creative tab listing the mod's content: the utility items, the
 * seep blocks, the materials, the machine blocks and every gas's placeable
 * block. Built from the registries so a new gas appears automatically.
 */
public final class ModCreativeModeTabs {

    /**
     * The creative mode tab register uses the same namespace as the block and item registers.
     */
    public static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "jalnetor");

    /**
     * The whole builder sits in a supplier, so the ModItems and ModBlocks holders are read only
     * when the tab is created, and the display lambda reads them again each time the contents are
     * rebuilt.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> JALNETOR_TAB =
            TABS.register("jalnetor", () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.jalnetor"))
                    .icon(() -> new ItemStack(ModItems.GAS_CANISTER.get()))
                    .displayItems((parameters, output) -> {
                        // Utility items
                        output.accept(ModItems.GAS_CANISTER.get());
                        // Items appear in the tab in the order of these accept calls.
                        output.accept(ModItems.GAS_MASK.get());
                        output.accept(ModItems.GAS_FILTER.get());
                        output.accept(ModItems.PRESSURE_GAUGE.get());
                        output.accept(ModItems.PORTABLE_BATTERY.get());
                        output.accept(ModItems.SEISMIC_PROBE.get());

                        // Gas seeps
                        for (DeferredHolder<Block, GasSeepBlock> seep : ModBlocks.seepBlocks()) {
                            // ModBlocks keeps no item holders for seeps, so the stack is built
                            // from the block, which maps it to the seep's registered block item.
                            output.accept(new ItemStack(seep.get()));
                        }
                        // Processed materials
                        for (DeferredHolder<Item, Item> material : ModMaterials.materials()) {
                            output.accept(material.get());
                        }
                        // Material storage blocks
                        for (DeferredHolder<Item, BlockItem> storage : ModMaterials.storageItems()) {
                            output.accept(storage.get());
                        }
                        // Machines, conduits and plating
                        for (DeferredHolder<Item, BlockItem> block : ModBlocks.tabItems()) {
                            // Gas and seep items are absent from tabItems(), so nothing listed in
                            // the other loops appears twice.
                            output.accept(block.get());
                        }

                        // Every gas's placeable block.
                        for (String gasId : ModBlocks.gasIds()) {
                            // This resolves the holder through ModBlocks, and the null check skips
                            // any id without a holder.
                            var gasBlock = ModBlocks.gasBlock(gasId);
                            if (gasBlock != null) {
                                output.accept(new ItemStack(gasBlock));
                            }
                        }
                    })
                    .build());

    private ModCreativeModeTabs() {}

    /**
     * This must run during mod setup on the mod event bus, or the tab is never registered.
     */
    public static void register(IEventBus eventBus) {
        TABS.register(eventBus);
    }
}
