package net.jalnetor.mod.api;

/**
 * A natural atmosphere: its major and minor gas, the major gas's share, and
 * the extraction yield.
 */
public record Atmosphere(String major, String minor, int majorShare, float yield) {

    public Atmosphere {
        // A share of zero or less is raised to 1.
        majorShare = Math.max(1, majorShare);
    }

    public float yield() {
        return yield;
    }
}
