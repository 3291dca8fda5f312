/*
 * Exercises sealed pressure chambers end to end in one shared server world. The config rechecks a
 * seal every five ticks and sets each bar to cost 250 mb per enclosed cell. Each test builds a
 * small room with room(), fed through a powered chamber valve in the east wall. It loads gas from
 * canisters with unload(), advances ticks, and then checks the valve's seal, volume and pressure
 * along with what happened to blocks, items, the player and advancements. Every test shares the
 * player and world, so each builds at its own x coordinate and teleports the player first.
 */
package net.jalnetor.mod;

import static org.junit.jupiter.api.Assertions.*;

import net.jalnetor.mod.advancement.JalnetorAdvancements;
import net.jalnetor.mod.block.GasBlock;
import net.jalnetor.mod.blockentity.ChamberRegulatorBlockEntity;
import net.jalnetor.mod.blockentity.ChamberValveBlockEntity;
import net.jalnetor.mod.item.GasCanisterItem;
import net.jalnetor.mod.registry.ModBlocks;
import net.jalnetor.mod.registry.ModFluids;
import net.jalnetor.mod.registry.ModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.capabilities.Capabilities;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Host;

class ChamberTest {
    @BeforeAll
    static void start() throws Exception {
        // The config text is loaded once before all tests. Its 250 mb per bar per block scale is
        // what turns canister amounts into the bar readings asserted below.
        TestConfig.start("[chamber]\nrecheck_ticks = 5\nmb_per_bar_per_block = 250\nfill_rate = 1000\nleak_rate = 0.001\n");
    }

