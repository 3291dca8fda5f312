// Stand-in for Minecraft's RegistryFriendlyByteBuf, holding only what Jalnetor uses.
package net.minecraft.network;

import net.minecraft.core.RegistryAccess;

/** A byte buffer that also knows the registries, so registry entries can travel as numeric ids. */
public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
    private final RegistryAccess registryAccess;

    public RegistryFriendlyByteBuf(RegistryAccess registryAccess) {
        this.registryAccess = registryAccess;
    }

    /** A buffer to read the given bytes (e.g. what another buffer's array() gave). */
    public RegistryFriendlyByteBuf(byte[] bytes, RegistryAccess registryAccess) {
        super(bytes);
        this.registryAccess = registryAccess;
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }
}
