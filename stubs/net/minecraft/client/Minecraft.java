// Stand-in for Minecraft's Minecraft, holding only what Jalnetor uses.
package net.minecraft.client;

import javax.annotation.Nullable;

import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.color.item.ItemColors;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.phys.HitResult;

/** The client: the host fills in player, level, hitResult and gameMode. */
public class Minecraft {
    /** Size of the scaled GUI the screens are laid out in. */
    public static final int GUI_WIDTH = 427, GUI_HEIGHT = 240;

    private static final Minecraft INSTANCE = new Minecraft();

    @Nullable public LocalPlayer player;
    @Nullable public ClientLevel level;
    @Nullable public HitResult hitResult;
    @Nullable public MultiPlayerGameMode gameMode;
    @Nullable public Screen screen;
    public final Font font = new Font();
    public final Options options = new Options();
    private final BlockColors blockColors = new BlockColors();
    private final ItemColors itemColors = new ItemColors();

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    /** Closes the open screen, if any, and opens (initialises) the given one. */
    public void setScreen(@Nullable Screen next) {
        if (screen != null && screen != next) {
            screen.removed();
        }
        screen = next;
        if (next != null) {
            next.init(this, GUI_WIDTH, GUI_HEIGHT);
        }
    }

    public BlockColors getBlockColors() {
        return blockColors;
    }

    public ItemColors getItemColors() {
        return itemColors;
    }
}