    /**
     * Builds a room on the cell floor, height cells tall. walls gives one block per side per layer
     * in east, west, south, north order, so walls[y * 4 + i] is side i of layer y and walls[0]
     * must be the valve at floor.east(). A single stone roof block is then placed, and the valve
     * is offered 50 × 2000 FE through its top face before its block entity is returned.
     */
    static ChamberValveBlockEntity room(BlockPos floor, int height, Block... walls) {
        Direction[] sides = {Direction.EAST, Direction.WEST, Direction.SOUTH, Direction.NORTH};
        for (int y = 0; y < height; y++)
            for (int i = 0; i < 4; i++) Host.placeBlock(floor.above(y).relative(sides[i]), walls[y * 4 + i]);
        // The roof cell floor.above(height) is filled by the player clicking the south face of a
        // stone ledge north of it, so it goes through normal item placement.
        BlockPos ledge = floor.above(height).north();
        Host.placeBlock(ledge, Blocks.STONE);
        Host.player().setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Blocks.STONE));
        Host.useItemOn(ledge, Direction.SOUTH);
        BlockPos valve = floor.east();
        var energy = Host.level().getCapability(Capabilities.EnergyStorage.BLOCK, valve, Direction.UP);
        // receiveEnergy is called with simulate false, so each of the 50 offers really stores
        // energy, up to whatever the valve accepts.
        for (int i = 0; i < 50; i++) energy.receiveEnergy(2000, false);
        return (ChamberValveBlockEntity) Host.level().getBlockEntity(valve);
    }

    /**
     * Fills a fresh canister with mb millibuckets of the named gas's source fluid, puts it in the
     * main hand and uses it on the valve's top face; this is how gas enters every chamber here.
     */
    static void unload(BlockPos valve, String gas, int mb) {
        ItemStack can = new ItemStack(ModItems.GAS_CANISTER.get());
        GasCanisterItem.store(can, ModFluids.source(gas), mb);
        Host.player().setItemInHand(InteractionHand.MAIN_HAND, can);
        Host.useItemOn(valve, Direction.UP);
    }

    /**
     * True once the test player has finished the named mod advancement, looked up on the running
     * server.
     */
    static boolean done(String advancement) {
        return Host.player().getAdvancements()
                .getOrStartProgress(JalnetorAdvancements.find(Host.server(), advancement)).isDone();
    }

    /** A glass-and-stone room seals, fills to the regulator's setpoint, crushes who is inside, and breaching it releases what it held. */
    @Test
    void chamberSealsFillsCrushesAndBreaches() {
        BlockPos floor = new BlockPos(20, 64, 0);
        Block stone = Blocks.STONE, glass = Blocks.GLASS;
        Host.player().teleportTo(20.5, 64, 0.5);
        // Height 2 takes eight wall entries. Layer 0 is valve, regulator, glass and stone; layer 1
        // is stone, stone, glass and stone. The sealed space is the floor cell and the one above
        // it, matching the expected volume of 2.
        ChamberValveBlockEntity valve = room(floor, 2, ModBlocks.CHAMBER_VALVE.get(), ModBlocks.CHAMBER_REGULATOR.get(),
                glass, stone, stone, stone, glass, stone);
        unload(valve.getBlockPos(), "nitrogen", 4000);
        unload(valve.getBlockPos(), "nitrogen", 4000);
        // Five ticks is one recheck interval from the config, which is all that passes before the
        // seal and volume are asserted.
        Host.tick(5);
        assertTrue(valve.chamber().sealed());
        assertEquals(2, valve.chamber().volume());
        assertTrue(done("chamber_sealed"));
        float health = Host.player().getHealth();
        Host.tick(60);
        // 8000 mb over two cells at 500 mb per bar would be 16 bar, so the 10 bar reading shows
        // the pressure being held at the regulator's setpoint; the player inside must have lost
        // health by now.
        assertEquals(10f, valve.chamberBar(), 0.05f);
        assertTrue(Host.player().getHealth() < health);
        // The player is moved 80 blocks south, well outside the scan box below, before the glass
        // at floor.south() is broken.
        Host.player().teleportTo(20.5, 64, 80.5);
        Host.breakBlock(floor.south());
        // Ticks at most ten times, stopping as soon as the valve reports the chamber unsealed.
        for (int i = 0; i < 10 && valve.chamber().sealed(); i++) Host.tick(1);
        int released = 0;
        // Scans a box around the room and converts each released nitrogen cell's density back to
        // millibuckets at 1000 mb per 7 density, truncated per cell. The sum must come to exactly
        // 4000.
        for (BlockPos p : BlockPos.betweenClosed(floor.offset(-2, -2, -3), floor.offset(4, 3, 3)))
            if (Host.level().getBlockState(p).getBlock() instanceof GasBlock g && g.gas().id().equals("nitrogen"))
                released += Host.level().getBlockState(p).getValue(GasBlock.DENSITY) * 1000 / 7;
        assertEquals(4000, released);
    }

    /** Iron ingots dropped into a sealed chamber of voidbreath above 10 bar become voidsteel ingots. */
    @Test
    void voidbreathTurnsIronIntoVoidsteel() {
        BlockPos floor = new BlockPos(-60, 64, 0);
        Block stone = Blocks.STONE;
        Host.player().teleportTo(-60.5, 64, 6.5);
        // The two ingots spawn at x -59.5, z 0.5, inside the floor cell at (-60, 64, 0), before
        // the walls go up around them.
        Host.level().addFreshEntity(new ItemEntity(Host.level(), -59.5, 64, 0.5, new ItemStack(Items.IRON_INGOT, 2)));
        ChamberValveBlockEntity valve = room(floor, 1, ModBlocks.CHAMBER_VALVE.get(), stone, stone, stone);
        // 4000 mb in a one-cell room at 250 mb per bar is 16 bar of voidbreath, clear of the
        // 10-bar threshold checked after 20 ticks.
        unload(valve.getBlockPos(), "voidbreath", 4000);
        Host.tick(20);
        assertTrue(valve.chamberBar() > 10);
        // Only item entities inside the floor cell's box are counted; no iron may remain, and both
        // ingots must have become voidsteel.
        Host.tick(420);
        var items = Host.level().getEntitiesOfClass(ItemEntity.class, new AABB(floor));
        var voidsteel = BuiltInRegistries.ITEM.get(Jalnetor.loc("voidsteel_ingot"));
        assertTrue(items.stream().noneMatch(e -> e.getItem().is(Items.IRON_INGOT)));
        assertEquals(2, items.stream().filter(e -> e.getItem().is(voidsteel)).mapToInt(e -> e.getItem().getCount()).sum());
        assertTrue(done("chamber_recipe"));
    }

    /** Dry ice in a sealed obsidian chamber is its contents, not its wall, and stays solid at 33 bar. */
    @Test
    void pressurisedChamberHoldsDryIce() {
        BlockPos floor = new BlockPos(-120, 64, 0);
        Block obsidian = Blocks.OBSIDIAN;
        Host.player().teleportTo(-120.5, 64, 6.5);
        // The floor cell itself holds the dry ice, with obsidian beneath it. Once the stone roof
        // from room() is overwritten at floor.above(), every face but the valve is obsidian.
        Host.level().setBlock(floor, ModBlocks.DRY_ICE.get().defaultBlockState(), 3);
        Host.level().setBlock(floor.below(), obsidian.defaultBlockState(), 3);
        ChamberValveBlockEntity valve = room(floor, 1, ModBlocks.CHAMBER_VALVE.get(), obsidian, obsidian, obsidian);
        Host.level().setBlock(floor.above(), obsidian.defaultBlockState(), 3);
        unload(valve.getBlockPos(), "carbon_dioxide", 4000);
        unload(valve.getBlockPos(), "carbon_dioxide", 4000);
        Host.tick(20);
        // The limit equals obsidian's 45-bar rating, showing the dry ice was not counted as wall.
        assertEquals(45f, valve.wallLimit());
        assertTrue(valve.chamberBar() > 25);
        // A random tick is forced directly instead of waited for, and the block must still be dry
        // ice under more than 25 bar.
        Host.level().getBlockState(floor).randomTick(Host.level(), floor, Host.level().getRandom());
        assertTrue(Host.level().getBlockState(floor).is(ModBlocks.DRY_ICE.get()));
    }

    /** A chamber pumped down by a redstone signal boils its water into steam, and the water is gone. */
    @Test
    void vacuumBoilsWaterAway() {
        BlockPos floor = new BlockPos(-180, 64, 0);
        Block stone = Blocks.STONE;
        Host.player().teleportTo(-180.5, 64, 6.5);
        Host.level().setBlock(floor, Blocks.WATER.defaultBlockState(), 3);
        ChamberValveBlockEntity valve = room(floor, 1, ModBlocks.CHAMBER_VALVE.get(), stone, stone, stone);
        // The redstone block sits against the valve's east face. Once powered, the valve pumps the
        // chamber down, and the boiled water must end up as 1000 mb in the valve's first tank.
        Host.level().setBlock(floor.east(2), Blocks.REDSTONE_BLOCK.defaultBlockState(), 3);
        Host.tick(70);
        assertTrue(Host.level().getBlockState(floor).isAir());
        assertEquals(1000, valve.tank(0).getFluidAmount());
    }

    /** Pumping a chamber down, or bleeding it through a regulator set to 0 bar, gives back only the gas let in, not the air. */
    @Test
    void drainingReturnsOnlyTheGasLetIn() {
        Block stone = Blocks.STONE;
        // Runs twice. At x -240 the west wall is stone; at x -300 it is a regulator, the only case
        // where the block entity at floor.west() is non-null.
        for (int x : new int[] {-240, -300}) {
            BlockPos floor = new BlockPos(x, 64, 0);
            Host.player().teleportTo(x - 0.5, 64, 6.5);
            ChamberValveBlockEntity valve = room(floor, 1, ModBlocks.CHAMBER_VALVE.get(),
                    x == -240 ? stone : ModBlocks.CHAMBER_REGULATOR.get(), stone, stone);
            var regulator = (ChamberRegulatorBlockEntity) Host.level().getBlockEntity(floor.west());
            if (regulator != null) {
                // The setpoint is moved down by 10, which the description above treats as 0 bar.
                // The regulator gets its own 50 × 2000 FE.
                regulator.adjustSetpoint(-10);
                for (int i = 0; i < 50; i++) regulator.energy().receiveEnergy(2000, false);
            }
            unload(valve.getBlockPos(), "nitrogen", 100);
            if (regulator == null) {
                Host.tick(20);
                // 100 mb at 250 mb per bar in one cell adds 0.4 bar to the 1 bar of air, giving
                // 1.4 bar before the redstone block starts the pump-down.
                assertEquals(1.4f, valve.chamberBar(), 0.01f);
                Host.level().setBlock(floor.east(2), Blocks.REDSTONE_BLOCK.defaultBlockState(), 3);
            }
            Host.tick(20);
            // Gas recovered is the valve's tank plus, when there is a regulator, the regulator's
            // tank. It must equal the 100 mb let in, so none of the room's air comes back.
            int back = valve.tank(0).getFluidAmount() + (regulator == null ? 0 : regulator.tank(0).getFluidAmount());
            assertEquals(100, back, "x " + x);
        }
    }
}
