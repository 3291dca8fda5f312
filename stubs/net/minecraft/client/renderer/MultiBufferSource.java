// Stand-in for Minecraft's MultiBufferSource, holding only what Jalnetor uses: geometry is recorded, not buffered.
package net.minecraft.client.renderer;

public interface MultiBufferSource {
}
