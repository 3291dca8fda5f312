package net.jalnetor.mod.api;

/**
 * What happens when two gases meet. Reactions are symmetric:
 * the order the gases arrive in does not matter.
 */
public record GasReaction(String first, String second, String result, float explosionPower, int resultDensity) {

    /** A quiet reaction that simply yields another gas. */
    public static GasReaction of(String first, String second, String result) {
        return new GasReaction(first, second, result, 0f, 0);
    }

    /** A reaction that also carries an explosion of the given power. */
    public static GasReaction violent(String first, String second, String result, float explosionPower) {
        return new GasReaction(first, second, result, explosionPower, 0);
    }

    public boolean matches(String a, String b) {
        return (first.equals(a) && second.equals(b)) || (first.equals(b) && second.equals(a));
    }
}
