package net.jalnetor.mod.item;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/**
 * The gas mask: a helmet whose "durability" bar is the filter life.
 */
public class GasMaskItem extends ArmorItem {

    /** Filter life of a fresh mask, used as its durability. */
    public static final int FILTER_DURABILITY = 384;

    public GasMaskItem(Holder<ArmorMaterial> material) {
        // Filter life is plain item durability, so damaging the helmet uses up the filter.
        super(material, Type.HELMET, new Properties().durability(FILTER_DURABILITY));
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        // Remaining life: a fresh mask shows 384, and one with 100 damage shows 284.
        int remaining = stack.getMaxDamage() - stack.getDamageValue();
        tooltip.add(Component.translatable("tooltip.jalnetor.filter", remaining).withStyle(ChatFormatting.GRAY));
    }
}
