// Stand-in host machinery: starts the game around the mod (loading, registration, config, data, worlds, player) and drives it.
package standin;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeMap;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.UnmodifiableConfig;
import com.electronwill.nightconfig.toml.TomlParser;
import com.google.gson.JsonObject;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerSynchronizer;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.extensions.common.IClientFluidTypeExtensions;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.fluids.FluidType;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;

import snownee.jade.api.IWailaPlugin;
import snownee.jade.api.WailaPlugin;
import snownee.jade.impl.BlockAccessorImpl;
import snownee.jade.impl.WailaRegistration;

public final class Host {
    public static final String MOD_ID = "jalnetor";
    private static final Class<?> MOD_ANCHOR = net.jalnetor.mod.Jalnetor.class;

    private static Set<String> mods;
    private static IEventBus modBus;
    private static ModContainer container;
    private static List<Class<?>> modClasses;
    private static final Worldgen WORLDGEN = new Worldgen();
    private static final List<RecipeHolder<?>> RECIPES = new ArrayList<>();
    private static final List<Data.AdvancementData> ADVANCEMENTS = new ArrayList<>();
    private static Map<ResourceLocation, Set<ResourceLocation>> blockTags = Map.of();

    private Host() {}

    // ---- loading -------------------------------------------------------------------------------------------

    /** Starts the game with the mod and the named other mods ("create", "jade"). The mod loads once per JVM;
     *  a later start with the same mods gives fresh worlds and a fresh player. */
    public static synchronized void start(String... otherMods) {
        Set<String> wanted = new LinkedHashSet<>(List.of(otherMods));
        if (mods == null) {
            load(wanted);
        } else if (!mods.equals(wanted)) {
            throw new IllegalStateException("the mod is loaded with " + mods + "; " + wanted + " needs a fresh JVM");
        }
        Record.clear();
        newGame();
    }

    public static Set<String> mods() {
        return mods;
    }

    public static IEventBus modBus() {
        return modBus;
    }

    public static ModContainer container() {
        return container;
    }

    private static void load(Set<String> wanted) {
        ModList list = ModList.get();
        list.clear();
        for (String id : List.of("minecraft", "neoforge", MOD_ID)) list.addLoaded(id);
        // The other mods are only marked as loaded in ModList; the only mod class constructed
        // below is the one for MOD_ID.
        wanted.forEach(list::addLoaded);
        mods = wanted;

        modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
        container = new ModContainer(MOD_ID, modBus);
        modClasses = ModLoader.modClasses(MOD_ANCHOR, list.getLoaded());
        ModLoader.construct(ModLoader.modClass(modClasses, MOD_ID), modBus, container);
        ModLoader.registerSubscribers(modClasses, MOD_ID, modBus);

        postRegisterEvents();
        postSetupEvents();
        loadConfigs(false);

        TreeMap<String, String> files = Classpath.dataFiles(MOD_ANCHOR, Host.class);
        blockTags = Data.blockTags(files);
        TagKey.clearAll();
        blockTags.forEach((id, members) -> TagKey.setMembers(TagKey.create(Registries.BLOCK, id), members));
        RECIPES.clear();
        RECIPES.addAll(decodeRecipes(Data.recipes(files)));
        ADVANCEMENTS.clear();
        ADVANCEMENTS.addAll(Data.advancements(files));
        WORLDGEN.load(files);
        if (mods.contains("jade")) {
            for (Class<?> plugin : ModLoader.annotated(modClasses, WailaPlugin.class)) {
                String needs = plugin.getAnnotation(WailaPlugin.class).value();
                if (!needs.isEmpty() && !ModList.get().isLoaded(needs)) continue;
                IWailaPlugin instance = (IWailaPlugin) newInstance(plugin);
                instance.register(JADE);
                instance.registerClient(JADE);
            }
        }
    }

