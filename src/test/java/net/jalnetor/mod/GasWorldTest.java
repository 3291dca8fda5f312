/*
 * Covers gas behaviour in the world: movement, venting under open sky, gas-to-gas reactions,
 * ignition, freezing and corrosion of nearby blocks, and effects on players and mobs. The config
 * sets mutation rarity to 1 and gives helium sky dissipation. Tests share the server level L,
 * place blocks directly with setBlock at their own coordinates, advance ticks, and read the world
 * back with cells() and total(), which sum the densities of one gas.
 */
package net.jalnetor.mod;

import static org.junit.jupiter.api.Assertions.*;

import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;

import net.jalnetor.mod.block.GasBlock;
import net.jalnetor.mod.registry.ModBlocks;
import net.jalnetor.mod.registry.ModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Host;

class GasWorldTest {
    /**
     * Set once in start() and used by every helper and test.
     */
    static ServerLevel L;

    @BeforeAll
    static void start() throws Exception {
        TestConfig.start("[mutations]\nrarity = 1\n[gases.helium]\nsky_dissipation = 1\n");
        L = Host.level();
    }

    /**
     * Block state of the named gas at density d; the tests use values from 1 to 7.
     */
    static BlockState gas(String id, int d) {
        return ModBlocks.gasBlock(id).defaultBlockState().setValue(GasBlock.DENSITY, d);
    }

    /** Stone walls around the box lo..hi, filled with {@code in}. */
    static void room(BlockPos lo, BlockPos hi, BlockState in) {
        // Walks the box grown by one on every side. Cells inside lo..hi inclusive get in and the
        // one-thick shell gets stone, so the space is closed on all six sides.
        for (BlockPos p : BlockPos.betweenClosed(lo.offset(-1, -1, -1), hi.offset(1, 1, 1))) {
            boolean inside = p.getX() >= lo.getX() && p.getX() <= hi.getX() && p.getY() >= lo.getY()
                    && p.getY() <= hi.getY() && p.getZ() >= lo.getZ() && p.getZ() <= hi.getZ();
            L.setBlock(p, inside ? in : Blocks.STONE.defaultBlockState(), 3);
        }
    }

    /**
     * Maps each cell in lo..hi holding the named gas to its density. immutable() is needed because
     * betweenClosed hands out one reused mutable position.
     */
    static Map<BlockPos, Integer> cells(String id, BlockPos lo, BlockPos hi) {
        Map<BlockPos, Integer> out = new HashMap<>();
        for (BlockPos p : BlockPos.betweenClosed(lo, hi)) {
            BlockState s = L.getBlockState(p);
            if (s.is(ModBlocks.gasBlock(id))) out.put(p.immutable(), s.getValue(GasBlock.DENSITY));
        }
        return out;
    }

    /**
     * Sum of the gas's densities within a cube of radius r around c, so r = 2 covers a 5×5×5 box.
     */
    static int total(String id, BlockPos c, int r) {
        return cells(id, c.offset(-r, -r, -r), c.offset(r, r, r)).values().stream().mapToInt(i -> i).sum();
    }

    /** Hydrogen let out in a closed stone room rises and spreads along the ceiling keeping its density; CO2 sinks. */
    @Test
    void cloudsRiseSpreadAndSink() {
        BlockPos lo = new BlockPos(100, 70, 100), hi = lo.offset(6, 3, 6), co2 = new BlockPos(100, 70, 120);
        room(lo, hi, Blocks.AIR.defaultBlockState());
        // Hydrogen starts on the floor in the middle of the 7×4×7 room. After 60 ticks its total
        // density must still be 7, spread over more than one cell, and every cell must sit on the
        // top layer at y 73.
        L.setBlock(lo.offset(3, 0, 3), gas("hydrogen", 7), 3);
        room(co2, co2.above(3), Blocks.AIR.defaultBlockState());
        // Carbon dioxide starts at the top of a 1×4 column and must end as a single cell at the
        // bottom one, co2.
        L.setBlock(co2.above(3), gas("carbon_dioxide", 1), 3);
        Host.tick(60);
        Map<BlockPos, Integer> h = cells("hydrogen", lo, hi);
        assertEquals(7, h.values().stream().mapToInt(i -> i).sum(), h.toString());
        assertTrue(h.size() > 1 && h.keySet().stream().allMatch(p -> p.getY() == hi.getY()), h.toString());
        assertEquals(1, cells("carbon_dioxide", co2, co2).size());
    }

