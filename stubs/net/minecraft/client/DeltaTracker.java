// Stand-in for Minecraft's DeltaTracker, holding only what Jalnetor uses.
package net.minecraft.client;

public interface DeltaTracker {
    DeltaTracker ONE = runsNormally -> 1F;

    float getGameTimeDeltaPartialTick(boolean runsNormally);
}
