/*
 * Checks the client-facing side of the running host. It covers colour handlers for gas blocks,
 * seep blocks and the canister, the canister's filled item property, and client fluid extensions
 * with their texture files. It also checks the creative tab's contents and the pressure ratings
 * given to chamber wall blocks, both through one-cell test rooms and directly through
 * ChamberWalls.
 */
package net.jalnetor.mod;

import static org.junit.jupiter.api.Assertions.*;

import net.jalnetor.mod.block.GasBlock;
import net.jalnetor.mod.blockentity.ChamberValveBlockEntity;
import net.jalnetor.mod.chamber.ChamberWalls;
import net.jalnetor.mod.item.GasCanisterItem;
import net.jalnetor.mod.registry.ModBlocks;
import net.jalnetor.mod.registry.ModCreativeModeTabs;
import net.jalnetor.mod.registry.ModFluids;
import net.jalnetor.mod.registry.ModItems;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.capabilities.Capabilities;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Host;

class ClientVisualsTest {
    @BeforeAll
    static void start() {
        Host.start();
    }

    /** Gas and seep blocks and items take their gas's tint; the canister's layer 1 and "filled" property follow what it holds. */
    @Test
    void tints() {
        var colors = Minecraft.getInstance().getItemColors();
        GasBlock hydrogen = ModBlocks.gasBlock("hydrogen");
        // Expected colours are the gas's tint with the alpha byte forced to 0xFF, so the colour
        // handlers must return fully opaque ARGB.
        int tint = 0xFF000000 | hydrogen.gas().tint();
        BlockPos cloud = new BlockPos(0, 70, 0);
        // The cloud is set on the server level but read from the client level, so this assert only
        // passes once the block state is present client-side.
        Host.level().setBlock(cloud, hydrogen.defaultBlockState().setValue(GasBlock.DENSITY, 7), 3);
        assertEquals(tint, Minecraft.getInstance().getBlockColors().getColor(Host.clientLevel().getBlockState(cloud), Host.clientLevel(), cloud, 0));
        assertEquals(tint, colors.getColor(new ItemStack(hydrogen), 0));
        Block seep = ModBlocks.seepBlock("natural_gas");
        int seepTint = 0xFF000000 | ModBlocks.gasBlock("natural_gas").gas().tint();
        // Passing a null level and position shows the seep's colour comes from the block state
        // alone.
        assertEquals(seepTint, Minecraft.getInstance().getBlockColors().getColor(seep.defaultBlockState(), null, null, 0));
        assertEquals(seepTint, colors.getColor(new ItemStack(seep), 0));

        Host.player().setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.GAS_CANISTER.get()));
        // The stack is read back from the hand, so the checks after useItemOn look at the stack
        // held there.
        ItemStack can = Host.player().getMainHandItem();
        var filled = ItemProperties.getProperty(can, Jalnetor.loc("filled"));
        // While empty, layer 1 is plain white and filled reads 0. After using the canister on the
        // density-7 cloud it holds gas, layer 1 takes hydrogen's tint, layer 0 stays white and
        // filled reads 1.
        assertEquals(0xFFFFFFFF, colors.getColor(can, 1));
        assertEquals(0f, filled.call(can, null, null, 0));
        Host.useItemOn(cloud, Direction.UP);
        assertTrue(GasCanisterItem.storedAmount(can) > 0);
        assertEquals(tint, colors.getColor(can, 1));
        assertEquals(0xFFFFFFFF, colors.getColor(can, 0));
        assertEquals(1f, filled.call(can, null, null, 0));
    }

    /** Every gas fluid names the shipped still and flowing textures, tinted with its gas; the tab lists the mod's items under its English title. */
    @Test
    void fluidTexturesAndCreativeTab() {
        var ext = Host.fluidExtensions().get(ModFluids.type("chlorine"));
        assertEquals(Jalnetor.loc("block/gas_still"), ext.getStillTexture());
        assertEquals(Jalnetor.loc("block/gas_flow"), ext.getFlowingTexture());
        // Fluid tints use alpha 0xC0 instead of 0xFF, so gas fluids are drawn partly transparent.
        assertEquals(0xC0000000 | ModBlocks.gasBlock("chlorine").gas().tint(), ext.getTintColor());
        // Exactly 24 fluid types must have registered client extensions.
        assertEquals(24, Host.fluidExtensions().size());
        // Both textures are looked up on the test classpath, so a missing PNG fails here.
        for (String png : new String[] {"gas_still", "gas_flow"})
            assertNotNull(getClass().getResource("/assets/jalnetor/textures/block/" + png + ".png"), png);

        CreativeModeTab tab = ModCreativeModeTabs.JALNETOR_TAB.get();
        assertEquals("Jalnetor", tab.getDisplayName().getString());
        // Every registered item in the jalnetor namespace must be listed in the mod's tab.
        for (var item : BuiltInRegistries.ITEM)
            if (BuiltInRegistries.ITEM.getKey(item).getNamespace().equals("jalnetor"))
                assertTrue(tab.contains(new ItemStack(item)), item::toString);
    }

    /** Chamber walls: a glass room's valve rates it at the weak bar and leaks above it; iron and obsidian rate strong, planks weak, voidsteel extreme. */
    @Test
    void chamberWalls() {
        ChamberValveBlockEntity glass = room(300, Blocks.GLASS), iron = room(310, Blocks.IRON_BLOCK);
        assertEquals(4f, glass.wallLimit());
        assertTrue(glass.chamberBar() > 4f);
        // The glass room's container data slot 2 reads 3 and the iron room's does not. The same
        // nitrogen load pushes glass over its 4-bar rating but keeps iron, at over 12 bar, under
        // its 45.
        assertEquals(3, glass.containerData().get(2));
        assertEquals(45f, iron.wallLimit());
        assertTrue(iron.chamberBar() > 12f);
        assertNotEquals(3, iron.containerData().get(2));

        assertEquals(45f, ChamberWalls.ratingOf(Blocks.IRON_BLOCK.defaultBlockState()));
        assertEquals(45f, ChamberWalls.ratingOf(Blocks.OBSIDIAN.defaultBlockState()));
        assertEquals(4f, ChamberWalls.ratingOf(Blocks.OAK_PLANKS.defaultBlockState()));
        assertEquals(12f, ChamberWalls.ratingOf(Blocks.STONE.defaultBlockState()));
        assertEquals(150f, ChamberWalls.ratingOf(BuiltInRegistries.BLOCK.get(Jalnetor.loc("voidsteel_ingot_block")).defaultBlockState()));
    }

    /** A one-cell room of {@code wall} with a powered valve, loaded with nitrogen from a canister. */
    private static ChamberValveBlockEntity room(int x, Block wall) {
        // Every face of the inside cell except east gets the wall block, floor and ceiling
        // included, and the valve takes the east face. The valve gets 10 × 2000 FE through a null
        // side, then one 4000 mb nitrogen canister, and three ticks pass before its block entity
        // is returned.
        BlockPos inside = new BlockPos(x, 64, 0), valve = inside.east();
        for (Direction d : Direction.values()) if (d != Direction.EAST) Host.level().setBlock(inside.relative(d), wall.defaultBlockState(), 3);
        Host.placeBlock(valve, ModBlocks.CHAMBER_VALVE.get());
        for (int i = 0; i < 10; i++) Host.level().getCapability(Capabilities.EnergyStorage.BLOCK, valve, null).receiveEnergy(2000, false);
        ItemStack can = new ItemStack(ModItems.GAS_CANISTER.get());
        GasCanisterItem.store(can, ModFluids.source("nitrogen"), 4000);
        Host.player().setItemInHand(InteractionHand.MAIN_HAND, can);
        Host.useItemOn(valve, Direction.UP);
        Host.tick(3);
        return (ChamberValveBlockEntity) Host.level().getBlockEntity(valve);
    }
}
