// Stand-in for NeoForge's Dist, holding only what Jalnetor uses.
package net.neoforged.api.distmarker;

public enum Dist {
    CLIENT,
    DEDICATED_SERVER
}
