package net.jalnetor.mod.api;

/**
 * Where, and how heavily, a gas reservoir generates: a Y range, a radius
 * range and a weight.
 */
public final class GasReservoir {

    /** Lowest Y for a reservoir. */
    private int minY;
    /** Highest Y for a reservoir. */
    private int maxY;
    /** Smallest radius, in blocks. Clamped to >= 1. */
    private int minRadius;
    /** Largest radius, in blocks. Clamped to >= {@code minRadius}. */
    private int maxRadius;
    /** Relative rarity among all reservoirs; disabled at 0. */
    private int weight;

    public GasReservoir(int minY, int maxY, int minRadius, int maxRadius, int weight) {
        this.minY = minY;
        this.maxY = maxY;
        this.minRadius = Math.max(1, minRadius);
        this.maxRadius = Math.max(this.minRadius, maxRadius);
        this.weight = weight;
    }

    public boolean enabled() {
        return weight > 0;
    }

    public int minY() {
        return minY;
    }

    public int maxY() {
        return maxY;
    }

    public int minRadius() {
        return minRadius;
    }

    public int maxRadius() {
        return maxRadius;
    }

    public int weight() {
        return weight;
    }

    public void setMinY(int minY) {
        this.minY = minY;
    }

    public void setMaxY(int maxY) {
        this.maxY = maxY;
    }

    public void setMinRadius(int minRadius) {
        this.minRadius = Math.max(1, minRadius);
    }

    public void setMaxRadius(int maxRadius) {
        this.maxRadius = Math.max(minRadius, maxRadius);
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }
}