    /** Under open sky a moving cloud loses each unit it vents (GasBehaviour re-reads its state) and thins away. */
    @Test
    void openCloudThinsAway() {
        BlockPos p = new BlockPos(200, 80, 100);
        L.setBlock(p, gas("helium", 7), 3);
        Host.tick(3);
        // Three ticks in open air take the helium's total within two blocks from 7 to 6, one unit
        // vented. Sixty more ticks leave none within 12.
        assertEquals(6, total("helium", p, 2));
        Host.tick(60);
        assertEquals(0, total("helium", p, 12));
    }

    /** Methane meeting hydrogen turns both cells into fusmog at the higher density; hydrogen meeting oxygen explodes. */
    @Test
    void reactions() {
        BlockPos p = new BlockPos(300, 80, 100), q = p.south(30);
        L.setBlock(p, gas("methane", 3), 3);
        L.setBlock(p.east(), gas("hydrogen", 5), 3);
        L.setBlock(q, gas("oxygen", 2), 3);
        L.setBlock(q.east(), gas("hydrogen", 2), 3);
        Host.tick(2);
        // Methane 3 and hydrogen 5 meet. Both cells become fusmog at the higher density 5, and no
        // other fusmog appears from p.west() to p.east(2).
        assertEquals(Map.of(p, 5, p.east(), 5), cells("fusmog", p.west(), p.east(2)));
        // Explosions are matched as text. q is (300, 80, 130), so the centre of q.east() is 301.50
        // 80.50 130.50.
        assertTrue(Host.explosions().stream().anyMatch(e -> e.contains(" 301.50 80.50 130.50 power=4.00")));
        assertEquals(0, total("hydrogen", q, 3) + total("oxygen", q, 3));
    }

    /** Explosive gas by fire explodes by density, twice as hard beside an oxidiser; ammonia burns; CO2 puts fire out. */
    @Test
    void ignition() {
        BlockPos a = new BlockPos(400, 80, 100), b = a.south(30), c = a.south(60), e = a.south(90);
        BlockState fire = Blocks.FIRE.defaultBlockState();
        L.setBlock(a, gas("methane", 7), 3);
        L.setBlock(b, gas("acetylene", 1), 3);
        L.setBlock(b.west(), gas("oxygen", 1), 3);
        L.setBlock(c, gas("ammonia", 4), 3);
        L.setBlock(e, gas("carbon_dioxide", 1), 3);
        // Fire is placed east of each gas cell.
        Stream.of(a, b, c, e).forEach(p -> L.setBlock(p.east(), fire, 3));
        Host.tick(6);
        // Methane at density 7 explodes at a's centre with power 3.50 and fire; the density-1
        // acetylene beside oxygen at b gives power 2.29.
        assertTrue(Host.explosions().stream().anyMatch(x -> x.contains(" 400.50 80.50 100.50 power=3.50 fire=true")));
        assertTrue(Host.explosions().stream().anyMatch(x -> x.contains(" 400.50 80.50 130.50 power=2.29")));
        // Ammonia leaves fire in its own cell, and the fire beside the carbon dioxide becomes air.
        assertTrue(L.getBlockState(c).is(Blocks.FIRE));
        assertTrue(L.getBlockState(e.east()).isAir());
    }

