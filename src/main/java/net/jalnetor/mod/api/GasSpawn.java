package net.jalnetor.mod.api;

/**
 * Where a gas patch may generate, how often, and in what shape.
 */
public final class GasSpawn {

    /** Lowest Y at which this gas may spawn. */
    private int minY;
    /** Highest Y at which this gas may spawn. */
    private int maxY;
    /** Relative rarity versus the other gases; disabled at 0. */
    private int weight;
    /** Smallest patch, in blocks. */
    private int minRadius;
    /** Largest patch, in blocks. */
    private int maxRadius;

    /** How the patch fills its radius. */
    private GasSpawnShape shape = GasSpawnShape.BLOB;
    /** CLUSTER: size of each pocket. */
    private int clusterSize = 3;
    /** CLUSTER: how many pockets to scatter. */
    private int clusterCount = 1;

    public GasSpawn(int minY, int maxY, int weight, int minRadius, int maxRadius) {
        this.minY = minY;
        this.maxY = maxY;
        this.weight = weight;
        this.minRadius = minRadius;
        this.maxRadius = maxRadius;
    }

    /** A spawn with a weight of 0 or less is disabled. */
    public boolean enabled() {
        return weight > 0;
    }

    public boolean matches(int y) {
        return enabled() && y >= minY && y <= maxY;
    }

    /** True when this patch is made of several pockets. */
    public boolean clustered() {
        return shape == GasSpawnShape.CLUSTER;
    }

    public GasSpawnShape shape() {
        return shape;
    }

    public int clusterSize() {
        return clusterSize;
    }

    public int clusterCount() {
        return clusterCount;
    }

    public void asClusters(int size, int count) {
        this.shape = GasSpawnShape.CLUSTER;
        this.clusterSize = Math.max(1, size);
        this.clusterCount = Math.max(1, count);
    }

    public void setShape(GasSpawnShape shape) {
        this.shape = shape;
    }

    public void setClusterSize(int clusterSize) {
        this.clusterSize = Math.max(1, clusterSize);
    }

    public void setClusterCount(int clusterCount) {
        this.clusterCount = Math.max(1, clusterCount);
    }

    public int minY() {
        return minY;
    }

    public int maxY() {
        return maxY;
    }

    public int weight() {
        return weight;
    }

    public int minRadius() {
        return minRadius;
    }

    public int maxRadius() {
        return maxRadius;
    }

    public void setMinY(int minY) {
        this.minY = minY;
    }

    public void setMaxY(int maxY) {
        this.maxY = maxY;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public void setMinRadius(int minRadius) {
        this.minRadius = minRadius;
    }

    public void setMaxRadius(int maxRadius) {
        this.maxRadius = maxRadius;
    }
}
