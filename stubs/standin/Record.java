// Stand-in host machinery: lists of what the game would have played, drawn or said, for tests and people to read.
package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Record {
    public static final List<String> SOUNDS = Collections.synchronizedList(new ArrayList<>());
    public static final List<String> PARTICLES = Collections.synchronizedList(new ArrayList<>());
    public static final List<String> EXPLOSIONS = Collections.synchronizedList(new ArrayList<>());
    public static final List<String> MESSAGES = Collections.synchronizedList(new ArrayList<>());
    /** GuiGraphics draws: "fill ...", "string ...", "blit ...", "tooltip ...". */
    public static final List<String> GUI = Collections.synchronizedList(new ArrayList<>());
    /** Jade tooltip lines added by client components. */
    public static final List<String> JADE = Collections.synchronizedList(new ArrayList<>());
    /** World rendering: block-entity renderers' models ("model <partial> facing <dir> at x y z, transforms"). */
    public static final List<String> RENDERS = Collections.synchronizedList(new ArrayList<>());
    /** Renderer, visual and colour-handler registrations etc. */
    public static final List<String> REGISTRATIONS = Collections.synchronizedList(new ArrayList<>());

    private Record() {}

    public static void clear() {
        SOUNDS.clear();
        PARTICLES.clear();
        EXPLOSIONS.clear();
        MESSAGES.clear();
        GUI.clear();
        JADE.clear();
        RENDERS.clear();
    }
}
