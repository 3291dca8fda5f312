// Stand-in for Minecraft's ServerPlayer, holding only what Jalnetor uses.
package net.minecraft.server.level;

import java.util.OptionalInt;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

/** The server's player: opens menus (keeping the extra data for the client), records messages, keeps advancement progress. */
public class ServerPlayer extends Player {
    public final MinecraftServer server;
    @Nullable
    private PlayerAdvancements advancements;
    private int containerCounter;
    private byte[] lastMenuData = new byte[0];
    private Component lastMenuTitle = Component.empty();

    public ServerPlayer(MinecraftServer server, ServerLevel level) {
        super(level, "Player");
        this.server = server;
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level();
    }

    public PlayerAdvancements getAdvancements() {
        if (advancements == null) {
            advancements = new PlayerAdvancements(server.getAdvancements(), this);
        }
        return advancements;
    }

    @Override
    public OptionalInt openMenu(@Nullable MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraData) {
        if (provider == null) {
            return OptionalInt.empty();
        }
        if (containerMenu != inventoryMenu) {
            closeContainer();
        }
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) {
            return OptionalInt.empty();
        }
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(server.registryAccess());
        extraData.accept(buffer);
        lastMenuData = buffer.array();
        lastMenuTitle = provider.getDisplayName();
        containerMenu = menu;
        return OptionalInt.of(containerCounter);
    }

    /** Host: the extra data written when the open menu was opened, for the client's menu factory. */
    public byte[] lastMenuData() {
        return lastMenuData;
    }

    /** Host: the title of the open menu, for its screen. */
    public Component lastMenuTitle() {
        return lastMenuTitle;
    }

    @Override
    public void sendSystemMessage(Component message) {
        sendSystemMessage(message, false);
    }

    public void sendSystemMessage(Component message, boolean overlay) {
        displayClientMessage(message, overlay);
    }
}