    /** One RegisterEvent per registry: data components (items' properties name them), fluid types, fluids, blocks,
     *  items, then the rest. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void postRegisterEvents() {
        BuiltInRegistries.BLOCK.key();
        NeoForgeRegistries.FLUID_TYPES.key();
        Set<Registry<?>> order = new LinkedHashSet<>();
        for (ResourceKey<?> key : List.of(Registries.DATA_COMPONENT_TYPE, NeoForgeRegistries.Keys.FLUID_TYPES,
                Registries.FLUID, Registries.BLOCK, Registries.ITEM)) {
            Registry<?> registry = BuiltInRegistries.byKey(key);
            if (registry != null) order.add(registry);
        }
        order.addAll(Registry.all());
        for (Registry<?> registry : order) modBus.post(new RegisterEvent((ResourceKey) registry.key(), registry));
    }

    private static final WailaRegistration JADE = new WailaRegistration();
    private static final Map<ResourceLocation, LayeredDraw.Layer> GUI_LAYERS = new LinkedHashMap<>();
    private static final Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> RENDERERS = new LinkedHashMap<>();
    private static final Map<FluidType, IClientFluidTypeExtensions> FLUID_EXTENSIONS = new LinkedHashMap<>();

    /** The mod-bus events after registration, in the order the game fires them. */
    private static void postSetupEvents() {
        Minecraft mc = Minecraft.getInstance();
        modBus.post(new RegisterCapabilitiesEvent());
        modBus.post(new RegisterColorHandlersEvent.Block(mc.getBlockColors()));
        modBus.post(new RegisterColorHandlersEvent.Item(mc.getItemColors(), mc.getBlockColors()));
        RegisterClientExtensionsEvent extensions = modBus.post(new RegisterClientExtensionsEvent());
        FLUID_EXTENSIONS.putAll(extensions.getFluidTypeExtensions());
        RegisterGuiLayersEvent layers = modBus.post(new RegisterGuiLayersEvent());
        GUI_LAYERS.putAll(layers.getLayers());
        modBus.post(new RegisterMenuScreensEvent());
        EntityRenderersEvent.RegisterRenderers renderers = modBus.post(new EntityRenderersEvent.RegisterRenderers());
        RENDERERS.putAll(renderers.getBlockEntityRenderers());
        // FMLCommonSetupEvent is never posted here; FMLClientSetupEvent is the only setup event
        // the mod receives.
        modBus.post(new FMLClientSetupEvent());
        // Every creative tab is filled once at load, with the default feature flags and operator
        // permissions on, whereas the game rebuilds tab contents when the flags or permissions
        // shown change.
        for (CreativeModeTab tab : BuiltInRegistries.CREATIVE_MODE_TAB) {
            tab.buildContents(new CreativeModeTab.ItemDisplayParameters(FeatureFlags.DEFAULT_FLAGS, true, null));
            ResourceKey<CreativeModeTab> key = BuiltInRegistries.CREATIVE_MODE_TAB.getResourceKey(tab).orElseThrow();
            BuildCreativeModeTabContentsEvent event = modBus.post(new BuildCreativeModeTabContentsEvent(tab, key));
            event.getEntries().forEach(tab.output()::accept);
        }
    }

    private static Object newInstance(Class<?> c) {
        try {
            return c.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("constructing " + c.getName(), e);
        }
    }

    public static WailaRegistration jade() {
        return JADE;
    }

    public static Map<ResourceLocation, LayeredDraw.Layer> guiLayers() {
        return GUI_LAYERS;
    }

    public static Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> renderers() {
        return RENDERERS;
    }

    public static Map<FluidType, IClientFluidTypeExtensions> fluidExtensions() {
        return FLUID_EXTENSIONS;
    }

    // ---- config --------------------------------------------------------------------------------------------

