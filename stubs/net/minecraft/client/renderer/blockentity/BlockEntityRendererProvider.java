// Stand-in for Minecraft's BlockEntityRendererProvider, holding only what Jalnetor uses.
package net.minecraft.client.renderer.blockentity;

import net.minecraft.world.level.block.entity.BlockEntity;

@FunctionalInterface
public interface BlockEntityRendererProvider<T extends BlockEntity> {
    BlockEntityRenderer<T> create(Context context);

    /** What a renderer is built with; the stand-in has no model or font dispatchers to hand out. */
    class Context {
    }
}
