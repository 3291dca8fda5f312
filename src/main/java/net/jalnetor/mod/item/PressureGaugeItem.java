package net.jalnetor.mod.item;

import net.minecraft.world.item.Item;

/**
 * A handheld pressure gauge: held in either hand, it shows the pressure HUD for the pipe or
 * machine the player looks at ({@code client/PressureHud}).
 */
public class PressureGaugeItem extends Item {

    public PressureGaugeItem() {
        super(new Properties().stacksTo(1));
    }
}