    /** Reads config/<file> from the working folder into each registered spec (defaults when missing), then posts Loading. */
    private static void loadConfigs(boolean reload) {
        for (ModConfig config : container.getConfigs()) {
            // Every config, whatever its type, is read from config/ in the working folder when the
            // mod loads, and a missing file is not written back with defaults. In NeoForge, server
            // configs are read per world from its serverconfig folder, and missing files are
            // created.
            if (!(config.getSpec() instanceof ModConfigSpec spec)) continue;
            spec.load(readToml(Path.of("config", config.getFileName())));
            Event event = reload ? new ModConfigEvent.Reloading(config) : new ModConfigEvent.Loading(config);
            modBus.post(event);
        }
    }

    /** Re-reads the config files and posts ModConfigEvent.Reloading, as when a file changes on disk. */
    public static void reloadConfig() {
        // Reloading is posted for every config, changed or not, while the game posts it only for a
        // file that changed on disk.
        loadConfigs(true);
    }

    private static UnmodifiableConfig readToml(Path file) {
        if (!Files.isRegularFile(file)) return Config.inMemory();
        try (Reader reader = Files.newBufferedReader(file)) {
            return new TomlParser().parse(reader);
        } catch (IOException e) {
            throw new RuntimeException("reading " + file, e);
        }
    }

    // ---- data ----------------------------------------------------------------------------------------------

    private static List<RecipeHolder<?>> decodeRecipes(Map<ResourceLocation, JsonObject> recipes) {
        List<RecipeHolder<?>> out = new ArrayList<>();
        for (var entry : recipes.entrySet()) {
            ResourceLocation type = ResourceLocation.parse(entry.getValue().get("type").getAsString());
            RecipeSerializer<?> serializer = BuiltInRegistries.RECIPE_SERIALIZER.get(type);
            if (serializer == null) {
                Data.ERRORS.add("recipe " + entry.getKey() + ": no serializer " + type);
                continue;
            }
            var result = serializer.codec().decode(entry.getValue());
            if (result.result().isEmpty()) {
                Data.ERRORS.add("recipe " + entry.getKey() + ": " + result.error().map(e -> e.message()).orElse("?"));
                continue;
            }
            out.add(new RecipeHolder<>(entry.getKey(), (Recipe<?>) result.result().get()));
        }
        return out;
    }

    public static List<RecipeHolder<?>> recipes() {
        return List.copyOf(RECIPES);
    }

    public static List<Data.AdvancementData> advancementData() {
        return List.copyOf(ADVANCEMENTS);
    }

    public static Map<ResourceLocation, Set<ResourceLocation>> blockTags() {
        return blockTags;
    }

    public static Worldgen worldgen() {
        return WORLDGEN;
    }

    // ---- worlds, player, client ----------------------------------------------------------------------------

    public static final long SEED = 1_2024_0501L;
    private static MinecraftServer server;
    private static ServerPlayer player;
    private static AbstractContainerMenu openServerMenu;

    private static void newGame() {
        Minecraft mc = Minecraft.getInstance();
        mc.setScreen(null);
        mc.hitResult = null;
        // Leaving the old world unloads its levels, as the game does.
        if (server != null) server.getAllLevels().forEach(level -> NeoForge.EVENT_BUS.post(new LevelEvent.Unload(level)));
        server = new MinecraftServer(SEED);
        for (ServerLevel level : server.getAllLevels()) {
            ClientLevel mirror = new ClientLevel(level.dimension(), level.dimensionType());
            level.setClientMirror(mirror);
            level.setChunkDecorator(WORLDGEN::decorate);
        }
        server.getRecipeManager().replaceRecipes(RECIPES);
        server.getAdvancements().replaceAdvancements(ADVANCEMENTS.stream()
                .map(a -> new AdvancementHolder(a.id(), new Advancement(Optional.ofNullable(a.parent()), a.criteria(), a.requirements())))
                .toList());
        ServerLevel overworld = server.overworld();
        player = new ServerPlayer(server, overworld);
        player.setGameMode(GameType.SURVIVAL);
        // The player starts in survival on top of the motion-blocking heightmap at column 0,0, not
        // at the world's spawn point as in the game.
        player.moveTo(0.5, overworld.getHeight(Heightmap.Types.MOTION_BLOCKING, 0, 0), 0.5);
        overworld.addNewPlayer(player);
        mc.level = overworld.getClientMirror();
        mc.player = new LocalPlayer(mc.level, player.getScoreboardName());
        // The container id the client sends is dropped, so a click always reaches whatever menu is
        // open on the server, without the id check the game's server makes.
        mc.gameMode = new MultiPlayerGameMode((containerId, buttonId) -> clickMenuButton(buttonId));
        openServerMenu = player.containerMenu;
        syncClient();
    }

