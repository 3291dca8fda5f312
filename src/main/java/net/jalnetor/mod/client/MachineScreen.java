package net.jalnetor.mod.client;

import java.util.ArrayList;
import java.util.List;

import net.jalnetor.mod.Jalnetor;
import net.jalnetor.mod.api.GasProperties;
import net.jalnetor.mod.blockentity.MachineData;
import net.jalnetor.mod.config.JalnetorConfig;
import net.jalnetor.mod.menu.MachineMenu;
import net.jalnetor.mod.registry.ModFluids;
import net.jalnetor.mod.world.HeatSources;
import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.level.material.Fluid;

/**
 * A machine window: how many gas gauges it carries, what its energy bar
 * means, whether it shows a progress arrow, a pressure dial or heat pips —
 * all of it is asked of {@link MachineLayout}.
 *
 * <p><strong>Coordinates.</strong> Every {@code x}/{@code y} constant below
 * is relative to {@link #leftPos} and {@link #topPos}.
 */
public class MachineScreen extends AbstractContainerScreen<MachineMenu> {
    private static final ResourceLocation TEXTURE = Jalnetor.loc("textures/gui/machine.png");

    /*
     * The regions this screen draws over. The energy bar and the gauges
     * share the same top and height.
     */
    private static final int BAR_Y = 18;
    private static final int BAR_H = 40;
    private static final int ENERGY_X = 8, ENERGY_W = 12;
    private static final int GAUGE_W = 16;

    private static final int ARROW_X = 74, ARROW_Y = 28, ARROW_W = 28, ARROW_H = 12;
    private static final int DIAL_X = 74, DIAL_Y = 46, DIAL_W = 28, DIAL_H = 6;
    private static final int PIP_W = 8, PIP_H = 6;

    /** Row of the status line. */
    private static final int STATUS_Y = 60;

    /** Row of the setpoint buttons. */
    private static final int SETPOINT_Y = 44;

    /** Size of each setpoint button, one per {@link MachineMenu#SETPOINT_STEPS step}. */
    private static final int SETPOINT_BUTTON_W = 22, SETPOINT_BUTTON_H = 16;

    private static final int WELL = 0xFF14171C;
    private static final int WELL_EDGE = 0xFF6E737A;
    private static final int WELL_LIP = 0xFFD3D8DD;
    private static final int SLOT_DARK = 0xFF373A3E;
    private static final int SLOT_LIGHT = 0xFFF0F3F6;
    private static final int SLOT_FILL = 0xFF868A8F;
    private static final int ENERGY_BACK = 0xFF241A0E;

    private static final int PIP_OFF = 0xFF3A2418;
    private static final int PIP_ON = 0xFFE8702A;

    private static final int FLOW = 0xFF4CD07A;

    private final MachineLayout layout;

    public MachineScreen(MachineMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        // The layout is chosen once, from the machine the menu opened with.
        this.layout = MachineLayout.of(menu.machine());
    }

    /**
     * Adds one button per setpoint step on machines that have a setpoint;
     * each button sends its index as the button id.
     */
    @Override
    protected void init() {
        super.init();
        if (!layout.setpoint()) {
            return;
        }
        int[] steps = MachineMenu.SETPOINT_STEPS;
        for (int i = 0; i < steps.length; i++) {
            int value = steps[i];
            // A per-iteration copy so the lambda captures this button's own index.
            int id = i;
            // Buttons start 32px in and sit 24px apart; being 22px wide leaves a 2px gap.
            int left = leftPos + ENERGY_X + 24 + i * 24;
            addRenderableWidget(
                    Button.builder(Component.literal(value > 0 ? "+" + value : String.valueOf(value)), button -> click(id))
                            .bounds(left, topPos + SETPOINT_Y, SETPOINT_BUTTON_W, SETPOINT_BUTTON_H)
                            .build());
        }
    }

