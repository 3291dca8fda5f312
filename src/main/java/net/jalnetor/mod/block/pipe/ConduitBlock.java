/*
 * Defines the shared block behaviour for conduits that can connect on any of six sides. A subclass
 * passes the core's half-width to the constructor, which builds a 64-entry shape cache once and
 * registers a default state with every side disconnected. On placement each side's boolean
 * property is set from the subclass's connectsTo rule, and on a neighbour update only the changed
 * side is recomputed. getShape turns the six properties into a bit mask with maskOf and indexes
 * the cache, so no shape is combined at runtime.
 */
package net.jalnetor.mod.block.pipe;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * Shared behaviour for conduit blocks: six connection sides, a core segment plus an
 * arm of the same width per connection, and a pre-built shape cache indexed by the
 * 6-bit connection mask.
 */
public abstract class ConduitBlock extends Block implements EntityBlock {
    /**
     * Map.of has no defined iteration order, so code that needs a fixed side order walks ALL and
     * looks each property up here.
     */
    public static final Map<Direction, BooleanProperty> CONNECTIONS = Map.of(
            Direction.DOWN, BlockStateProperties.DOWN,
            Direction.UP, BlockStateProperties.UP,
            Direction.NORTH, BlockStateProperties.NORTH,
            Direction.SOUTH, BlockStateProperties.SOUTH,
            Direction.WEST, BlockStateProperties.WEST,
            Direction.EAST, BlockStateProperties.EAST);
    protected static final Direction[] ALL = Direction.values();

    private final VoxelShape[] shapes;

    /**
     * halfCore is in the 0–16 pixel units of Block.box, and the core spans halfCore on each side
     * of the block centre.
     */
    protected ConduitBlock(Properties properties, double halfCore) {
        super(properties);
        shapes = buildShapes(halfCore);
        // stateDefinition is already built by the superclass constructor through
        // createBlockStateDefinition, so all six properties exist here.
        BlockState state = stateDefinition.any();
        for (Direction d : ALL) {
            state = state.setValue(CONNECTIONS.get(d), false);
        }
        registerDefaultState(state);
    }

    private static VoxelShape[] buildShapes(double halfCore) {
        // For halfCore 2.0, lo is 6 and hi is 10, which gives a 4-pixel core, and each arm runs
        // from that core out to the block face at 0 or 16.
        double lo = 8.0 - halfCore;
        double hi = 8.0 + halfCore;
        VoxelShape core = Block.box(lo, lo, lo, hi, hi, hi);
        // One arm per direction, matching ALL order (DOWN, UP, NORTH, SOUTH, WEST, EAST).
        VoxelShape[] arms = {
                Block.box(lo, 0, lo, hi, lo, hi),
                Block.box(lo, hi, lo, hi, 16, hi),
                Block.box(lo, lo, 0, hi, hi, lo),
                Block.box(lo, lo, hi, hi, hi, 16),
                Block.box(0, lo, lo, lo, hi, hi),
                Block.box(hi, lo, lo, 16, hi, hi)
        };
        VoxelShape[] shapes = new VoxelShape[64];
        // Bit i of mask selects arms[i]. For example, mask 3 (binary 000011) gives the core plus
        // the DOWN and UP arms, a vertical run.
        for (int mask = 0; mask < shapes.length; mask++) {
            VoxelShape s = core;
            for (int i = 0; i < arms.length; i++) {
                if ((mask & (1 << i)) != 0) {
                    s = Shapes.or(s, arms[i]);
                }
            }
            shapes[mask] = s;
        }
        return shapes;
    }

    private static int maskOf(BlockState state) {
        int mask = 0;
        // Bit i is set for ALL[i], the same order buildShapes used for arms, so the mask indexes
        // the matching cached shape.
        for (int i = 0; i < ALL.length; i++) {
            if (state.getValue(CONNECTIONS.get(ALL[i]))) {
                mask |= 1 << i;
            }
        }
        return mask;
    }

    public static boolean isConnected(BlockState state, Direction side) {
        BooleanProperty property = CONNECTIONS.get(side);
        // The hasProperty check returns false for a block without connection properties, where
        // getValue would throw.
        return state.hasProperty(property) && state.getValue(property);
    }

    /** Whether this conduit connects toward {@code side}. Type-specific rule. */
    protected abstract boolean connectsTo(LevelAccessor level, BlockPos pos, Direction side);

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        for (Direction d : ALL) {
            builder.add(CONNECTIONS.get(d));
        }
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // The mask is always from 0 to 63, so it stays within the 64-entry cache.
        return shapes[maskOf(state)];
    }

    @Nullable
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        BlockState state = defaultBlockState();
        for (Direction d : ALL) {
            state = state.setValue(CONNECTIONS.get(d), connectsTo(context.getLevel(), context.getClickedPos(), d));
        }
        return state;
    }

    @Override
    public BlockState updateShape(BlockState state, Direction side, BlockState neighborState, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        // Only the side facing the changed neighbour is re-evaluated; the other five sides keep
        // their current value.
        return state.setValue(CONNECTIONS.get(side), connectsTo(level, pos, side));
    }
}
