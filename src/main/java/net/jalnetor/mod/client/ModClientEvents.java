/*
 * Sets up the client-side look of the gas content as the mod event bus fires its client
 * registration events. The canister gets a "filled" model predicate, the machine menu gets
 * MachineScreen, and a GUI layer hands each frame to PressureHud.render. Block, item and fluid
 * colours all come from GasProperties.tint(). Blocks and items force the tint to full opacity,
 * while fluids make it partly transparent. The colour lambdas call block.gas() each time a colour
 * is asked for, so they do not capture the tint once at registration.
 */
package net.jalnetor.mod.client;

import net.jalnetor.mod.Jalnetor;
import net.jalnetor.mod.api.GasProperties;
import net.jalnetor.mod.api.GasRegistry;
import net.jalnetor.mod.block.GasBlock;
import net.jalnetor.mod.block.GasSeepBlock;
import net.jalnetor.mod.item.GasCanisterItem;
import net.jalnetor.mod.registry.ModBlocks;
import net.jalnetor.mod.registry.ModFluids;
import net.jalnetor.mod.registry.ModItems;
import net.jalnetor.mod.registry.ModMenuTypes;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.extensions.common.IClientFluidTypeExtensions;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.fluids.FluidType;
import net.neoforged.neoforge.registries.DeferredHolder;

/**
 * Client-only setup: item properties, screens, HUD layer, colour handlers and fluid rendering
 * extensions dyed with the GasProperties tint.
 */
@EventBusSubscriber(modid = "jalnetor", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ModClientEvents {

    /**
     * Every gas fluid shares these two textures, so gases differ on screen only through the tint
     * colour applied in getTintColor.
     */
    private static final ResourceLocation STILL_TEXTURE = Jalnetor.loc("block/gas_still");
    private static final ResourceLocation FLOW_TEXTURE = Jalnetor.loc("block/gas_flow");

    private ModClientEvents() {}

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // enqueueWork defers the registration to the main client thread, because client setup
        // handlers may run off-thread. The predicate yields 1 when any amount is stored and 0 when
        // the amount is zero or less, so a model override keyed on "filled" can swap the canister
        // texture.
        event.enqueueWork(() -> ItemProperties.register(ModItems.GAS_CANISTER.get(), Jalnetor.loc("filled"),
                (stack, level, entity, seed) -> GasCanisterItem.storedAmount(stack) > 0 ? 1f : 0f));
    }

    @SubscribeEvent
    public static void registerScreens(RegisterMenuScreensEvent event) {
        event.register(ModMenuTypes.MACHINE_MENU.get(), MachineScreen::new);
    }

    @SubscribeEvent
    public static void registerGuiLayers(RegisterGuiLayersEvent event) {
        event.registerAboveAll(Jalnetor.loc("pressure_gauge"), PressureHud::render);
    }

    @SubscribeEvent
    public static void registerBlockColors(RegisterColorHandlersEvent.Block event) {
        for (DeferredHolder<Block, GasBlock> holder : ModBlocks.gasBlocks()) {
            GasBlock block = holder.get();
            // The tint index is ignored, so every tinted face of the block takes the gas colour.
            event.register((state, level, pos, tintIndex) -> opaque(block.gas().tint()), block);
        }
        for (DeferredHolder<Block, GasSeepBlock> holder : ModBlocks.seepBlocks()) {
            GasSeepBlock block = holder.get();
            event.register((state, level, pos, tintIndex) -> opaque(block.gas().tint()), block);
        }
    }

    /**
     * Forces the alpha byte to 0xFF and keeps the colour bits, for example 0x3366CC becomes
     * 0xFF3366CC.
     */
    private static int opaque(int rgb) {
        return 0xFF000000 | rgb;
    }

    @SubscribeEvent
    public static void registerItemColors(RegisterColorHandlersEvent.Item event) {
        // Gas block and seep items take the tint of their gas.
        for (DeferredHolder<Block, GasBlock> holder : ModBlocks.gasBlocks()) {
            GasBlock block = holder.get();
            event.register((stack, tintIndex) -> opaque(block.gas().tint()), block.asItem());
        }
        for (DeferredHolder<Block, GasSeepBlock> holder : ModBlocks.seepBlocks()) {
            GasSeepBlock block = holder.get();
            event.register((stack, tintIndex) -> opaque(block.gas().tint()), block.asItem());
        }
        // Only tint index 1 of the canister carries the stored gas colour; everything else stays untinted.
        event.register((stack, tintIndex) -> canisterTint(stack, tintIndex), ModItems.GAS_CANISTER.get());
    }

    /**
     * Opaque white is the neutral multiplier and leaves the texture as drawn. It is returned for
     * every layer but 1, and for layer 1 when the stored fluid maps to no gas.
     */
    private static int canisterTint(ItemStack stack, int tintIndex) {
        if (tintIndex != 1) {
            return 0xFFFFFFFF;
        }
        GasProperties gas = ModFluids.gasOf(GasCanisterItem.storedFluid(stack));
        return gas == null ? 0xFFFFFFFF : opaque(gas.tint());
    }

    /**
     * Register fluid rendering for every registered gas that has a fluid type, tinted from its registry entry.
     */
    @SubscribeEvent
    public static void registerClientExtensions(RegisterClientExtensionsEvent event) {
        for (GasProperties gas : GasRegistry.all()) {
            FluidType type = ModFluids.type(gas.id());
            // Gases without a fluid type have nothing to attach rendering to, so they are skipped
            // rather than registered.
            if (type == null) {
                continue;
            }
            event.registerFluidType(extensionsFor(gas), type);
        }
    }

    private static IClientFluidTypeExtensions extensionsFor(GasProperties gas) {
        // Each call builds its own anonymous instance closed over one gas, so each fluid type
        // reports its own tint.
        return new IClientFluidTypeExtensions() {
            @Override
            public ResourceLocation getStillTexture() {
                return STILL_TEXTURE;
            }

            @Override
            public ResourceLocation getFlowingTexture() {
                return FLOW_TEXTURE;
            }

            @Override
            public int getTintColor() {
                return 0xC0000000 | gas.tint(); // ~75 % opaque, coloured per gas
            }
        };
    }
}
