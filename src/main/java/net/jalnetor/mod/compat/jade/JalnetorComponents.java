/*
 * Formats the tag written by JalnetorServerData into tooltip lines on the client. The KIND string
 * selects machine, pipe or cable layout. Machines get status, energy, an optional bar line and one
 * line per tank; pipes get a single tank line and cables an energy line. Tank lines take labels
 * from MachineLayout gauges, and pressure colours come from JalnetorConfig thresholds read on each
 * call.
 */
package net.jalnetor.mod.compat.jade;

import net.jalnetor.mod.Jalnetor;
import net.jalnetor.mod.api.GasProperties;
import net.jalnetor.mod.api.GasRegistry;
import net.jalnetor.mod.blockentity.AbstractMachineBlockEntity;
import net.jalnetor.mod.client.MachineLayout;
import net.jalnetor.mod.config.JalnetorConfig;
import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntity;

import snownee.jade.api.BlockAccessor;
import snownee.jade.api.IBlockComponentProvider;
import snownee.jade.api.ITooltip;
import snownee.jade.api.config.IPluginConfig;

/** Client component that formats the server data into tooltip lines. */
public enum JalnetorComponents implements IBlockComponentProvider {
    INSTANCE;

    private static final ResourceLocation UID = Jalnetor.loc("machine");

    @Override
    public void appendTooltip(ITooltip tooltip, BlockAccessor accessor, IPluginConfig config) {
        CompoundTag data = accessor.getServerData();
        // A missing kind reads as an empty string and hits the default branch, adding nothing.
        switch (data.getString(JalnetorServerData.KIND)) {
            case JalnetorServerData.MACHINE -> machine(tooltip, data, accessor.getBlockEntity());
            // Pipe tank keys sit at the top level of the tag, so the whole tag is passed, with no
            // label.
            case JalnetorServerData.PIPE -> tooltip.add(tankLine(data, null));
            case JalnetorServerData.CABLE -> tooltip.add(energyLine(data));
            default -> { }
        }
    }

    private static void machine(ITooltip tooltip, CompoundTag data, BlockEntity be) {
        // The status number is appended to the key, e.g. status 2 gives "gui.jalnetor.status.2".
        tooltip.add(Component.translatable("gui.jalnetor.status." + data.getInt(JalnetorServerData.STATUS))
                .withStyle(ChatFormatting.GRAY));
        tooltip.add(energyLine(data));

        int barTarget = data.getInt(JalnetorServerData.BAR_TARGET);
        // A target of 0, including an absent key, hides the bar line.
        if (barTarget > 0) {
            tooltip.add(Component.translatable("tooltip.jalnetor.bar",
                    data.getInt(JalnetorServerData.BAR), barTarget).withStyle(ChatFormatting.GRAY));
        }

        // Labels exist only when the client-side block entity is a machine; otherwise every tank
        // line is unlabelled.
        MachineLayout layout = be instanceof AbstractMachineBlockEntity m ? MachineLayout.of(m) : null;
        ListTag tanks = data.getList(JalnetorServerData.TANKS, Tag.TAG_COMPOUND);
        for (int i = 0; i < tanks.size(); i++) {
            // Tank i is paired with gauge i, matching the server's list order; a null gauge leaves
            // that tank unlabelled.
            MachineLayout.Gauge g = layout == null ? null : layout.gauge(i);
            tooltip.add(tankLine(tanks.getCompound(i), g == null ? null : g.label()));
        }
    }

    private static Component energyLine(CompoundTag data) {
        return Component.translatable("tooltip.jalnetor.energy",
                data.getInt(JalnetorServerData.ENERGY), data.getInt(JalnetorServerData.ENERGY_MAX))
                .withStyle(ChatFormatting.GOLD);
    }

    private static Component tankLine(CompoundTag data, String label) {
        String id = data.getString(JalnetorServerData.FLUID);
        int amount = data.getInt(JalnetorServerData.AMOUNT);
        // Both an empty id and a null lookup produce the dark grey empty-tank line with no amount
        // or pressure, even if the stored amount is above zero.
        GasProperties gas = id.isEmpty() ? null : GasRegistry.byId(id);
        Component name = gas == null
                ? Component.translatable("tooltip.jalnetor.tank_empty")
                : Component.translatable("gas.jalnetor." + gas.id());
        // The label is a translation key, giving a prefix such as "<label>: ".
        Component prefix = label == null ? Component.empty()
                : Component.translatable(label).append(Component.literal(": "));
        if (gas == null) return prefix.copy().append(name).withStyle(ChatFormatting.DARK_GRAY);

        // Pressure is shown with one decimal in the default locale, e.g. 12.04 becomes "12.0 bar",
        // coloured by pressureColour.
        float bar = data.getFloat(JalnetorServerData.PRESSURE);
        return prefix.copy()
                .append(name.copy().withStyle(ChatFormatting.AQUA))
                .append(Component.literal(" "))
                .append(Component.translatable("tooltip.jalnetor.amount",
                        amount, data.getInt(JalnetorServerData.CAPACITY)).withStyle(ChatFormatting.GRAY))
                .append(Component.literal(" "))
                .append(Component.literal(String.format("%.1f bar", bar)).withStyle(pressureColour(bar)));
    }

    /**
     * The first matching check wins, so a pressure at or above the safe maximum is red even though
     * it also passes the warning check. With thresholds of 10, 8 and 2, a pressure of 9 gives
     * gold, 1 gives dark grey and 5 gives grey.
     */
    private static ChatFormatting pressureColour(float bar) {
        if (bar >= JalnetorConfig.maxSafePressure()) return ChatFormatting.RED;
        if (bar >= JalnetorConfig.warnPressure()) return ChatFormatting.GOLD;
        if (bar < JalnetorConfig.minWorkPressure()) return ChatFormatting.DARK_GRAY;
        return ChatFormatting.GRAY;
    }

    @Override
    public ResourceLocation getUid() {
        return UID;
    }
}
