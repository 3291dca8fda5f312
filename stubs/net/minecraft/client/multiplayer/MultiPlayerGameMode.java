// Stand-in for Minecraft's MultiPlayerGameMode, holding only what Jalnetor uses.
package net.minecraft.client.multiplayer;

/** The client's side of the player's actions; what would be a packet goes through the host's link to the server. */
public class MultiPlayerGameMode {
    /** Delivers a menu button click to the server player's open menu. */
    @FunctionalInterface
    public interface ServerLink {
        void handleContainerButtonClick(int containerId, int buttonId);
    }

    private final ServerLink server;

    public MultiPlayerGameMode(ServerLink server) {
        this.server = server;
    }

    public void handleInventoryButtonClick(int containerId, int buttonId) {
        server.handleContainerButtonClick(containerId, buttonId);
    }
}
