// Stand-in for Minecraft's DamageSource, holding only what Jalnetor uses.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

/** A kind of harm (its vanilla damage-type id) and who caused it. */
public class DamageSource {
    private final String msgId;
    private final boolean bypassesArmor;
    /**
     * Unreadable in this stub; Minecraft returns these from getEntity() and getDirectEntity().
     */
    @Nullable
    private final Entity causingEntity;
    @Nullable
    private final Entity directEntity;

    public DamageSource(String msgId, boolean bypassesArmor, @Nullable Entity directEntity, @Nullable Entity causingEntity) {
        this.msgId = msgId;
        this.bypassesArmor = bypassesArmor;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
    }

    public String getMsgId() {
        return msgId;
    }

    /** Stands in for {@code is(DamageTypeTags.BYPASSES_ARMOR)}. */
    public boolean bypassesArmor() {
        return bypassesArmor;
    }

    @Override
    public String toString() {
        return "DamageSource (" + msgId + ")";
    }
}
