// Stand-in for Minecraft's GuiGraphics, holding only what Jalnetor uses; draws are recorded in standin.Record.GUI.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/**
 * Records each draw as one line: "fill x1 y1 x2 y2 #AARRGGBB", "string x y #AARRGGBB text",
 * "blit texture x y u v w h", "item x y id", "decorations x y count", "tooltip x y line | line".
 * Coordinates include the pose's translation.
 */
public class GuiGraphics {
    private final PoseStack pose = new PoseStack();
    private final List<String> drawn = new ArrayList<>();

    public GuiGraphics(Minecraft minecraft) {
    }

    public PoseStack pose() {
        return pose;
    }

    /** What this graphics drew, in order. */
    public List<String> drawn() {
        return drawn;
    }

    private void record(String line) {
        drawn.add(line);
        standin.Record.GUI.add(line);
    }

    private int x(int x) {
        return x + Math.round(pose.last().x());
    }

    private int y(int y) {
        return y + Math.round(pose.last().y());
    }

    private static String hex(int colour) {
        return String.format("#%08X", colour);
    }

    public void fill(int minX, int minY, int maxX, int maxY, int colour) {
        if (minX > maxX) {
            int t = minX;
            minX = maxX;
            maxX = t;
        }
        if (minY > maxY) {
            int t = minY;
            minY = maxY;
            maxY = t;
        }
        record("fill " + x(minX) + " " + y(minY) + " " + x(maxX) + " " + y(maxY) + " " + hex(colour));
    }

    public int drawString(Font font, String text, int x, int y, int colour, boolean dropShadow) {
        record("string " + x(x) + " " + y(y) + " " + hex(colour) + " " + text);
        return x + font.width(text) + (dropShadow ? 1 : 0);
    }

    public int drawString(Font font, Component text, int x, int y, int colour, boolean dropShadow) {
        return drawString(font, text.getString(), x, y, colour, dropShadow);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int colour) {
        String s = text.getString();
        drawString(font, s, x - font.width(s) / 2, y, colour, true);
    }

    public void blit(ResourceLocation texture, int x, int y, int uOffset, int vOffset, int width, int height) {
        record("blit " + texture + " " + x(x) + " " + y(y) + " " + uOffset + " " + vOffset + " " + width + " " + height);
    }

    public void renderItem(ItemStack stack, int x, int y) {
        if (!stack.isEmpty()) {
            record("item " + x(x) + " " + y(y) + " " + BuiltInRegistries.ITEM.getKey(stack.getItem()));
        }
    }

    public void renderItemDecorations(Font font, ItemStack stack, int x, int y) {
        // Only the stack count is recorded; the real method also draws the durability bar and the
        // cooldown overlay.
        if (stack.getCount() != 1 && !stack.isEmpty()) {
            record("decorations " + x(x) + " " + y(y) + " " + stack.getCount());
        }
    }

    public void renderTooltip(Font font, Component text, int mouseX, int mouseY) {
        renderComponentTooltip(font, List.of(text), mouseX, mouseY);
    }

    public void renderComponentTooltip(Font font, List<Component> lines, int mouseX, int mouseY) {
        List<String> plain = new ArrayList<>(lines.size());
        for (Component line : lines) {
            plain.add(line.getString());
        }
        // The tooltip is recorded at the mouse position itself; the real one is drawn offset from
        // the cursor and moved to stay on screen.
        record("tooltip " + x(mouseX) + " " + y(mouseY) + " " + String.join(" | ", plain));
    }
}
