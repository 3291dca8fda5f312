// Stand-in for Jade's IJadeProvider, holding only what Jalnetor uses.
package snownee.jade.api;

import net.minecraft.resources.ResourceLocation;

public interface IJadeProvider {
    ResourceLocation getUid();
}
