package net.jalnetor.mod.item;

import net.minecraft.world.item.Item;

/**
 * The filter element for the gas mask.
 */
public class GasFilterItem extends Item {

    /**
     * Filters stack up to 16. The item holds no state of its own.
     */
    public GasFilterItem() {
        super(new Properties().stacksTo(16));
    }
}
