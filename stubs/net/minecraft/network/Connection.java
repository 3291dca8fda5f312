// Stand-in for Minecraft's Connection, holding only what Jalnetor uses.
package net.minecraft.network;

/** The network connection a packet came through; the integrated stand-in has none to offer. */
public class Connection {
}
