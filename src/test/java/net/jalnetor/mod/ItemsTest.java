/*
 * Checks the mod's hand-held and worn items against one shared host world that is configured
 * before any test runs. Each test works at its own far-apart coordinates, and a test that moves
 * the player or changes its head slot or selected hotbar slot puts them back at the end. `hold`
 * puts an item in the main hand and returns the stack the player really holds, so later changes to
 * it can be read back. `tooltip` flattens a stack's tooltip into one "|"-joined string for exact
 * comparison.
 */
package net.jalnetor.mod;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.stream.Collectors;

import net.jalnetor.mod.block.GasBlock;
import net.jalnetor.mod.block.GasSeepBlock;
import net.jalnetor.mod.blockentity.AbstractMachineBlockEntity;
import net.jalnetor.mod.item.GasCanisterItem;
import net.jalnetor.mod.registry.ModBlocks;
import net.jalnetor.mod.registry.ModDataComponents;
import net.jalnetor.mod.registry.ModFluids;
import net.jalnetor.mod.registry.ModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Host;

class ItemsTest {
    @BeforeAll
    static void start() throws Exception {
        // The battery assertions below expect "/ 4000 FE" and a half-charge of 2000, so they rely
        // on this battery_capacity value.
        TestConfig.start("[energy]\nbattery_capacity = 4000\n");
    }

    private static ItemStack hold(ItemLike item) {
        // A null item empties the hand; `gaugeHud` uses this to drop the gauge before testing the
        // worn mask.
        Host.player().setItemInHand(InteractionHand.MAIN_HAND, item == null ? ItemStack.EMPTY : new ItemStack(item));
        // One tick lets the host process the slot change before the held stack is read back.
        Host.tick(1);
        // Returns the stack from the hand, not the one built above, so assertions see exactly what
        // the player holds.
        return Host.player().getMainHandItem();
    }

    private static String tooltip(ItemStack stack) {
        // An empty context and the normal flag give the plain tooltip; lines are joined with "|",
        // e.g. "Gas Canister|Empty".
        return stack.getTooltipLines(Item.TooltipContext.EMPTY, Host.player(), TooltipFlag.NORMAL).stream()
                .map(Component::getString).collect(Collectors.joining("|"));
    }

    /** The canister takes in a hydrogen cloud, refuses another gas, lets gas out, and fills a gas tank. */
    @Test
    void canister() {
        ServerLevel level = Host.level();
        GasBlock hydrogen = ModBlocks.gasBlock("hydrogen");
        // The canister's stored amount after taking one density-7 hydrogen block is expected to
        // equal this value.
        int perBlock = hydrogen.gas().millibucketsPerBlock();
        // The chlorine block sits three blocks from the hydrogen cloud and the tank is far off, so
        // one use never reaches the other targets.
        BlockPos cloud = new BlockPos(100, 70, 0), chlorine = new BlockPos(103, 70, 0), tank = new BlockPos(120, 64, 0);
        ItemStack can = hold(ModItems.GAS_CANISTER.get());
        // Flag 3 places the block and sends the update, so the client and neighbours see the
        // cloud.
        level.setBlock(chlorine, ModBlocks.gasBlock("chlorine").defaultBlockState().setValue(GasBlock.DENSITY, 7), 3);
        level.setBlock(cloud, hydrogen.defaultBlockState().setValue(GasBlock.DENSITY, 7), 3);
        assertEquals("Gas Canister|Empty", tooltip(can));
        assertEquals(InteractionResult.SUCCESS, Host.useItemOn(cloud, Direction.UP));
        assertTrue(level.getBlockState(cloud).isAir());
        assertEquals(ModFluids.source("hydrogen"), can.get(ModDataComponents.STORED_GAS.get()));
        assertEquals(perBlock, can.get(ModDataComponents.GAS_AMOUNT.get()));
        assertTrue(tooltip(can).startsWith("Gas Canister|Hydrogen|" + perBlock + " / 4000 mB"), tooltip(can));
        // The canister already holds hydrogen, so it must refuse chlorine with PASS and leave the
        // chlorine block standing.
        assertEquals(InteractionResult.PASS, Host.useItemOn(chlorine, Direction.UP));
        assertInstanceOf(GasBlock.class, level.getBlockState(chlorine).getBlock());

        // Used on solid ground facing up, the canister releases its whole load into the block
        // above as a full density-7 cloud and drops its amount component.
        assertEquals(InteractionResult.SUCCESS, Host.useItemOn(new BlockPos(110, 63, 0), Direction.UP));
        assertEquals(hydrogen.defaultBlockState().setValue(GasBlock.DENSITY, 7), level.getBlockState(new BlockPos(110, 64, 0)));
        assertFalse(can.has(ModDataComponents.GAS_AMOUNT.get()));

        Host.placeBlock(tank, ModBlocks.GAS_TANK.get());
        // A fresh canister replaces the emptied one before it is filled again from a new cloud.
        can = hold(ModItems.GAS_CANISTER.get());
        level.setBlock(cloud, hydrogen.defaultBlockState().setValue(GasBlock.DENSITY, 7), 3);
        Host.useItemOn(cloud, Direction.UP);
        // Only `consumesAction` is checked here, not an exact result, before reading tank 0 of the
        // block entity.
        assertTrue(Host.useItemOn(tank, Direction.NORTH).consumesAction());
        FluidStack inTank = ((AbstractMachineBlockEntity) level.getBlockEntity(tank)).tank(0).getFluid();
        assertEquals(ModFluids.source("hydrogen"), inTank.getFluid());
        assertEquals(perBlock, inTank.getAmount());
        assertNull(can.get(ModDataComponents.STORED_GAS.get()));

        // This stores one millibucket less than a seventh of a block's worth, which is too little
        // for any cloud. Releasing it must PASS, leave the air, and keep the amount unchanged.
        GasCanisterItem.store(can, ModFluids.source("hydrogen"), perBlock / 7 - 1);
        assertEquals(InteractionResult.PASS, Host.useItemOn(new BlockPos(112, 63, 0), Direction.UP));
        assertTrue(level.getBlockState(new BlockPos(112, 64, 0)).isAir());
        assertEquals(perBlock / 7 - 1, GasCanisterItem.storedAmount(can));
    }

