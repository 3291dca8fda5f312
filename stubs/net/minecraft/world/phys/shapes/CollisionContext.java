// Stand-in for Minecraft's CollisionContext, holding only what Jalnetor uses.
package net.minecraft.world.phys.shapes;

/** Who is asking for a shape; the stand-in has only the context of no entity. */
public interface CollisionContext {

    static CollisionContext empty() {
        return Empty.INSTANCE;
    }

    enum Empty implements CollisionContext {
        INSTANCE
    }
}
