// Stand-in for Minecraft's MenuScreens, holding only what Jalnetor uses.
package net.minecraft.client.gui.screens;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.MenuAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

/** Which screen opens for which menu type. */
public class MenuScreens {
    private static final Map<MenuType<?>, ScreenConstructor<?, ?>> SCREENS = new HashMap<>();

    @FunctionalInterface
    public interface ScreenConstructor<T extends AbstractContainerMenu, U extends Screen & MenuAccess<T>> {
        U create(T menu, Inventory inventory, Component title);
    }

    public static <M extends AbstractContainerMenu, U extends Screen & MenuAccess<M>> void register(
            MenuType<? extends M> type, ScreenConstructor<M, U> factory) {
        if (SCREENS.putIfAbsent(type, factory) != null) {
            throw new IllegalStateException("Duplicate screen registration for " + type);
        }
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public static <T extends AbstractContainerMenu> ScreenConstructor<T, ?> getConstructor(MenuType<T> type) {
        return (ScreenConstructor<T, ?>) SCREENS.get(type);
    }

    /** Host: builds the registered screen around a client menu and opens it. Null when none is registered. */
    @Nullable
    public static <T extends AbstractContainerMenu> Screen open(MenuType<T> type, T menu, Inventory inventory, Component title) {
        // Minecraft builds the menu itself from its type and a window id, and warns in the log
        // when no screen is registered. Here the caller passes a menu and gets null without a
        // warning.
        ScreenConstructor<T, ?> factory = getConstructor(type);
        if (factory == null) {
            return null;
        }
        Screen screen = factory.create(menu, inventory, title);
        Minecraft.getInstance().setScreen(screen);
        return screen;
    }
}
