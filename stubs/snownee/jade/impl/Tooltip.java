// Stand-in for Jade's Tooltip, holding only what Jalnetor uses: lines of components, read back as plain text.
package snownee.jade.impl;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import snownee.jade.api.ITooltip;

public class Tooltip implements ITooltip {
    private final List<List<Component>> lines = new ArrayList<>();

    @Override
    public void add(Component component) {
        lines.add(new ArrayList<>(List.of(component)));
    }

    @Override
    public void append(Component component) {
        if (lines.isEmpty()) {
            add(component);
        } else {
            lines.get(lines.size() - 1).add(component);
        }
    }

    /** Each line as plain text. */
    public List<String> plainLines() {
        List<String> out = new ArrayList<>(lines.size());
        for (List<Component> line : lines) {
            StringBuilder sb = new StringBuilder();
            line.forEach(c -> sb.append(c.getString()));
            out.add(sb.toString());
        }
        return out;
    }
}
