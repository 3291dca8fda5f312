// Stand-in for Minecraft's DeltaTracker, holding only what Jalnetor uses.
package net.minecraft.client;

public interface DeltaTracker {
    DeltaTracker ZERO = ignored -> 0F;
    DeltaTracker ONE = ignored -> 1F;

    float getGameTimeDeltaPartialTick(boolean runsNormally);
}
