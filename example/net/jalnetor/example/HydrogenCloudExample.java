/*
 * Starts the host game, prints how many entries the mod put in each registry, places three
 * full-density hydrogen cells above the ground and reports the cloud once a second for ten
 * seconds. The host must be started before its level is read. Each report comes from cells(),
 * which scans a fixed box around the release point. The last non-empty scan is listed at the end.
 */
package net.jalnetor.example;

import java.util.Map;
import java.util.TreeMap;

import net.jalnetor.mod.Jalnetor;
import net.jalnetor.mod.api.GasProperties;
import net.jalnetor.mod.block.GasBlock;
import net.jalnetor.mod.registry.ModBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import standin.Host;

/** Starts the stand-in game with Jalnetor, lets a hydrogen cloud out above the ground and shows where the mod moves it. */
public final class HydrogenCloudExample {
    /**
     * Height taken as the grass surface; the scan box starts here, so gas that sinks below it is
     * not counted.
     */
    private static final int GROUND = 63;
    private static final int SPAN = 12;

    private HydrogenCloudExample() {}

    public static void main(String[] args) {
        Host.start();

        System.out.println("Jalnetor registered:");
        for (Registry<?> registry : Registry.all()) {
            long count = registry.keySet().stream().filter(id -> id.getNamespace().equals(Jalnetor.MOD_ID)).count();
            if (count > 0) System.out.printf("  %-28s %d%n", registry.key().location(), count);
        }

        ServerLevel level = Host.level();
        GasBlock hydrogen = ModBlocks.gasBlock("hydrogen");
        // With GROUND at 63 this is (8, 68, 8), five blocks up.
        BlockPos origin = new BlockPos(8, GROUND + 5, 8);
        BlockState full = hydrogen.defaultBlockState().setValue(GasBlock.DENSITY, GasProperties.MAX_DENSITY);
        level.setBlock(origin, full, Block.UPDATE_ALL);
        level.setBlock(origin.east(), full, Block.UPDATE_ALL);
        level.setBlock(origin.north(), full, Block.UPDATE_ALL);
        System.out.println();
        System.out.println("Let out hydrogen (density 7) at " + origin + ", " + origin.east() + ", " + origin.north()
                + ", " + (origin.getY() - GROUND) + " blocks above the grass.");

        // Keeps the latest non-empty scan, so the final listing still shows the cloud if every
        // cell is gone by t=10.
        Map<BlockPos, Integer> lastSeen = Map.of();
        int lastSecond = 0;
        for (int second = 0; second <= 10; second++) {
            // Second 0 reports the cloud before any tick; each later pass advances 20 ticks.
            if (second > 0) Host.tick(20);
            Map<BlockPos, Integer> cells = cells(level, hydrogen, origin);
            if (!cells.isEmpty()) {
                lastSeen = cells;
                lastSecond = second;
            }
            int total = cells.values().stream().mapToInt(Integer::intValue).sum();
            // Density-weighted height; three density-7 cells at y 68 give 1428 / 21 = 68.0.
            // Math.max keeps an empty scan from dividing by zero, giving 0.0.
            double meanY = cells.entrySet().stream().mapToDouble(e -> e.getKey().getY() * e.getValue()).sum() / Math.max(1, total);
            System.out.printf("t=%3ds  cells=%3d  total density=%3d  mean height=%.1f%n", second, cells.size(), total, meanY);
        }

        System.out.println();
        System.out.println("Hydrogen cells at t=" + lastSecond + "s, the last second any was left (x y z: density):");
        lastSeen.forEach((pos, d) -> System.out.println("  " + pos.getX() + " " + pos.getY() + " " + pos.getZ() + ": " + d));
    }

    /** Every cell holding hydrogen in a box around the release point, sorted by height then position. */
    private static Map<BlockPos, Integer> cells(ServerLevel level, GasBlock hydrogen, BlockPos origin) {
        // Ordered by y, then x, then z, so the listing runs bottom up.
        Map<BlockPos, Integer> out = new TreeMap<>((a, b) -> a.getY() != b.getY() ? Integer.compare(a.getY(), b.getY())
                : a.getX() != b.getX() ? Integer.compare(a.getX(), b.getX()) : Integer.compare(a.getZ(), b.getZ()));
        // For origin (8, 68, 8) this spans x and z from -4 to 20, and y from 63 up to the top
        // buildable layer.
        for (BlockPos pos : BlockPos.betweenClosed(origin.offset(-SPAN, -(origin.getY() - GROUND), -SPAN),
                new BlockPos(origin.getX() + SPAN, level.getMaxBuildHeight() - 1, origin.getZ() + SPAN))) {
            BlockState state = level.getBlockState(pos);
            // betweenClosed reuses one mutable position, so each key is copied before it is
            // stored.
            if (state.is(hydrogen)) out.put(pos.immutable(), state.getValue(GasBlock.DENSITY));
        }
        return out;
    }
}
