// Stand-in for NeoForge's LevelTickEvent, holding only what Jalnetor uses.
package net.neoforged.neoforge.event.tick;

import java.util.function.BooleanSupplier;

import net.minecraft.world.level.Level;
import net.neoforged.neoforge.event.level.LevelEvent;

/** Posted on the game bus before (Pre) and after (Post) a level ticks. */
public abstract class LevelTickEvent extends LevelEvent {
    private final BooleanSupplier hasTime;

    protected LevelTickEvent(BooleanSupplier hasTime, Level level) {
        super(level);
        this.hasTime = hasTime;
    }

    @Override
    public Level getLevel() {
        return (Level) super.getLevel();
    }

    public static class Pre extends LevelTickEvent {
        public Pre(BooleanSupplier hasTime, Level level) {
            super(hasTime, level);
        }
    }

    public static class Post extends LevelTickEvent {
        public Post(BooleanSupplier hasTime, Level level) {
            super(hasTime, level);
        }
    }
}
