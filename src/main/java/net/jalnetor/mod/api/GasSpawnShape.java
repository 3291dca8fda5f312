package net.jalnetor.mod.api;

/** How a {@link GasSpawn} patch fills its radius — tunable per gas. */
public enum GasSpawnShape {
    /** A single pocket. */
    BLOB,
    /** Several scattered pockets. */
    CLUSTER
}
