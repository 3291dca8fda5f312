/*
 * Shared block for machines: the factory builds the block entity, the supplied type gates a
 * server-only ticker that calls serverTick, and player use is split between held items and an
 * empty hand. A canister used on a machine with tanks exchanges gas through the machine's fluid
 * handler, a battery skips the block's own use so the item's use runs instead, and an empty hand
 * opens the machine menu on the server. A player breaking the block runs decompression before the
 * normal break handling.
 */
package net.jalnetor.mod.block.machine;

import java.util.function.Supplier;

import net.jalnetor.mod.blockentity.AbstractMachineBlockEntity;
import net.jalnetor.mod.blockentity.Decompression;
import net.jalnetor.mod.item.GasCanisterItem;
import net.jalnetor.mod.item.PortableBatteryItem;
import net.jalnetor.mod.menu.MachineMenu;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

/**
 * The block of a machine. It creates the machine's block entity, ticks it on the server, opens
 * the machine screen when used, exchanges gas with a canister used on it, and decompresses when
 * broken under pressure.
 */
public class MachineBlock extends Block implements EntityBlock {

    /** Creates the machine's block entity; takes {@code XBlockEntity::new}. */
    @FunctionalInterface
    public interface Factory {
        AbstractMachineBlockEntity create(BlockPos pos, BlockState state);
    }

    /**
     * Kept as a supplier and resolved only inside getTicker, each time a ticker is asked for.
     */
    private final Supplier<BlockEntityType<?>> type;
    private final Factory factory;

    public MachineBlock(Properties properties, Supplier<BlockEntityType<?>> type, Factory factory) {
        super(properties);
        this.type = type;
        this.factory = factory;
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return factory.create(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> givenType) {
        // Clients get no ticker, so tickMachine and the gas and energy pushes in serverTick run
        // only on the server.
        if (level.isClientSide()) {
            return null;
        }
        // A reference comparison with the supplied type: a block entity of any other type gets no
        // ticker, and the instanceof inside guards the cast from the generic T.
        return givenType == type.get()
                ? (lvl, p, s, blockEntity) -> {
                    if (blockEntity instanceof AbstractMachineBlockEntity machine) {
                        machine.serverTick();
                    }
                }
                : null;
    }

    /** A gas canister used on the machine loads from or unloads into its tanks; a battery is left to charge it. */
    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                              Player player, InteractionHand hand, BlockHitResult hit) {
        // All four checks must pass; the exchange comes last, so it runs only on a machine with at
        // least one tank, and when it moves 0 the call falls through to the battery check and then
        // to the default handling.
        if (stack.getItem() instanceof GasCanisterItem
                && level.getBlockEntity(pos) instanceof AbstractMachineBlockEntity machine
                && machine.tankCount() > 0
                && GasCanisterItem.exchange(level, stack, machine.fluidHandler()) > 0) {
            // sidedSuccess gives SUCCESS on the client and CONSUME on the server.
            return ItemInteractionResult.sidedSuccess(level.isClientSide());
        }
        if (stack.getItem() instanceof PortableBatteryItem) {
            return ItemInteractionResult.SKIP_DEFAULT_BLOCK_INTERACTION; // the battery charges the machine
        }
        return super.useItemOn(stack, state, level, pos, player, hand, hit);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // The menu opens only on the server; the block position is written into the buffer sent
        // along with the menu opening.
        if (!level.isClientSide() && level.getBlockEntity(pos) instanceof AbstractMachineBlockEntity machine) {
            player.openMenu(new SimpleMenuProvider(
                    (containerId, inventory, p) -> new MachineMenu(containerId, inventory, machine), getName()),
                    buf -> buf.writeBlockPos(pos));
        }
        // Returned on both sides even when no machine entity is found, so the click always counts
        // as handled.
        return InteractionResult.sidedSuccess(level.isClientSide());
    }

    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        // Decompression runs before super, while the block and its entity are still in place.
        Decompression.onBroken(level, pos, state, player);
        return super.playerWillDestroy(level, pos, state, player);
    }
}