    /** CO2 at density 7 beside ice becomes dry ice, cryomist freezes water, rustbreath weathers copper. */
    @Test
    void condensingFreezingCorrosion() {
        BlockPos p = new BlockPos(500, 80, 100), w = p.south(30), q = p.south(60);
        L.setBlock(p.below(), Blocks.ICE.defaultBlockState(), 3);
        L.setBlock(p, gas("carbon_dioxide", 7), 3);
        // Builds a sealed 1×2 water column, then replaces its upper cell with cryomist, so the
        // water below must freeze to ice.
        room(w.below(), w, Blocks.WATER.defaultBlockState());
        L.setBlock(w, gas("cryomist", 3), 3);
        room(q, q.above(), Blocks.AIR.defaultBlockState());
        Direction[] sides = {Direction.DOWN, Direction.NORTH, Direction.SOUTH, Direction.EAST, Direction.WEST};
        // Copper replaces the stone on the floor and the four sides of the lower cell. After 320
        // more ticks, at least one of those five must no longer be a plain copper block.
        for (Direction d : sides) L.setBlock(q.relative(d), Blocks.COPPER_BLOCK.defaultBlockState(), 3);
        L.setBlock(q, gas("rustbreath", 4), 3);
        Host.tick(6);
        assertTrue(L.getBlockState(p).is(ModBlocks.DRY_ICE.get()));
        assertTrue(L.getBlockState(w.below()).is(Blocks.ICE));
        Host.tick(320);
        assertTrue(Stream.of(sides).anyMatch(d -> !L.getBlockState(q.relative(d)).is(Blocks.COPPER_BLOCK)));
    }

    /** A player standing in dense voidbreath is thrown elsewhere and earns "displaced". */
    @Test
    void displaced() {
        BlockPos p = new BlockPos(600, 64, 100);
        // Fills a sealed 1×2 room with voidbreath at full density. distanceToSqr over 1 means the
        // player ends more than one block from the start.
        room(p, p.above(), gas("voidbreath", 7));
        ServerPlayer pl = Host.player();
        pl.teleportTo(600.5, 64, 100.5);
        Host.tick(40);
        assertTrue(pl.distanceToSqr(600.5, 64, 100.5) > 1);
        assertTrue(pl.getAdvancements().isDone(Jalnetor.loc("displaced")));
    }

    /** A zombie in SO2 is hurt and poisoned; a masked player is not and the mask wears; glimmergas mutates a zombie. */
    @Test
    void contact() {
        BlockPos z = new BlockPos(700, 70, 100), m = z.south(4), g = z.south(8);
        // Three sealed 1×2 rooms 4 blocks apart on z: sulfur dioxide for a zombie, sulfur dioxide
        // for the masked player, and glimmergas for a second zombie.
        room(z, z.above(), gas("sulfur_dioxide", 7));
        room(m, m.above(), gas("sulfur_dioxide", 7));
        room(g, g.above(), gas("glimmergas", 7));
        Zombie hurt = zombie(z), mutant = zombie(g);
        ServerPlayer pl = Host.player();
        pl.setItemSlot(EquipmentSlot.HEAD, new ItemStack(ModItems.GAS_MASK.get()));
        pl.teleportTo(m.getX() + 0.5, m.getY(), m.getZ() + 0.5);
        float health = pl.getHealth();
        Host.tick(40);
        assertTrue(hurt.getHealth() < hurt.getMaxHealth() && hurt.hasEffect(MobEffects.POISON));
        // The poisoned zombie must have no custom name, while the glimmergas one must gain one.
        assertFalse(hurt.hasCustomName());
        assertTrue(pl.getHealth() == health && !pl.hasEffect(MobEffects.POISON));
        assertTrue(pl.getItemBySlot(EquipmentSlot.HEAD).getDamageValue() > 0);
        assertTrue(mutant.hasCustomName() && pl.getAdvancements().isDone(Jalnetor.loc("mutation")));
    }

    /**
     * Spawns a zombie centred on the block's x and z, standing at its y.
     */
    static Zombie zombie(BlockPos p) {
        Zombie z = new Zombie(L);
        z.moveTo(p.getX() + 0.5, p.getY(), p.getZ() + 0.5);
        L.addFreshEntity(z);
        return z;
    }

    /** Dry ice in the open sublimates into carbon dioxide. */
    @Test
    void dryIceSublimates() {
        BlockPos lo = new BlockPos(800, 70, 96);
        // A 16×16 layer of dry ice from x 800 and z 96 covers exactly one chunk. After 100 ticks
        // some carbon dioxide must appear between 6 below the layer and the layer itself.
        for (BlockPos p : BlockPos.betweenClosed(lo, lo.offset(15, 0, 15))) L.setBlock(p, ModBlocks.DRY_ICE.get().defaultBlockState(), 3);
        Host.tick(100);
        assertFalse(cells("carbon_dioxide", lo.below(6), lo.offset(15, 0, 15)).isEmpty());
    }
}
