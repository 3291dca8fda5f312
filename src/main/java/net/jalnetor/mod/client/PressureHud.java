/*
 * Draws a small pressure panel in the top-left corner each frame as a GUI layer. render returns
 * without drawing in any of these cases: there is no player or level, the GUI is hidden, no gauge
 * or mask is held or worn, or the crosshair is not on a block. Otherwise read turns the targeted
 * block entity into a Reading: the tank of a pipe, or the highest-pressure tank of a machine. draw
 * then paints the background, the name and contents lines, the bar, and a pressure readout.
 * colourFor and statusKey apply the same JalnetorConfig thresholds, so the bar colour, the text
 * colour and the status word always agree.
 */
package net.jalnetor.mod.client;

import net.jalnetor.mod.api.GasProperties;
import net.jalnetor.mod.blockentity.AbstractMachineBlockEntity;
import net.jalnetor.mod.blockentity.GasPipeBlockEntity;
import net.jalnetor.mod.blockentity.PressureTank;
import net.jalnetor.mod.config.JalnetorConfig;
import net.jalnetor.mod.item.GasMaskItem;
import net.jalnetor.mod.item.PressureGaugeItem;
import net.jalnetor.mod.registry.ModFluids;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

/**
 * The pressure gauge overlay. It only shows while the player has a pressure gauge (main or
 * off-hand) or wears a gas mask, and it reports the pressure of the container the player is
 * looking at - a bar measured against the configured maximum safe pressure, coloured by the
 * low, ok, warn and critical ranges.
 */
public final class PressureHud {

    /**
     * Panel geometry in GUI pixels: a 128×48 box whose top-left corner is at (8, 8).
     */
    private static final int LEFT = 8;
    private static final int TOP = 8;
    private static final int WIDTH = 128;
    private static final int HEIGHT = 48;
    private static final int BAR_HEIGHT = 6;

    /**
     * ARGB colours with full alpha, chosen by colourFor.
     */
    private static final int COLOUR_LOW = 0xFF5C8AA8;
    private static final int COLOUR_OK = 0xFF4CD07A;
    private static final int COLOUR_HIGH = 0xFFE0A030;
    private static final int COLOUR_CRITICAL = 0xFFE04040;

    private PressureHud() {
    }

    /**
     * A snapshot of one tank for drawing. gas is null when the stored fluid does not map to a
     * known gas.
     */
    private record Reading(Component title, GasProperties gas, int amount, int capacity, float pressure) {
    }

    public static void render(GuiGraphics graphics, DeltaTracker delta) {
        Minecraft client = Minecraft.getInstance();
        LocalPlayer player = client.player;
        if (player == null || client.level == null || client.options.hideGui) {
            return;
        }
        if (!hasGauge(player)) {
            return;
        }
        // A miss also comes back as a BlockHitResult, so the type check is needed to exclude it.
        if (!(client.hitResult instanceof BlockHitResult hit) || client.hitResult.getType() != HitResult.Type.BLOCK) {
            return;
        }
        // getBlockEntity can return null for plain blocks. read then matches neither instanceof
        // test and returns null, so nothing is drawn.
        Reading reading = read(client.level.getBlockEntity(hit.getBlockPos()));
        if (reading == null) {
            return;
        }
        draw(graphics, client, reading);
    }

    /** True when a pressure gauge is in either hand or a gas mask is worn. */
    private static boolean hasGauge(Player player) {
        return player.getMainHandItem().getItem() instanceof PressureGaugeItem
                || player.getOffhandItem().getItem() instanceof PressureGaugeItem
                || player.getItemBySlot(EquipmentSlot.HEAD).getItem() instanceof GasMaskItem;
    }

    /** The container we are pointing at, as one reading. Null when it has nothing to say. */
    private static Reading read(BlockEntity entity) {
        // A pipe is reported even when its tank is empty; contents then shows the empty text.
        if (entity instanceof GasPipeBlockEntity pipe) {
            return from(entity, pipe.tank());
        }
        // Checking tankCount() != 0 is what makes the tank(0) call below valid.
        if (entity instanceof AbstractMachineBlockEntity machine && machine.tankCount() != 0) {
            // Show the tank with the highest pressure.
            PressureTank worst = machine.tank(0);
            for (int index = 1; index < machine.tankCount(); index++) {
                // The strict > keeps the lowest-index tank when pressures tie.
                if (machine.tank(index).bar() > worst.bar()) {
                    worst = machine.tank(index);
                }
            }
            return from(entity, worst);
        }
        return null;
    }

