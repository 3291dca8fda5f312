// Stand-in for Minecraft's MutableComponent, holding only what Jalnetor uses.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

import javax.annotation.Nullable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.UnaryOperator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** A component that can be styled and appended to. */
public class MutableComponent implements Component {
    private static final Pattern FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%]|$)");

    @Nullable
    private final String literal;
    @Nullable
    private final String key;
    private final Object[] args;
    @Nullable
    private final String fallback;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    MutableComponent(@Nullable String literal, @Nullable String key, Object[] args, @Nullable String fallback) {
        this.literal = literal;
        this.key = key;
        this.args = args;
        this.fallback = fallback;
    }

    /** The translation key, or null for literal text. */
    @Nullable
    public String getKey() {
        return key;
    }

    @Override
    public Style getStyle() {
        return style;
    }

    @Override
    public List<Component> getSiblings() {
        // Returns a read-only view here, so adding to it throws UnsupportedOperationException; the
        // game hands out its own mutable sibling list.
        return Collections.unmodifiableList(siblings);
    }

    public MutableComponent setStyle(Style style) {
        this.style = style;
        return this;
    }

    public MutableComponent append(String text) {
        return append(Component.literal(text));
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent withStyle(Style newStyle) {
        return setStyle(newStyle);
    }

    public MutableComponent withStyle(UnaryOperator<Style> change) {
        return setStyle(change.apply(style));
    }

    public MutableComponent withStyle(ChatFormatting format) {
        return setStyle(style.applyFormat(format));
    }

    public MutableComponent withStyle(ChatFormatting... formats) {
        return setStyle(style.applyFormats(formats));
    }

    public MutableComponent withColor(int rgb) {
        return setStyle(style.withColor(rgb));
    }

    @Override
    public MutableComponent plainCopy() {
        return new MutableComponent(literal, key, args, fallback);
    }

    @Override
    public String getContentsString() {
        if (key == null) return literal;
        Language language = Language.getInstance();
        String format = fallback != null ? language.getOrDefault(key, fallback) : language.getOrDefault(key);
        return format(format);
    }

    /** Fills %s / %n$s (any letter type) from the args; a malformed pattern shows as it is, as vanilla. */
    private String format(String format) {
        StringBuilder out = new StringBuilder();
        Matcher m = FORMAT.matcher(format);
        int last = 0;
        int next = 0;
        while (m.find()) {
            String between = format.substring(last, m.start());
            if (between.indexOf('%') >= 0) return format;
            out.append(between);
            last = m.end();
            // Any letter here is filled with the argument's text, so "%d" gets its argument; the
            // game accepts only s and shows such a pattern as it is.
            String type = m.group(2);
            if (type.equals("%") && m.group(1) == null) {
                out.append('%');
                continue;
            }
            if (type.isEmpty() || type.equals("%")) return format;
            int index = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
            if (index < 0 || index >= args.length) return format;
            Object arg = args[index];
            out.append(arg instanceof Component c ? c.getString() : String.valueOf(arg));
        }
        // A '%' the pattern did not match (e.g. "%.1f") makes the whole pattern unformattable.
        String rest = format.substring(last);
        if (rest.indexOf('%') >= 0) return format;
        return out.append(rest).toString();
    }

    @Override
    public boolean equals(Object o) {
        // The fallback text takes no part in equality or the hash here, while the game's
        // translatable contents compare it.
        return o instanceof MutableComponent c && java.util.Objects.equals(c.literal, literal) && java.util.Objects.equals(c.key, key)
                && Arrays.equals(c.args, args) && c.style.equals(style) && c.siblings.equals(siblings);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(literal, key, Arrays.hashCode(args), style, siblings);
    }

    @Override
    public String toString() {
        return getString();
    }
}
