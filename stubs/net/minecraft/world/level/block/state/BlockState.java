// Stand-in for Minecraft's BlockState, holding only what Jalnetor uses.
package net.minecraft.world.level.block.state;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/** One state of a block: the block plus a value for each of its properties. */
public class BlockState {
    private final Block owner;
    private final Map<Property<?>, Comparable<?>> values;
    private final StateDefinition<Block, BlockState> definition;
    private Map<Property<?>, Map<Comparable<?>, BlockState>> neighbours;

    public BlockState(Block owner, Map<Property<?>, Comparable<?>> values, StateDefinition<Block, BlockState> definition) {
        this.owner = owner;
        this.values = values;
        this.definition = definition;
    }

    private BlockBehaviour behaviour() {
        return owner;
    }

    public Block getBlock() {
        return owner;
    }

    /* -- property values -- */

    public Collection<Property<?>> getProperties() {
        return values.keySet();
    }

    public <T extends Comparable<T>> boolean hasProperty(Property<T> property) {
        return values.containsKey(property);
    }

    public <T extends Comparable<T>> T getValue(Property<T> property) {
        Comparable<?> value = values.get(property);
        if (value == null) {
            throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + owner);
        }
        return property.getValueClass().cast(value);
    }

    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> property, V value) {
        Comparable<?> current = values.get(property);
        if (current == null) {
            throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + owner);
        }
        if (current.equals(value)) return this;
        BlockState next = neighbours().get(property).get(value);
        if (next == null) {
            throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + owner
                    + ", it is not an allowed value");
        }
        return next;
    }

    private Map<Property<?>, Map<Comparable<?>, BlockState>> neighbours() {
        if (neighbours == null) {
            Map<Property<?>, Map<Comparable<?>, BlockState>> table = new HashMap<>();
            for (Property<?> property : values.keySet()) {
                Map<Comparable<?>, BlockState> byValue = new HashMap<>();
                for (Comparable<?> v : property.getPossibleValues()) {
                    Map<Property<?>, Comparable<?>> copy = new LinkedHashMap<>(values);
                    copy.put(property, v);
                    byValue.put(v, definition.byValues(copy));
                }
                table.put(property, byValue);
            }
            neighbours = table;
        }
        return neighbours;
    }

    /* -- identity -- */

    public boolean is(Block block) {
        return owner == block;
    }

    public boolean is(TagKey<Block> tag) {
        return BuiltInRegistries.BLOCK.wrapAsHolder(owner).is(tag);
    }

    public boolean isAir() {
        return owner.properties().isAir;
    }

    public boolean hasBlockEntity() {
        return owner instanceof EntityBlock;
    }

    public FluidState getFluidState() {
        return behaviour().getFluidState(this);
    }

    public boolean isRandomlyTicking() {
        return behaviour().isRandomlyTicking(this);
    }

    public boolean canBeReplaced() {
        return owner.properties().replaceable;
    }

    public boolean canBeReplaced(BlockPlaceContext context) {
        return behaviour().canBeReplaced(this, context);
    }

    public boolean canBeReplaced(Fluid fluid) {
        return behaviour().canBeReplaced(this, fluid);
    }

    public boolean canSurvive(LevelReader level, BlockPos pos) {
        return behaviour().canSurvive(this, level, pos);
    }

    public boolean isSolid() {
        BlockBehaviour.Properties p = owner.properties();
        if (p.forceSolidOn) return true;
        // Solidity comes only from the force flags, air and collision, unlike Minecraft, which
        // judges the size of the collision shape, so a block with a small collision shape is solid
        // in this stub.
        if (p.forceSolidOff || p.isAir || !p.hasCollision) return false;
        return true;
    }

    public boolean blocksMotion() {
        // Any solid state blocks motion here, unlike Minecraft, where cobweb and bamboo sapling
        // never do.
        return isSolid();
    }

    public boolean liquid() {
        return owner.properties().liquid;
    }

    public boolean canOcclude() {
        return owner.properties().canOcclude && !isAir();
    }

    public boolean ignitedByLava() {
        return owner.properties().ignitedByLava;
    }

    public int getLightEmission() {
        return owner.properties().lightEmission.applyAsInt(this);
    }

    public SoundType getSoundType() {
        return owner.getSoundType(this);
    }

    public boolean requiresCorrectToolForDrops() {
        return owner.properties().requiresCorrectToolForDrops;
    }

    public boolean isRedstoneConductor(BlockGetter level, BlockPos pos) {
        return owner.properties().isRedstoneConductor.test(this, level, pos);
    }

    public boolean isSuffocating(BlockGetter level, BlockPos pos) {
        return owner.properties().isSuffocating.test(this, level, pos);
    }

    public boolean isViewBlocking(BlockGetter level, BlockPos pos) {
        return owner.properties().isViewBlocking.test(this, level, pos);
    }

    public RenderShape getRenderShape() {
        return behaviour().getRenderShape(this);
    }

    /* -- shapes -- */

    public VoxelShape getShape(BlockGetter level, BlockPos pos) {
        return getShape(level, pos, CollisionContext.empty());
    }

    public VoxelShape getShape(BlockGetter level, BlockPos pos, CollisionContext context) {
        return behaviour().getShape(this, level, pos, context);
    }

    public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) {
        return getCollisionShape(level, pos, CollisionContext.empty());
    }

    public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos, CollisionContext context) {
        return behaviour().getCollisionShape(this, level, pos, context);
    }

    public boolean isCollisionShapeFullBlock(BlockGetter level, BlockPos pos) {
        return Block.isShapeFullBlock(getCollisionShape(level, pos));
    }

    public boolean propagatesSkylightDown(BlockGetter level, BlockPos pos) {
        return behaviour().propagatesSkylightDown(this, level, pos);
    }

    /* -- redstone -- */

    public boolean isSignalSource() {
        return behaviour().isSignalSource(this);
    }

    public int getSignal(BlockGetter level, BlockPos pos, Direction direction) {
        return behaviour().getSignal(this, level, pos, direction);
    }

    public int getDirectSignal(BlockGetter level, BlockPos pos, Direction direction) {
        return behaviour().getDirectSignal(this, level, pos, direction);
    }

    public boolean hasAnalogOutputSignal() {
        return behaviour().hasAnalogOutputSignal(this);
    }

    public int getAnalogOutputSignal(Level level, BlockPos pos) {
        return behaviour().getAnalogOutputSignal(this, level, pos);
    }

    /* -- world callbacks -- */

    public void tick(ServerLevel level, BlockPos pos, RandomSource random) {
        behaviour().tick(this, level, pos, random);
    }

    public void randomTick(ServerLevel level, BlockPos pos, RandomSource random) {
        behaviour().randomTick(this, level, pos, random);
    }

    public void entityInside(Level level, BlockPos pos, Entity entity) {
        behaviour().entityInside(this, level, pos, entity);
    }

    public void onPlace(Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        behaviour().onPlace(this, level, pos, oldState, movedByPiston);
    }

    public void onRemove(Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        behaviour().onRemove(this, level, pos, newState, movedByPiston);
    }

    public void handleNeighborChanged(Level level, BlockPos pos, Block neighborBlock, BlockPos neighborPos, boolean movedByPiston) {
        behaviour().neighborChanged(this, level, pos, neighborBlock, neighborPos, movedByPiston);
    }

    public BlockState updateShape(Direction direction, BlockState neighborState, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        return behaviour().updateShape(this, direction, neighborState, level, pos, neighborPos);
    }

    /** Tells each neighbour's shape about this state (flag 2 style shape updates). */
    public void updateNeighbourShapes(LevelAccessor level, BlockPos pos, int flags, int recursionLeft) {
        // Neighbours are updated in Direction.values() order, down and up first, unlike Minecraft,
        // which goes west, east, north, south, down, then up.
        for (Direction direction : Direction.values()) {
            BlockPos neighborPos = pos.relative(direction);
            BlockState neighbor = level.getBlockState(neighborPos);
            BlockState updated = neighbor.updateShape(direction.getOpposite(), this, level, neighborPos, pos);
            Block.updateOrDestroy(neighbor, updated, level, neighborPos, flags, recursionLeft);
        }
    }

    public ItemInteractionResult useItemOn(ItemStack stack, Level level, Player player, InteractionHand hand, BlockHitResult hitResult) {
        return behaviour().useItemOn(stack, this, level, hitResult.getBlockPos(), player, hand, hitResult);
    }

    public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hitResult) {
        return behaviour().useWithoutItem(this, level, hitResult.getBlockPos(), player, hitResult);
    }

    @Nullable
    public MenuProvider getMenuProvider(Level level, BlockPos pos) {
        return behaviour().getMenuProvider(this, level, pos);
    }

    public BlockState rotate(Rotation rotation) {
        return behaviour().rotate(this, rotation);
    }

    public BlockState mirror(Mirror mirror) {
        return behaviour().mirror(this, mirror);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("Block{").append(BuiltInRegistries.BLOCK.getKey(owner)).append('}');
        if (!values.isEmpty()) {
            sb.append('[');
            boolean first = true;
            for (Map.Entry<Property<?>, Comparable<?>> e : values.entrySet()) {
                if (!first) sb.append(',');
                first = false;
                sb.append(e.getKey().getName()).append('=').append(nameOf(e.getKey(), e.getValue()));
            }
            sb.append(']');
        }
        return sb.toString();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Comparable<T>> String nameOf(Property<T> property, Comparable<?> value) {
        return property.getName((T) value);
    }
}
