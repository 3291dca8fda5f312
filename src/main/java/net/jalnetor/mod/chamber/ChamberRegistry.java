package net.jalnetor.mod.chamber;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import net.jalnetor.mod.blockentity.ChamberRegulatorBlockEntity;
import net.jalnetor.mod.blockentity.ChamberValveBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

/**
 * Chamber valves and regulators, tracked per level so they don't have to be
 * found by walking. Also answers what the pressure is at a given point, by
 * scanning the chambers registered in the level.
 */
public final class ChamberRegistry {

    /**
     * Weak keys let a level's entry go once the level is no longer referenced. Copy-on-write lists
     * let readers iterate without the lock that add and remove take.
     */
    private static final Map<Level, CopyOnWriteArrayList<ChamberValveBlockEntity>> BY_LEVEL
            = new WeakHashMap<>();

    /** The chamber regulators, per level. */
    private static final Map<Level, CopyOnWriteArrayList<ChamberRegulatorBlockEntity>> REGULATORS
            = new WeakHashMap<>();

    private ChamberRegistry() {
    }

    public static synchronized void add(Level level, ChamberValveBlockEntity valve) {
        // addIfAbsent keeps a valve registered twice from appearing twice.
        BY_LEVEL.computeIfAbsent(level, l -> new CopyOnWriteArrayList<>()).addIfAbsent(valve);
    }

    public static synchronized void remove(Level level, ChamberValveBlockEntity valve) {
        CopyOnWriteArrayList<ChamberValveBlockEntity> list = BY_LEVEL.get(level);
        if (list != null) list.remove(valve);
    }

    /**
     * This returns a read-only view of the live list, so later adds and removes show through it.
     */
    public static List<ChamberValveBlockEntity> in(Level level) {
        CopyOnWriteArrayList<ChamberValveBlockEntity> list = BY_LEVEL.get(level);
        return list == null ? List.of() : Collections.unmodifiableList(list);
    }

    /**
     * Pressure at {@code pos}: the chamber's when it is inside one, 1 bar
     * otherwise.
     */
    public static float pressureAt(Level level, BlockPos pos) {
        ChamberValveBlockEntity valve = valveAt(level, pos);
        // Outside every sealed chamber, the pressure reads 1 bar.
        return valve == null ? 1.0f : valve.chamberBar();
    }

    /**
     * The valve of the chamber containing {@code pos}, if any.
     * Sealed chambers only.
     */
    public static ChamberValveBlockEntity valveAt(Level level, BlockPos pos) {
        // Every registered valve is scanned in order. If chambers overlap, the first registered
        // one that contains the position wins.
        for (ChamberValveBlockEntity valve : in(level)) {
            // A removed valve stays in the list until remove() is called, so it is skipped here.
            if (valve.isRemoved()) continue;
            ChamberScan scan = valve.chamber();
            if (scan.sealed() && scan.contains(pos)) return valve;
        }
        return null;
    }

    // -----------------------------------------------------------------------
    // Chamber regulators
    // -----------------------------------------------------------------------

    public static synchronized void addRegulator(Level level, ChamberRegulatorBlockEntity reg) {
        REGULATORS.computeIfAbsent(level, l -> new CopyOnWriteArrayList<>()).addIfAbsent(reg);
    }

    public static synchronized void removeRegulator(Level level, ChamberRegulatorBlockEntity reg) {
        CopyOnWriteArrayList<ChamberRegulatorBlockEntity> list = REGULATORS.get(level);
        if (list != null) list.remove(reg);
    }

    /**
     * The lowest setpoint among the regulators connected to {@code valve}.
     * Negative when no regulator caps the chamber.
     */
    public static float setpointFor(ChamberValveBlockEntity valve) {
        Level level = valve.getLevel();
        if (level == null) return -1f;
        CopyOnWriteArrayList<ChamberRegulatorBlockEntity> list = REGULATORS.get(level);
        if (list == null) return -1f;
        float lowest = Float.MAX_VALUE;
        for (ChamberRegulatorBlockEntity reg : list) {
            // Regulators are matched to the valve by identity.
            if (reg.isRemoved() || reg.valve() != valve) continue;
            lowest = Math.min(lowest, reg.setpoint());
        }
        // -1 means no live regulator points at this valve.
        return lowest == Float.MAX_VALUE ? -1f : lowest;
    }

    /** Read-only view of the levels that have had valves registered. */
    public static Set<Level> levels() {
        // Keys can drop out of this view as levels are collected.
        return Collections.unmodifiableSet(BY_LEVEL.keySet());
    }
}
