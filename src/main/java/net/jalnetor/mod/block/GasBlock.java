package net.jalnetor.mod.block;

import net.jalnetor.mod.api.GasProperties;
import net.jalnetor.mod.world.GasCensus;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;

/**
 * One cell of a gas cloud, holding a density from 1 to {@link GasProperties#MAX_DENSITY}.
 *
 * <p>Gas has no collision and can be replaced. Its scheduled tick runs {@link GasBehaviour},
 * creatures inside it meet {@link GasContact}, and every cell placed or removed on the server
 * is counted in {@link GasCensus}.
 */
public class GasBlock extends Block {

    public static final IntegerProperty DENSITY = IntegerProperty.create("density", 1, GasProperties.MAX_DENSITY);

    private final GasProperties gas;

    public GasBlock(GasProperties gas) {
        super(BlockBehaviour.Properties.of()
                .mapColor(MapColor.NONE)
                .replaceable()
                .noCollission()
                .strength(100.0F)
                .noLootTable()
                .pushReaction(PushReaction.DESTROY)
                .lightLevel(state -> gas.lightLevel()));
        this.gas = gas;
        registerDefaultState(stateDefinition.any().setValue(DENSITY, 1));
    }

    public GasProperties gas() {
        return gas;
    }

    /** Schedules this cell's next tick after the gas's spread delay. */
    public void wake(ServerLevel level, BlockPos pos) {
        level.scheduleTick(pos, this, gas.spreadDelay());
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(DENSITY);
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        if (level instanceof ServerLevel server) {
            // A change of density is not a new cell.
            if (!oldState.is(this)) {
                GasCensus.added(server, pos);
            }
            wake(server, pos);
        }
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        if (!newState.is(this)) {
            GasCensus.removed(level, pos);
        }
        super.onRemove(state, level, pos, newState, movedByPiston);
    }

    /** A settled cell starts moving again when something next to it changes. */
    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock,
                                   BlockPos neighborPos, boolean movedByPiston) {
        if (level instanceof ServerLevel server) {
            wake(server, pos);
        }
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        GasBehaviour.tick(this, level, pos, state, random);
    }

    @Override
    protected void entityInside(BlockState state, Level level, BlockPos pos, Entity entity) {
        if (level instanceof ServerLevel server) {
            GasContact.apply(gas, state.getValue(DENSITY), server, entity);
        }
    }

    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        GasBehaviour.animate(gas, state, level, pos, random);
    }

    /** Gas lets sky light through, so a cloud under open sky sees the sky. */
    @Override
    protected boolean propagatesSkylightDown(BlockState state, BlockGetter level, BlockPos pos) {
        return true;
    }

    /** A stealth gas is not drawn. */
    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return gas.stealth() ? RenderShape.INVISIBLE : RenderShape.MODEL;
    }
}
