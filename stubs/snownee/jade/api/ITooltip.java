// Stand-in for Jade's ITooltip, holding only what Jalnetor uses.
package snownee.jade.api;

import net.minecraft.network.chat.Component;

public interface ITooltip {
    /** Starts a new line. */
    void add(Component component);

    /** Adds to the end of the last line. */
    void append(Component component);
}
