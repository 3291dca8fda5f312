// Stand-in for Minecraft's PlayerAdvancements, holding only what Jalnetor uses.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

/** One player's progress on each advancement; completing one is announced (recorded) when it has a title. */
public class PlayerAdvancements {
    private final ServerAdvancementManager manager;
    private final ServerPlayer player;
    private final Map<ResourceLocation, AdvancementProgress> progress = new LinkedHashMap<>();

    public PlayerAdvancements(ServerAdvancementManager manager, ServerPlayer player) {
        this.manager = manager;
        this.player = player;
    }

    public AdvancementProgress getOrStartProgress(AdvancementHolder holder) {
        AdvancementProgress found = progress.computeIfAbsent(holder.id(), id -> new AdvancementProgress());
        found.update(holder.value().requirements());
        return found;
    }

    public boolean award(AdvancementHolder holder, String criterion) {
        AdvancementProgress found = getOrStartProgress(holder);
        boolean wasDone = found.isDone();
        if (!found.grantProgress(criterion)) {
            return false;
        }
        // No rewards are granted and no announce flag or game rule is checked here; the game
        // grants the rewards and announces only when the display and the rule allow it.
        if (!wasDone && found.isDone()) {
            holder.value().title().ifPresent(title -> standin.Record.MESSAGES.add(player.getScoreboardName()
                    + " has made the advancement [" + title.getString() + "]"));
        }
        return true;
    }

    /** Host/tests: whether the advancement with this id is done. */
    public boolean isDone(ResourceLocation id) {
        AdvancementHolder holder = manager.get(id);
        return holder != null && getOrStartProgress(holder).isDone();
    }
}
