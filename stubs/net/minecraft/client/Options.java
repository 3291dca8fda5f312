// Stand-in for Minecraft's Options, holding only what Jalnetor uses.
package net.minecraft.client;

public class Options {
    public boolean hideGui;
}
