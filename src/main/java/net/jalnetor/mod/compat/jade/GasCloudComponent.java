/*
 * Adds Jade tooltip lines for gas cloud blocks, reading only the client-side block state and the
 * block's GasProperties, with no server data. It adds density out of a fixed maximum of 7, a red
 * harmful line, a gold flammable line, then one purple line per quirk in the order gas.quirks()
 * yields them.
 */
package net.jalnetor.mod.compat.jade;

import net.jalnetor.mod.Jalnetor;
import net.jalnetor.mod.api.GasProperties;
import net.jalnetor.mod.api.GasQuirk;
import net.jalnetor.mod.block.GasBlock;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;

import snownee.jade.api.BlockAccessor;
import snownee.jade.api.IBlockComponentProvider;
import snownee.jade.api.ITooltip;
import snownee.jade.api.config.IPluginConfig;

/** Tooltip lines for a gas cloud tile: its density, danger, flammability and quirks. */
public enum GasCloudComponent implements IBlockComponentProvider {
    INSTANCE;

    /**
     * Identifies this provider in Jade's config.
     */
    private static final ResourceLocation UID = Jalnetor.loc("gas_cloud");

    @Override
    public void appendTooltip(ITooltip tooltip, BlockAccessor accessor, IPluginConfig config) {
        BlockState state = accessor.getBlockState();
        // Any other block gets no lines from this provider.
        if (!(state.getBlock() instanceof GasBlock block)) return;

        GasProperties gas = block.gas();
        // Density is a block state property; the translation receives it and the literal 7, e.g. 3
        // and 7 for a density of 3.
        int density = state.getValue(GasBlock.DENSITY);
        tooltip.add(Component.translatable("gui.jalnetor.jade.density", density, 7)
                .withStyle(ChatFormatting.GRAY));
        // Only strictly positive contact damage counts; 0 adds no harmful line.
        if (gas.contactDamage() > 0f) {
            tooltip.add(Component.translatable("gui.jalnetor.jade.harmful").withStyle(ChatFormatting.RED));
        }
        if (gas.flammable()) {
            tooltip.add(Component.translatable("gui.jalnetor.jade.flammable").withStyle(ChatFormatting.GOLD));
        }
        for (GasQuirk quirk : gas.quirks()) {
            // copy() yields a mutable component, so the colour is set without altering the one
            // describe() returns.
            tooltip.add(quirk.describe().copy().withStyle(ChatFormatting.LIGHT_PURPLE));
        }
    }

    @Override
    public ResourceLocation getUid() {
        return UID;
    }
}