    /** Sends a button click to the menu. */
    private void click(int id) {
        // With no client game mode the click is dropped.
        if (minecraft != null && minecraft.gameMode != null) {
            minecraft.gameMode.handleInventoryButtonClick(menu.containerId, id);
        }
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        int x = leftPos;
        int y = topPos;

        // The background goes first; every later fill paints over it.
        graphics.blit(TEXTURE, x, y, 0, 0, imageWidth, imageHeight);

        // Slot frames at the positions the machine reports.
        for (int i = 0; i < menu.machine().slotCount(); i++) {
            int[] pos = menu.machine().slotPosition(i);
            slotBox(graphics, x + pos[0], y + pos[1]);
        }

        // A machine with no energy role draws no energy bar.
        if (layout.energy() != MachineLayout.ENERGY_NONE) {
            renderEnergy(graphics, x, y);
        }
        renderGauges(graphics, x, y);
        if (layout.progress()) {
            renderArrow(graphics, x, y);
        }
        if (layout.pressure()) {
            renderDial(graphics, x, y);
        }
        if (layout.heat()) {
            renderHeat(graphics, x, y);
        }
    }

    /** An inventory slot is a 16px socket inside an 18px boundary. */
    private void slotBox(GuiGraphics graphics, int sx, int sy) {
        // A dark 18px frame, then light over its bottom-right, then the 16px socket, leaving dark
        // top-left and light bottom-right edges.
        graphics.fill(sx - 1, sy - 1, sx + 17, sy + 17, SLOT_DARK);
        graphics.fill(sx, sy, sx + 17, sy + 17, SLOT_LIGHT);
        graphics.fill(sx, sy, sx + 16, sy + 16, SLOT_FILL);
    }

    /** A sunken well: dark top-left edge, light bottom-right lip. */
    private void well(GuiGraphics graphics, int sx, int sy, int w, int h) {
        // The order matters: the lip is drawn after the edge so the bottom-right corner ends up
        // light.
        graphics.fill(sx - 1, sy - 1, sx + w + 1, sy + h + 1, WELL_EDGE);
        graphics.fill(sx, sy - 1, sx + w + 1, sy, WELL_EDGE);
        graphics.fill(sx, sy + h, sx + w + 1, sy + h + 1, WELL_LIP);
        graphics.fill(sx + w, sy, sx + w + 1, sy + h + 1, WELL_LIP);
        graphics.fill(sx, sy, sx + w, sy + h, WELL);
    }

    private void renderEnergy(GuiGraphics graphics, int x, int y) {
        int sx = x + ENERGY_X;
        int sy = y + BAR_Y;
        well(graphics, sx, sy, ENERGY_W, BAR_H);
        // Overpaints the well's interior with the bar's own background.
        graphics.fill(sx, sy, sx + ENERGY_W, sy + BAR_H, ENERGY_BACK);
        // Same scaling as the gauges, e.g. 2500 of 10000 gives 10px, filled from the bottom.
        int filled = BAR_H * menu.energy() / menu.energyCapacity();
        if (filled > 0) {
            graphics.fill(sx, sy + BAR_H - filled, sx + ENERGY_W, sy + BAR_H, energyColour());
        }
    }

    /** The energy bar's colour, by the machine's energy role. */
    private int energyColour() {
        return switch (layout.energy()) {
            // Any other role, including ones not listed here, gets the default colour.
            case MachineLayout.ENERGY_PRODUCER -> 0xFF4CD07A;
            case MachineLayout.ENERGY_BUFFER -> 0xFFF0D84C;
            default -> 0xFFE8A020;
        };
    }

    private void renderGauges(GuiGraphics graphics, int x, int y) {
        for (int tank = 0; tank < menu.tankCount(); tank++) {
            MachineLayout.Gauge gauge = layout.gauge(tank);
            if (gauge == null) {
                continue;
            }
            int sx = x + gauge.x();
            int sy = y + BAR_Y;
            well(graphics, sx, sy, GAUGE_W, BAR_H);

            int amount = menu.tankAmount(tank);
            int capacity = menu.tankCapacity(tank);
            // Clamp so an overfilled tank does not draw past the well.
            int filled = BAR_H * Math.min(amount, capacity) / capacity;
            if (filled > 0) {
                // Gas tints are plain RGB, so the alpha byte is forced opaque here.
                int colour = 0xFF000000 | tintOf(menu.tankFluid(tank));
                graphics.fill(sx, sy + BAR_H - filled, sx + GAUGE_W, sy + BAR_H, colour);
                // A light line marking the fluid surface.
                graphics.fill(sx, sy + BAR_H - filled, sx + GAUGE_W, sy + BAR_H - filled + 1, 0x60FFFFFF);
            }

            // A red stripe along the top of an overfilled tank.
            if (amount > capacity) {
                // Drawn after the fill so it stays visible over a full gauge.
                graphics.fill(sx, sy, sx + GAUGE_W, sy + 2, 0xFFE04040);
            }
        }
    }

