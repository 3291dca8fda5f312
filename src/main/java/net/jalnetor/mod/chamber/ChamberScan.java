package net.jalnetor.mod.chamber;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.jalnetor.mod.block.DryIceBlock;
import net.jalnetor.mod.block.GasBlock;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/**
 * The result of flood-filling air out from a valve to find its chamber.
 */
public record ChamberScan(
        ChamberScan.Result result,
        Set<Long> interior,
        float wallBar,
        Direction inside,
        AABB bounds) {

    public enum Result {
        /** The fill closed on itself — these positions are a real chamber. */
        SEALED,
        /** The fill ran past the volume limit or into unloaded chunks: no chamber. */
        OPEN,
        /** No passable block next to the valve at all. */
        NO_ROOM
    }

    /**
     * A single shared NO_ROOM result, with no interior, bounds or side.
     */
    private static final ChamberScan NONE = new ChamberScan(Result.NO_ROOM, Set.of(), 0f, null, null);

    public static ChamberScan none() {
        return NONE;
    }

    public boolean sealed() {
        return result == Result.SEALED;
    }

    public int volume() {
        return interior.size();
    }

    public boolean contains(BlockPos pos) {
        return interior.contains(pos.asLong());
    }

    /**
     * Flood-fill the passable cells reachable from the sides of the valve at
     * {@code origin}, trying {@code pointing} first. The first sealed fill is
     * the chamber.
     */
    public static ChamberScan scan(Level level, BlockPos origin, int limit, Direction pointing) {
        boolean anyAir = false;
        for (Direction d : order(pointing)) {
            BlockPos start = origin.relative(d);
            // Unloaded or non-passable sides are not tried.
            if (!level.isLoaded(start) || !passable(level, start, level.getBlockState(start))) {
                continue;
            }
            anyAir = true;
            // Each side is filled on its own. Sides that open into the same space refill the same
            // cells before a later one can be tried.
            ChamberScan candidate = fill(level, start, limit, d);
            if (candidate.sealed()) {
                return candidate;
            }
        }
        // OPEN means at least one side had room but none of them closed. NO_ROOM means no side had
        // room.
        return anyAir ? new ChamberScan(Result.OPEN, Set.of(), 0f, null, null) : NONE;
    }

    private static Iterable<Direction> order(Direction pointing) {
        if (pointing == null) return List.of(Direction.values());
        // The preferred side first, then the rest.
        List<Direction> dirs = new ArrayList<>(List.of(Direction.values()));
        dirs.remove(pointing);
        dirs.add(0, pointing);
        return dirs;
    }

    private static ChamberScan fill(Level level, BlockPos start, int limit, Direction inside) {
        Set<Long> filled = new HashSet<>();
        Deque<BlockPos> frontier = new ArrayDeque<>();
        // The chamber is rated by the weakest wall block touched. This is 0 if no wall was met.
        float shell = Float.MAX_VALUE;
        int lx = start.getX();
        int ly = start.getY();
        int lz = start.getZ();
        int hx = lx;
        int hy = ly;
        int hz = lz;

        filled.add(start.asLong());
        frontier.add(start);

        while (!frontier.isEmpty()) {
            BlockPos cell = frontier.removeFirst();
            if (cell.getX() < lx) lx = cell.getX();
            if (cell.getY() < ly) ly = cell.getY();
            if (cell.getZ() < lz) lz = cell.getZ();
            if (cell.getX() > hx) hx = cell.getX();
            if (cell.getY() > hy) hy = cell.getY();
            if (cell.getZ() > hz) hz = cell.getZ();

            for (Direction d : Direction.values()) {
                BlockPos next = cell.relative(d);
                if (filled.contains(next.asLong())) continue;

                // A single unloaded neighbour makes the whole fill OPEN.
                if (!level.isLoaded(next)) {
                    // The chamber reaches outside what is loaded — treat it as
                    // open rather than guessing the rest of it.
                    return new ChamberScan(Result.OPEN, Set.of(), 0f, inside, null);
                }

                BlockState state = level.getBlockState(next);
                if (!passable(level, next, state)) {
                    // The valve's own block is rated here too when it is not passable.
                    shell = Math.min(shell, ChamberWalls.ratingOf(state));
                    continue;
                }

                // The check comes before adding, so a sealed interior holds at most limit cells,
                // counting the start.
                if (filled.size() >= limit) {
                    return new ChamberScan(Result.OPEN, Set.of(), 0f, inside, null);
                }
                filled.add(next.asLong());
                frontier.add(next);
            }
        }

        // The +1 makes the box cover the far blocks. For example, cells 0..2 on an axis span 0 to
        // 3.
        AABB bounds = new AABB(lx, ly, lz, hx + 1, hy + 1, hz + 1);
        return new ChamberScan(Result.SEALED, Collections.unmodifiableSet(filled),
                shell == Float.MAX_VALUE ? 0f : shell, inside, bounds);
    }

    /** Air, gas, dry ice (the chamber's contents) and anything without a full collision shape is not a wall. */
    private static boolean passable(Level level, BlockPos pos, BlockState state) {
        // Slabs, fences and other partial blocks count as open space, so they never seal a
        // chamber.
        return state.isAir()
                || state.getBlock() instanceof GasBlock
                || state.getBlock() instanceof DryIceBlock
                || !state.isCollisionShapeFullBlock(level, pos);
    }
}