    /** A worn mask keeps chlorine out and wears; without it the player is hurt; filters repair it. */
    @Test
    void gasMask() {
        ServerLevel level = Host.level();
        ServerPlayer player = Host.player();
        BlockPos feet = new BlockPos(200, 62, 0);
        // The stone two blocks above the feet caps the column so the chlorine around the player's
        // feet and head stays in place.
        level.setBlock(feet.above(2), Blocks.STONE.defaultBlockState(), 3);
        for (BlockPos p : List.of(feet, feet.above())) {
            level.setBlock(p, ModBlocks.gasBlock("chlorine").defaultBlockState().setValue(GasBlock.DENSITY, 7), 3);
        }
        // Standing at the block centre puts both the feet and head blocks inside the chlorine.
        player.moveTo(200.5, 62, 0.5);
        ItemStack mask = new ItemStack(ModItems.GAS_MASK.get());
        player.setItemSlot(EquipmentSlot.HEAD, mask);
        Host.tick(60);
        // After 60 ticks in chlorine with the mask on, health must be full while the mask has
        // taken damage.
        assertEquals(player.getMaxHealth(), player.getHealth());
        assertTrue(mask.getDamageValue() > 0);
        // Gas filters must count as a repair material and iron ingots must not.
        assertTrue(mask.getItem().isValidRepairItem(mask, new ItemStack(ModItems.GAS_FILTER.get())));
        assertFalse(mask.getItem().isValidRepairItem(mask, new ItemStack(Items.IRON_INGOT)));
        player.setItemSlot(EquipmentSlot.HEAD, ItemStack.EMPTY);
        // Another 60 ticks without the mask must cost health.
        Host.tick(60);
        assertTrue(player.getHealth() < player.getMaxHealth());
        // Returns the player to the spawn area that other tests expect.
        player.moveTo(0.5, 64, 0.5);
    }

    /** The gauge in hand (or a worn mask) shows the looked-at pipe's pressure; without either, nothing. */
    @Test
    void gaugeHud() {
        BlockPos pipe = new BlockPos(300, 64, 0);
        Host.placeBlock(pipe, ModBlocks.GAS_PIPE.get());
        IFluidHandler handler = Host.level().getCapability(Capabilities.FluidHandler.BLOCK, pipe, null);
        // The pipe must accept all 300 mB; the HUD below is then expected to read "7.50 bar OK".
        assertEquals(300, handler.fill(new FluidStack(ModFluids.source("hydrogen"), 300), IFluidHandler.FluidAction.EXECUTE));
        // Clearing the head slot rules out the mask as a reason for HUD lines.
        Host.player().setItemSlot(EquipmentSlot.HEAD, ItemStack.EMPTY);
        hold(Items.IRON_INGOT);
        Host.tick(20);
        Host.lookAt(pipe);
        // Holding an ordinary item while looking at the pipe must draw no HUD lines at all.
        assertEquals(List.of(), Host.renderGui());
        hold(ModItems.PRESSURE_GAUGE.get());
        String hud = String.join("|", Host.renderGui());
        assertTrue(hud.contains("7.50 bar OK") && hud.contains("Hydrogen 300 mB"), hud);
        hold(null);
        // With an empty hand, a worn mask alone must still bring up the pressure reading after one
        // tick.
        Host.player().setItemSlot(EquipmentSlot.HEAD, new ItemStack(ModItems.GAS_MASK.get()));
        Host.tick(1);
        assertTrue(String.join("|", Host.renderGui()).contains("7.50 bar"));
        // Leaves the head slot empty for later tests.
        Host.player().setItemSlot(EquipmentSlot.HEAD, ItemStack.EMPTY);
    }

