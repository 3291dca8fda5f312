// Stand-in for Minecraft's Component, holding only what Jalnetor uses.
package net.minecraft.network.chat;

import javax.annotation.Nullable;
import java.util.List;

/** A piece of chat text: literal or translatable, with a style and appended siblings. Renders as plain text via getString(). */
public interface Component {

    Style getStyle();

    List<Component> getSiblings();

    /** This component's own text (translated and formatted), without siblings. */
    String getContentsString();

    /** The full plain text, siblings included. */
    default String getString() {
        StringBuilder sb = new StringBuilder(getContentsString());
        for (Component sibling : getSiblings()) sb.append(sibling.getString());
        return sb.toString();
    }

    MutableComponent plainCopy();

    default MutableComponent copy() {
        MutableComponent out = plainCopy().setStyle(getStyle());
        for (Component sibling : getSiblings()) out.append(sibling);
        return out;
    }

    static MutableComponent empty() {
        return literal("");
    }

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null, new Object[0], null);
    }

    static MutableComponent translatable(String key) {
        return new MutableComponent(null, key, new Object[0], null);
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(null, key, args, null);
    }

    static MutableComponent translatableWithFallback(String key, @Nullable String fallback) {
        return new MutableComponent(null, key, new Object[0], fallback);
    }

    static MutableComponent translatableWithFallback(String key, @Nullable String fallback, Object... args) {
        return new MutableComponent(null, key, args, fallback);
    }
}