    private static Reading from(BlockEntity entity, PressureTank tank) {
        return new Reading(entity.getBlockState().getBlock().getName(),
                ModFluids.gasOf(tank.getFluid().getFluid()),
                tank.getFluidAmount(),
                tank.nominalCapacity(),
                tank.bar());
    }

    private static void draw(GuiGraphics graphics, Minecraft client, Reading reading) {
        // These three fills draw a translucent backing, a faint 1 px top highlight and a darker 1
        // px bottom edge.
        graphics.fill(LEFT, TOP, LEFT + WIDTH, TOP + HEIGHT, 0xB0101418);
        graphics.fill(LEFT, TOP, LEFT + WIDTH, TOP + 1, 0x40FFFFFF);
        graphics.fill(LEFT, TOP + HEIGHT - 1, LEFT + WIDTH, TOP + HEIGHT, 0x40000000);

        graphics.drawString(client.font, reading.title(), LEFT + 5, TOP + 5, 0xFFE8E8E8, true);
        graphics.drawString(client.font, contents(reading), LEFT + 5, TOP + 16, 0xFFB0B8C0, true);

        drawBar(graphics, reading);

        // "%.2f" rounds to two decimals, so 3.456 is shown as "3.46 bar " followed by the status
        // word.
        Component readout = Component.literal(String.format("%.2f bar ", reading.pressure()))
                .append(Component.translatable(statusKey(reading.pressure())));
        graphics.drawString(client.font, readout, LEFT + 5, TOP + HEIGHT - 11, colourFor(reading.pressure()), true);
    }

    private static Component contents(Reading reading) {
        // A zero or negative amount counts as empty even when a gas is known.
        if (reading.gas() == null || reading.amount() <= 0) {
            return Component.translatable("tooltip.jalnetor.tank_empty");
        }
        return Component.translatable("gas.jalnetor." + reading.gas().id())
                .append(Component.literal(" " + reading.amount() + " mB"));
    }

    private static void drawBar(GuiGraphics graphics, Reading reading) {
        // The bar is inset 5 px on each side, which leaves 118 px of width, and it sits 28 px
        // below the panel top.
        int barLeft = LEFT + 5;
        int barTop = TOP + 28;
        int barWidth = WIDTH - 10;

        // The bar runs to 125% of the maximum safe pressure.
        float scale = JalnetorConfig.maxSafePressure() * 1.25f;
        graphics.fill(barLeft, barTop, barLeft + barWidth, barTop + BAR_HEIGHT, 0xFF20262C);

        // For example, with a maximum safe pressure of 10 the scale is 12.5. A pressure of 5 fills
        // round(118×5/12.5) = 47 px, and a pressure of 20 is clamped to 12.5 and fills all 118 px.
        // A non-positive result draws no fill.
        int filled = Math.round(barWidth * Math.min(reading.pressure(), scale) / scale);
        if (filled > 0) {
            graphics.fill(barLeft, barTop, barLeft + filled, barTop + BAR_HEIGHT, colourFor(reading.pressure()));
        }

        // Marker at the maximum safe pressure.
        int safeX = barLeft + Math.round(barWidth * JalnetorConfig.maxSafePressure() / scale);
        graphics.fill(safeX, barTop - 1, safeX + 1, barTop + BAR_HEIGHT + 1, 0xFFFFFFFF);
    }

    /**
     * Thresholds are checked from the highest down, so the first one reached wins. With max 10,
     * warn 8 and min 2, a pressure of 9 is high, 5 is ok and 1 is low.
     */
    private static int colourFor(float pressure) {
        if (pressure >= JalnetorConfig.maxSafePressure()) {
            return COLOUR_CRITICAL;
        }
        if (pressure >= JalnetorConfig.warnPressure()) {
            return COLOUR_HIGH;
        }
        return pressure < JalnetorConfig.minWorkPressure() ? COLOUR_LOW : COLOUR_OK;
    }

    private static String statusKey(float pressure) {
        if (pressure >= JalnetorConfig.maxSafePressure()) {
            return "hud.jalnetor.critical";
        }
        if (pressure >= JalnetorConfig.warnPressure()) {
            return "hud.jalnetor.high";
        }
        return pressure < JalnetorConfig.minWorkPressure() ? "hud.jalnetor.low" : "hud.jalnetor.ok";
    }
}
