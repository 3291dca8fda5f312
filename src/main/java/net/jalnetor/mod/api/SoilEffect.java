package net.jalnetor.mod.api;

/** How gas treats plants and earth near it. */
public enum SoilEffect {
    NONE,
    BLIGHT,
    FERTILE,
    MUTAGEN,
    FUNGAL;

    public boolean damages() {
        return this == BLIGHT || this == MUTAGEN;
    }
}
