// Stand-in for NeoForge's FMLEnvironment, holding only what Jalnetor uses.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public final class FMLEnvironment {
    /** The side the game runs as; the host runs a client with an integrated server and may change it before loading. */
    public static Dist dist = Dist.CLIENT;

    private FMLEnvironment() {}
}