    public static MinecraftServer server() {
        return server;
    }

    public static ServerLevel level() {
        return server.overworld();
    }

    public static ServerLevel level(ResourceKey<Level> dimension) {
        return server.getLevel(dimension);
    }

    public static ClientLevel clientLevel() {
        return Minecraft.getInstance().level;
    }

    public static ServerPlayer player() {
        return player;
    }

    public static LocalPlayer localPlayer() {
        return Minecraft.getInstance().player;
    }

    public static void gameMode(GameType mode) {
        player.setGameMode(mode);
    }

    /** Runs n server ticks (levels with their entities, the player among them), each followed by the client's share. */
    public static void tick(int n) {
        for (int i = 0; i < n; i++) {
            // Client and server advance in lock step, each client level ticking once after every
            // server tick rather than at its own pace.
            server.tickServer();
            player.containerMenu.broadcastChanges();
            for (ServerLevel level : server.getAllLevels()) level.getClientMirror().tick();
            syncClient();
        }
    }

    /** What the client learns from the server after an action or a tick: the player's items, place and mode, and its menu. */
    private static void syncClient() {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer local = mc.player;
        Inventory from = player.getInventory(), to = local.getInventory();
        // Only the inventory, selected slot, game mode, position and open menu pass to the client;
        // other player state, such as health or effects, is not copied.
        for (int i = 0; i < from.getContainerSize(); i++) to.setItem(i, from.getItem(i).copy());
        to.selected = from.selected;
        local.setGameMode(player.gameMode());
        local.setPos(player.getX(), player.getY(), player.getZ());
        if (player.containerMenu != openServerMenu) {
            openServerMenu = player.containerMenu;
            openClientSide();
        }
    }

    /** The client's half of opening a menu: the MenuType's factory reads the extra data the server wrote, the
     *  server menu sends its slots and data to it from then on, and the registered screen opens. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void openClientSide() {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer local = mc.player;
        if (openServerMenu == player.inventoryMenu) {
            local.containerMenu = local.inventoryMenu;
            mc.setScreen(null);
            return;
        }
        MenuType type = openServerMenu.getType();
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(player.lastMenuData(), server.registryAccess());
        AbstractContainerMenu clientMenu = type.create(openServerMenu.containerId, local.getInventory(), buf);
        local.containerMenu = clientMenu;
        openServerMenu.setSynchronizer(new MenuSync(clientMenu));
        MenuScreens.open(type, clientMenu, local.getInventory(), player.lastMenuTitle());
    }

    /** Server menu → client menu: item slots and data slots. */
    private record MenuSync(AbstractContainerMenu client) implements ContainerSynchronizer {
        @Override
        public void sendInitialData(AbstractContainerMenu menu, NonNullList<ItemStack> items, ItemStack carried, int[] data) {
            for (int i = 0; i < items.size() && i < client.slots.size(); i++) client.slots.get(i).set(items.get(i));
            for (int i = 0; i < data.length; i++) client.setData(i, data[i]);
            client.setCarried(carried);
        }

        @Override
        public void sendSlotChange(AbstractContainerMenu menu, int slot, ItemStack stack) {
            if (slot < client.slots.size()) client.slots.get(slot).set(stack);
        }

        @Override
        public void sendCarriedChange(AbstractContainerMenu menu, ItemStack stack) {
            client.setCarried(stack);
        }

