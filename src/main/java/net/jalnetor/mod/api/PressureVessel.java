package net.jalnetor.mod.api;

/**
 * Something that holds gas under pressure.
 */
public interface PressureVessel {
    /** Pressure the vessel is holding, in bar. */
    float heldBar();
}
