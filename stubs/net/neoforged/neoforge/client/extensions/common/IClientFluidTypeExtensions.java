// Stand-in for NeoForge's IClientFluidTypeExtensions, holding only what Jalnetor uses.
package net.neoforged.neoforge.client.extensions.common;

import net.minecraft.resources.ResourceLocation;

/** How a fluid type is drawn: textures and tint. */
public interface IClientFluidTypeExtensions {
    default int getTintColor() {
        return 0xFFFFFFFF;
    }

    default ResourceLocation getStillTexture() {
        return null;
    }

    default ResourceLocation getFlowingTexture() {
        return null;
    }
}