        @Override
        public void sendDataChange(AbstractContainerMenu menu, int id, int value) {
            client.setData(id, value);
        }
    }

    public static AbstractContainerMenu menu() {
        return player.containerMenu;
    }

    public static AbstractContainerMenu clientMenu() {
        return localPlayer().containerMenu;
    }

    public static Screen screen() {
        return Minecraft.getInstance().screen;
    }

    /** A menu button click, as the client's gameMode sends it: reaches the server menu's clickMenuButton. */
    public static boolean clickMenuButton(int buttonId) {
        AbstractContainerMenu menu = player.containerMenu;
        boolean handled = menu != player.inventoryMenu && menu.stillValid(player) && menu.clickMenuButton(player, buttonId);
        if (handled) menu.broadcastChanges();
        syncClient();
        return handled;
    }

    public static void closeMenu() {
        player.closeContainer();
        syncClient();
    }

    // ---- player actions --------------------------------------------------------------------------------------

    private static BlockHitResult hit(BlockPos pos, Direction face) {
        return new BlockHitResult(Vec3.atCenterOf(pos).add(face.getStepX() * 0.5, face.getStepY() * 0.5, face.getStepZ() * 0.5),
                face, pos, false);
    }

    /** Right-click on a block with the main hand, in vanilla order: the block with the item, the block alone, then the item. */
    public static InteractionResult useItemOn(BlockPos pos, Direction face) {
        return useItemOn(pos, face, InteractionHand.MAIN_HAND);
    }

    public static InteractionResult useItemOn(BlockPos pos, Direction face, InteractionHand hand) {
        ServerLevel level = player.serverLevel();
        ItemStack stack = player.getItemInHand(hand);
        BlockHitResult hit = hit(pos, face);
        BlockState state = level.getBlockState(pos);
        InteractionResult result = InteractionResult.PASS;
        boolean skipBlock = player.isSecondaryUseActive() && (!player.getMainHandItem().isEmpty() || !player.getOffhandItem().isEmpty());
        boolean done = false;
        if (!skipBlock) {
            ItemInteractionResult withItem = state.useItemOn(stack, level, player, hand, hit);
            if (withItem.consumesAction()) {
                result = withItem.result();
                done = true;
            } else if (withItem == ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION && hand == InteractionHand.MAIN_HAND) {
                InteractionResult alone = state.useWithoutItem(level, player, hit);
                if (alone.consumesAction()) {
                    result = alone;
                    done = true;
                }
            }
        }
        if (!done && !stack.isEmpty() && !player.getCooldowns().isOnCooldown(stack.getItem())) {
            // No PlayerInteractEvent.RightClickBlock is posted for this click, and a creative
            // player's stack count is not put back after useOn as the game's server does, so
            // creative use changes the held count as in survival.
            result = stack.useOn(new UseOnContext(player, hand, hit));
        }
        syncClient();
        return result;
    }

    /** Right-click in the air with the main hand (Item.use); the returned stack replaces the one in hand. */
    public static InteractionResultHolder<ItemStack> useItem() {
        return useItem(InteractionHand.MAIN_HAND);
    }

    public static InteractionResultHolder<ItemStack> useItem(InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // No PlayerInteractEvent.RightClickItem is posted, and unlike the game a creative player's
        // stack count is not put back after use.
        if (stack.isEmpty() || player.getCooldowns().isOnCooldown(stack.getItem())) {
            return InteractionResultHolder.pass(stack);
        }
        InteractionResultHolder<ItemStack> result = stack.use(player.serverLevel(), player, hand);
        if (result.getObject() != stack) player.setItemInHand(hand, result.getObject());
        syncClient();
        return result;
    }