    /** The probe above a generated reservoir names its gas; within the cooldown it does nothing. */
    @Test
    void seismicProbe() {
        ServerLevel level = Host.level();
        BlockPos seep = null;
        // Searches a 128 by 128 column area at y 63 around z 2000 for a generated seep. The test
        // then depends on world generation having placed one there.
        for (int x = -64; x < 64 && seep == null; x++) {
            for (int z = 1936; z < 2064 && seep == null; z++) {
                if (level.getBlockState(new BlockPos(x, 63, z)).getBlock() instanceof GasSeepBlock) seep = new BlockPos(x, 63, z);
            }
        }
        assertNotNull(seep);
        // The gas's display name is built from its translated "gas.jalnetor.<id>" key so it can be
        // matched inside the chat message.
        String gas = Component.translatable("gas.jalnetor." + ((GasSeepBlock) level.getBlockState(seep).getBlock()).gas().id()).getString();
        Host.player().moveTo(seep.getX() + 0.5, 64, seep.getZ() + 0.5);
        hold(ModItems.SEISMIC_PROBE.get());
        // Messages are counted before the use, so earlier chat does not disturb the count.
        int before = Host.messages().size();
        Host.useItem();
        List<String> messages = Host.messages();
        assertEquals(before + 1, messages.size());
        assertTrue(messages.get(before).contains(gas + " reservoir near "), messages.get(before));
        // After 59 ticks the probe is still cooling down, so a second use must add no message.
        Host.tick(59);
        Host.useItem();
        assertEquals(before + 1, Host.messages().size());
        // One more tick, 60 in all, ends the cooldown, and the third use reports again.
        Host.tick(1);
        Host.useItem();
        assertEquals(before + 2, Host.messages().size());
        Host.player().moveTo(0.5, 64, 0.5);
    }

    /** A battery charged in an energy cell gives a machine energy; bar and tooltip follow. */
    @Test
    void battery() {
        ServerLevel level = Host.level();
        ServerPlayer player = Host.player();
        // The machine is four blocks from the cell, so the cell cannot feed it directly; only the
        // battery carries energy across.
        BlockPos cell = new BlockPos(400, 64, 0), machine = new BlockPos(404, 64, 0);
        player.moveTo(402.5, 64, 2.5);
        Host.placeBlock(cell, ModBlocks.ENERGY_CELL.get());
        Host.placeBlock(machine, ModBlocks.GAS_COMPRESSOR.get());
        // The cell is given 5000 FE and must not pass energy to the distant compressor.
        level.getCapability(Capabilities.EnergyStorage.BLOCK, cell, null).receiveEnergy(5000, false);
        ItemStack battery = hold(ModItems.PORTABLE_BATTERY.get());
        // A freshly made battery is empty and shows no bar.
        assertEquals(0, battery.getBarWidth());
        // Selecting slot 1 empties the hand, so using the cell opens its menu instead of applying
        // the battery.
        player.getInventory().selected = 1;
        Host.useItemOn(cell, Direction.UP);
        // Shift-clicks menu slot 28, which holds the battery, into the cell; after one tick of
        // charging, shift-clicking slot 0 moves it back. The test then reads it from hotbar slot
        // 8.
        Host.menu().quickMoveStack(player, 28);
        Host.tick(1);
        Host.menu().quickMoveStack(player, 0);
        Host.closeMenu();
        player.getInventory().selected = 8;
        battery = player.getMainHandItem();
        assertTrue(tooltip(battery).startsWith("Portable Battery|2000 / 4000 FE"), tooltip(battery));
        // At 2000 of 4000 FE, half charge, the bar width is 6.
        assertEquals(6, battery.getBarWidth());
        // Used on plain ground the battery must PASS and keep its charge.
        assertEquals(InteractionResult.PASS, Host.useItemOn(new BlockPos(402, 63, 0), Direction.UP));
        assertEquals(InteractionResult.SUCCESS, Host.useItemOn(machine, Direction.UP));
        // Used on the compressor it must hand over all 2000 FE and then read empty with no bar.
        assertEquals(2000, level.getCapability(Capabilities.EnergyStorage.BLOCK, machine, null).getEnergyStored());
        assertTrue(tooltip(battery).startsWith("Portable Battery|0 / 4000 FE"), tooltip(battery));
        assertEquals(0, battery.getBarWidth());
        // Restores the selected slot and position for later tests.
        player.getInventory().selected = 0;
        player.moveTo(0.5, 64, 0.5);
    }
}
