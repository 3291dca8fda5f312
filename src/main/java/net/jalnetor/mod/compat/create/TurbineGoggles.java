package net.jalnetor.mod.compat.create;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.fluids.FluidStack;

/**
 * The Engineer's Goggles readout for the turbine. Kept out of the block
 * entity because assembling text rows is most of its size and none of it is
 * behaviour.
 */
final class TurbineGoggles {
    /**
     * Entries are indented one space deeper than the header.
     */
    private static final String HEADER_INDENT = "    ";
    private static final String ENTRY_INDENT = "     ";

    private TurbineGoggles() {
    }

    /** Header, fuel line, and the exhaust and low-pressure lines when they apply. */
    static List<Component> lines(TurbineCombustion combustion) {
        var lines = new ArrayList<Component>();
        // The header and fuel line are always shown. When the fuel tank is empty, the fuel line
        // shows empty text instead.
        lines.add(line(HEADER_INDENT, Component.translatable("jalnetor.turbine.header"), ChatFormatting.WHITE));
        lines.add(line(ENTRY_INDENT, fuel(combustion), ChatFormatting.GRAY));
        // The exhaust line appears only while the exhaust tank holds something.
        if (!combustion.exhaust().isEmpty())
            lines.add(line(ENTRY_INDENT, Component.translatable("jalnetor.turbine.exhaust",
                    combustion.exhaust().getFluidAmount()), ChatFormatting.DARK_GRAY));
        // This line reflects the last burn attempt and stays until the next one changes the
        // status.
        if (combustion.status() == TurbineCombustion.Status.LOW_PRESSURE)
            lines.add(line(ENTRY_INDENT, Component.translatable("jalnetor.turbine.low_pressure"), ChatFormatting.GOLD));
        return lines;
    }

    private static Component fuel(TurbineCombustion combustion) {
        FluidStack stored = combustion.fuel().getFluid();
        if (stored.isEmpty()) return Component.translatable("jalnetor.turbine.empty");
        // Locale.ROOT keeps a dot as the decimal separator in every language, so 0.42 is shown as
        // "0.4".
        return Component.translatable("jalnetor.turbine.fuel", stored.getHoverName(), stored.getAmount(),
                String.format(Locale.ROOT, "%.1f", combustion.fuel().bar()));
    }

    private static Component line(String indent, Component content, ChatFormatting colour) {
        // The content is copied so that styling it leaves the caller's component unchanged.
        return Component.literal(indent).append(content.copy().withStyle(colour));
    }
}
