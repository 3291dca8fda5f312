package net.jalnetor.mod.api;

/**
 * What form a material takes.
 */
public enum MaterialShape {
    INGOT,
    DUST,
    CRYSTAL
}