    /** A progress arrow whose shaft fills as the recipe runs. */
    private void renderArrow(GuiGraphics graphics, int x, int y) {
        int total = menu.maxProgress();
        // A non-positive total means no recipe, which avoids dividing by zero; overshooting
        // progress is capped at a full arrow.
        float fraction = total <= 0 ? 0F : Math.min(1F, (float) menu.progress() / total);

        int sx = x + ARROW_X;
        int sy = y + ARROW_Y;
        int tail = 20; // where the head begins
        // The column progress has reached, e.g. half done gives 28 * 0.5 = 14.
        int cut = (int) (ARROW_W * fraction);

        for (int row = 0; row < ARROW_H; row++) {
            float distance = Math.abs(row + 0.5F - ARROW_H / 2F);
            // The head narrows toward its tip; outer rows draw only the head.
            int width = Math.round(ARROW_W - distance * (ARROW_W - tail) / (ARROW_H / 2F));
            int left = distance <= 3F ? 0 : tail;
            if (width <= left) {
                continue;
            }
            graphics.fill(sx + left, sy + row, sx + width, sy + row + 1, 0xFF23272D);
            // Progress never paints past a row's own width, so head-only rows light up only once
            // the cut passes the tail at 20.
            int filled = Math.min(width, cut);
            if (filled > left) {
                graphics.fill(sx + left, sy + row, sx + filled, sy + row + 1, FLOW);
            }
        }
    }

    /**
     * The pressure dial: current pressure against {@link MachineMenu#barTarget()},
     * with the range above the configured safe pressure shaded red.
     */
    private void renderDial(GuiGraphics graphics, int x, int y) {
        int target = menu.barTarget();
        int sx = x + DIAL_X;
        int sy = y + DIAL_Y;
        well(graphics, sx, sy, DIAL_W, DIAL_H);
        if (target <= 0) {
            return;
        }

        // Column where the safe range ends, e.g. safe 6 against target 10 gives 28 * 6 / 10 = 16,
        // so columns 16 to 28 are shaded. When safe is at or above the target nothing is shaded.
        int safe = Math.min(DIAL_W, DIAL_W * JalnetorConfig.pressSafeBar() / target);
        if (safe < DIAL_W) {
            graphics.fill(sx + safe, sy, sx + DIAL_W, sy + DIAL_H, 0x40E04040);
        }

        // Capped at the dial width; a zero or negative pressure draws no fill.
        int filled = Math.min(DIAL_W, DIAL_W * menu.barPressure() / target);
        if (filled > 0) {
            graphics.fill(sx, sy, sx + filled, sy + DIAL_H, dialColour());
        }

        // Quarter marks along the top of the dial.
        for (int notch = 1; notch < 4; notch++) {
            // Marks at columns 7, 14 and 21.
            int at = sx + DIAL_W * notch / 4;
            graphics.fill(at, sy, at + 1, sy + 2, 0x80FFFFFF);
        }
    }

    private int dialColour() {
        int safe = JalnetorConfig.pressSafeBar();
        if (menu.barPressure() > safe) {
            return 0xFFE04040;
        }
        // Integer thresholds, e.g. with safe 8: above 8 is red, 7 and 8 are amber, 6 and below
        // green.
        return menu.barPressure() > safe * 3 / 4 ? 0xFFE0A030 : 0xFF4CD07A;
    }

