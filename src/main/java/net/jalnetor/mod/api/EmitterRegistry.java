/*
 * Static store of gas emitters, kept both as one list in registration order and grouped per source
 * block for fast lookups.
 */
package net.jalnetor.mod.api;

import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.level.block.Block;

/**
 * Every registered gas emitter, also indexed by its source block.
 */
public final class EmitterRegistry {

    /**
     * Identity map: blocks are matched by reference, not by equals, and registering the same
     * emitter twice lists it twice.
     */
    private static final Map<Block, List<GasEmitter>> BY_BLOCK = new IdentityHashMap<>();
    private static final List<GasEmitter> ALL = new ArrayList<>();

    private EmitterRegistry() {
    }

    public static void register(GasEmitter emitter) {
        BY_BLOCK.computeIfAbsent(emitter.source(), key -> new ArrayList<>()).add(emitter);
        ALL.add(emitter);
    }

    public static List<GasEmitter> forBlock(Block block) {
        // A block with no emitters gets an empty immutable list, never null.
        return BY_BLOCK.getOrDefault(block, List.of());
    }

    public static Collection<GasEmitter> all() {
        return ALL;
    }

    public static boolean isEmpty() {
        return ALL.isEmpty();
    }
}
