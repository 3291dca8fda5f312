// Stand-in for Create's IHaveGoggleInformation, holding only what Jalnetor uses.
package com.simibubi.create.content.equipment.goggles;

import java.util.List;

import net.minecraft.network.chat.Component;

/** Block entities that add lines to the Engineer's Goggles overlay; true when anything was added. */
public interface IHaveGoggleInformation {
    default boolean addToGoggleTooltip(List<Component> tooltip, boolean isPlayerSneaking) {
        return false;
    }
}