    /** Three pips, lit up to the current heat. */
    private void renderHeat(GuiGraphics graphics, int x, int y) {
        int lit = menu.heat();
        // Heat above MAX_HEAT simply lights every pip.
        for (int notch = 0; notch < HeatSources.MAX_HEAT; notch++) {
            int sx = x + ARROW_X + notch * (PIP_W + 2);
            int sy = y + DIAL_Y;
            graphics.fill(sx - 1, sy - 1, sx + PIP_W + 1, sy + PIP_H + 1, WELL_EDGE);
            graphics.fill(sx, sy, sx + PIP_W, sy + PIP_H, notch < lit ? PIP_ON : PIP_OFF);
        }
    }

    /** The gas's tint, or grey for a fluid that is no known gas. */
    private int tintOf(Fluid fluid) {
        GasProperties gas = ModFluids.gasOf(fluid);
        return gas == null ? 0x808080 : gas.tint();
    }

    /**
     * The status line, preceded by the setpoint values on setpoint machines,
     * or the detector readout in its place.
     */
    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        super.renderLabels(graphics, mouseX, mouseY);
        // The readout replaces both the setpoint values and the status line.
        if (layout.readout()) {
            renderReadout(graphics);
            return;
        }
        if (layout.setpoint()) {
            renderSetpoint(graphics);
        }
        // The translation key is built from the raw status number.
        Component status = Component.translatable("gui.jalnetor.status." + menu.status());
        graphics.drawString(font, status, 8, STATUS_Y, statusColour(), false);
    }

    /** The setpoint and the current pressure beside it. */
    private void renderSetpoint(GuiGraphics graphics) {
        graphics.drawString(font, Component.translatable("gui.jalnetor.setpoint"), 32, 22, 0xFF55595E, false);
        graphics.drawString(font, Component.translatable("gui.jalnetor.setpoint.value", menu.setpoint()), 32, 33, 0xFF1E2126, false);
        graphics.drawString(font, Component.translatable("gui.jalnetor.setpoint.actual", menu.barPressure()), 104, 33, 0xFF55595E, false);
    }

    private int statusColour() {
        return switch (menu.status()) {
            case MachineData.STATUS_RUNNING -> 0xFF3F9E5F;
            case MachineData.STATUS_NO_ENERGY, MachineData.STATUS_LOW_PRESSURE, MachineData.STATUS_NO_HEAT -> 0xFFB03A2E;
            case MachineData.STATUS_CHARGING -> 0xFFB07A18;
            default -> 0xFF55595E;
        };
    }

    private void renderReadout(GuiGraphics graphics) {
        // On readout machines the progress fields carry the detector data instead: maxProgress
        // holds a fluid registry id and progress holds the signal shown below.
        var fluid = BuiltInRegistries.FLUID.byId(menu.maxProgress());
        GasProperties gas = ModFluids.gasOf(fluid);
        Component name = gas == null
                ? Component.translatable("gui.jalnetor.readout.none")
                : Component.translatable("gas.jalnetor." + gas.id());

        // Detected gas and signal on the left, soil on the right.
        graphics.drawString(font, Component.translatable("gui.jalnetor.readout.detected"), 8, 22, 0xFF55595E, false);
        graphics.drawString(font, name, 8, 33, 0xFF1E2126, false);
        graphics.drawString(font, Component.translatable("gui.jalnetor.readout.signal", menu.progress()), 8, 46, 0xFF55595E, false);

        graphics.drawString(font, Component.translatable("gui.jalnetor.readout.soil"), 98, 22, 0xFF55595E, false);
        graphics.drawString(font, Component.translatable("gui.jalnetor.soil." + menu.soil()), 98, 33, 0xFF1E2126, false);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        // Drawn after super.render so these tooltips sit above the slots and widgets.
        renderMachineTooltips(graphics, mouseX, mouseY);
    }

    /** Tooltips for empty machine slots and for each instrument. */
    private void renderMachineTooltips(GuiGraphics graphics, int mouseX, int mouseY) {
        // Only indexes below slotCount are the machine's own slots, so the player's slots never
        // get a machine label. Each branch returns so only the first matching tooltip shows.
        if (hoveredSlot != null && hoveredSlot.index < menu.machine().slotCount() && !hoveredSlot.hasItem()) {
            graphics.renderTooltip(font, Component.translatable(layout.slotLabel(hoveredSlot.index)), mouseX, mouseY);
            return;
        }
        if (layout.energy() != MachineLayout.ENERGY_NONE && isHovering(ENERGY_X, BAR_Y, ENERGY_W, BAR_H, mouseX, mouseY)) {
            graphics.renderTooltip(font,
                    Component.translatable("tooltip.jalnetor.energy", menu.energy(), menu.energyCapacity()), mouseX, mouseY);
            return;
        }
        // Matches renderDial, which draws an empty well when the target is not positive.
        if (layout.pressure() && menu.barTarget() > 0 && isHovering(DIAL_X, DIAL_Y, DIAL_W, DIAL_H, mouseX, mouseY)) {
            graphics.renderTooltip(font,
                    Component.translatable("tooltip.jalnetor.bar", menu.barPressure(), menu.barTarget()), mouseX, mouseY);
            return;
        }
        // The pips start at ARROW_X, which equals DIAL_X, on row DIAL_Y; three 8px pips with 2px
        // gaps span 74 to 102, the same 28 by 6 box as the dial, so the dial's hover box covers
        // them.
        if (layout.heat() && isHovering(DIAL_X, DIAL_Y, DIAL_W, DIAL_H, mouseX, mouseY)) {
            graphics.renderTooltip(font,
                    Component.translatable("tooltip.jalnetor.heat", menu.heat(), menu.heatTarget()), mouseX, mouseY);
            return;
        }
        if (layout.progress() && menu.maxProgress() > 0 && isHovering(ARROW_X, ARROW_Y, ARROW_W, ARROW_H, mouseX, mouseY)) {
            // Capped at 100 for progress that overshoots; maxProgress is known to be positive
            // here.
            int percent = Math.min(100, menu.progress() * 100 / menu.maxProgress());
            graphics.renderTooltip(font,
                    Component.translatable("tooltip.jalnetor.progress", percent), mouseX, mouseY);
            return;
        }
        for (int tank = 0; tank < menu.tankCount(); tank++) {
            MachineLayout.Gauge gauge = layout.gauge(tank);
            if (gauge != null && isHovering(gauge.x(), BAR_Y, GAUGE_W, BAR_H, mouseX, mouseY)) {
                graphics.renderComponentTooltip(font, tankTooltip(tank, gauge), mouseX, mouseY);
                return;
            }
        }
    }

    private List<Component> tankTooltip(int tank, MachineLayout.Gauge gauge) {
        List<Component> lines = new ArrayList<>(3);
        lines.add(Component.translatable(gauge.label()).withStyle(ChatFormatting.WHITE));

        var fluid = menu.tankFluid(tank);
        GasProperties gas = ModFluids.gasOf(fluid);
        // A fluid that is no known gas and a tank holding nothing both read as empty.
        if (gas == null || menu.tankAmount(tank) <= 0) {
            lines.add(Component.translatable("tooltip.jalnetor.tank_empty").withStyle(ChatFormatting.GRAY));
            return lines;
        }

        lines.add(Component.translatable("gas.jalnetor." + gas.id()).withStyle(ChatFormatting.AQUA));
        lines.add(Component.translatable("tooltip.jalnetor.amount",
                menu.tankAmount(tank), menu.tankCapacity(tank)).withStyle(ChatFormatting.GRAY));

        // Pressure scales linearly with the tank's fill fraction.
        float bar = (float) menu.tankAmount(tank) / menu.tankCapacity(tank) * JalnetorConfig.barPerNominal();
        lines.add(Component.translatable("tooltip.jalnetor.pressure", "%.2f bar".formatted(bar))
                .withStyle(pressureColour(bar)));
        return lines;
    }

    /** Red at the maximum safe pressure, gold from the warning level, dark grey below working pressure. */
    private static ChatFormatting pressureColour(float bar) {
        // Checked from the top down, so the grey levels apply only below the warning level.
        if (bar >= JalnetorConfig.maxSafePressure()) {
            return ChatFormatting.RED;
        }
        if (bar >= JalnetorConfig.warnPressure()) {
            return ChatFormatting.GOLD;
        }
        return bar < JalnetorConfig.minWorkPressure() ? ChatFormatting.DARK_GRAY : ChatFormatting.GRAY;
    }
}