    /** Puts the item in the main hand and places it at pos, as clicking the top of the block below. */
    public static InteractionResult placeBlock(BlockPos pos, ItemLike item) {
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(item));
        return placeBlock(pos);
    }

    /** Places the held block item at pos through BlockItem.useOn (clicking the top face of the block below). */
    public static InteractionResult placeBlock(BlockPos pos) {
        ItemStack stack = player.getMainHandItem();
        // The click goes straight to the item, so the block below's own useItemOn and
        // useWithoutItem never run, unlike a real click on that block.
        InteractionResult result = stack.useOn(new UseOnContext(player, InteractionHand.MAIN_HAND, hit(pos.below(), Direction.UP)));
        syncClient();
        return result;
    }

    /** Breaks a block as the player: playerWillDestroy, removal, then drops (survival) as vanilla does. */
    public static boolean breakBlock(BlockPos pos) {
        ServerLevel level = player.serverLevel();
        BlockState state = level.getBlockState(pos);
        if (state.isAir()) return false;
        BlockEntity blockEntity = level.getBlockEntity(pos);
        Block block = state.getBlock();
        BlockState removedState = block.playerWillDestroy(level, pos, state, player);
        boolean removed = level.removeBlock(pos, false);
        if (removed) {
            block.destroy(level, pos, removedState);
            if (!player.isCreative()) {
                ItemStack tool = player.getMainHandItem();
                // The tool is never damaged, since mineBlock is not called, and drops come without
                // the game's hasCorrectToolForDrops check or NeoForge's BreakEvent.
                block.playerDestroy(level, player, pos, removedState, blockEntity, tool.copy());
            }
        }
        syncClient();
        return removed;
    }

    // ---- client views ----------------------------------------------------------------------------------------

    /** Points the client's crosshair at a block (face up unless given). */
    public static void lookAt(BlockPos pos) {
        lookAt(pos, Direction.UP);
    }

    public static void lookAt(BlockPos pos, Direction face) {
        // Only the crosshair target is set; the player's position and rotation do not change.
        Minecraft.getInstance().hitResult = hit(pos, face);
    }

    /** Renders the registered GUI layers and returns what they drew. */
    public static List<String> renderGui() {
        Minecraft mc = Minecraft.getInstance();
        GuiGraphics graphics = new GuiGraphics(mc);
        // Only the layers collected from RegisterGuiLayersEvent are drawn, in the order they were
        // put into the map.
        for (LayeredDraw.Layer layer : GUI_LAYERS.values()) layer.render(graphics, DeltaTracker.ONE);
        return List.copyOf(graphics.drawn());
    }

    /** Renders the open screen (nothing when none) and returns what it drew. */
    public static List<String> renderScreen() {
        Minecraft mc = Minecraft.getInstance();
        GuiGraphics graphics = new GuiGraphics(mc);
        if (mc.screen != null) mc.screen.render(graphics, 0, 0, 1f);
        return List.copyOf(graphics.drawn());
    }

    /** Looks at a block with Jade: server data providers fill a tag, then the client components write the tooltip. */
    public static List<String> jadeLookAt(BlockPos pos) {
        lookAt(pos);
        BlockHitResult hit = hit(pos, Direction.UP);
        BlockAccessorImpl serverSide = new BlockAccessorImpl(player.serverLevel(), player, hit);
        // The server tag goes straight to the client accessor instead of over the network as in
        // Jade, and the hit is always on the block's top face.
        CompoundTag data = JADE.serverData(serverSide);
        BlockAccessorImpl clientSide = new BlockAccessorImpl(clientLevel(), localPlayer(), hit);
        clientSide.setServerData(data);
        return JADE.tooltip(clientSide).plainLines();
    }

    // ---- records ---------------------------------------------------------------------------------------------

    public static List<String> sounds() {
        return List.copyOf(Record.SOUNDS);
    }

    public static List<String> particles() {
        return List.copyOf(Record.PARTICLES);
    }

    public static List<String> explosions() {
        return List.copyOf(Record.EXPLOSIONS);
    }

    public static List<String> messages() {
        return List.copyOf(Record.MESSAGES);
    }
}
