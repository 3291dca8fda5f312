// Stand-in for NeoForge's IConfigSpec, holding only what Jalnetor uses.
package net.neoforged.fml.config;

/** A config specification that a ModConfig holds; ModConfigSpec is the one Jalnetor uses. */
public interface IConfigSpec {
    boolean isEmpty();
}
