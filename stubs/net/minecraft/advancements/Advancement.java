// Stand-in for Minecraft's Advancement, holding only what Jalnetor uses.
package net.minecraft.advancements;

import java.util.List;
import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/** An advancement: its parent, display title (if shown), criteria names and requirements. */
public record Advancement(Optional<ResourceLocation> parent, Optional<Component> title, List<String> criteria,
                          AdvancementRequirements requirements) {
    public Advancement(Optional<ResourceLocation> parent, List<String> criteria, List<List<String>> requirements) {
        this(parent, Optional.empty(), criteria, new AdvancementRequirements(requirements));
    }
}
