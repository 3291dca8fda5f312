// Stand-in for Minecraft's ItemStack, holding only what Jalnetor uses.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.function.UnaryOperator;

import javax.annotation.Nullable;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.component.PatchedDataComponentMap;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.capabilities.ItemCapability;

/**
 * Stack of an item with a count and a component map patched over the item's defaults; it counts as
 * empty when it has no item, holds air or has a count of zero or less, and the stream codecs and
 * NBT methods carry only the patch. CODEC here reads just id and count, while Minecraft's also
 * carries a components patch.
 */
public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((Item) null, 0);

    /** {"id": "ns:item", "count": n} (count defaults to 1). */
    public static final Codec<ItemStack> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            BuiltInRegistries.ITEM.byNameCodec().fieldOf("id").forGetter(ItemStack::getItem),
            Codec.intRange(1, 99).optionalFieldOf("count", 1).forGetter(ItemStack::getCount)
    ).apply(instance, ItemStack::new));

    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> OPTIONAL_STREAM_CODEC = new StreamCodec<>() {
        @Override
        public ItemStack decode(RegistryFriendlyByteBuf buffer) {
            int count = ByteBufCodecs.VAR_INT.decode(buffer);
            if (count <= 0) {
                return EMPTY;
            }
            ItemStack stack = new ItemStack(ITEM_STREAM_CODEC.decode(buffer), count);
            stack.readPatch(buffer);
            return stack;
        }

        @Override
        public void encode(RegistryFriendlyByteBuf buffer, ItemStack stack) {
            if (stack.isEmpty()) {
                ByteBufCodecs.VAR_INT.encode(buffer, 0);
                return;
            }
            ByteBufCodecs.VAR_INT.encode(buffer, stack.getCount());
            ITEM_STREAM_CODEC.encode(buffer, stack.getItem());
            stack.writePatch(buffer);
        }
    };

    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> STREAM_CODEC = new StreamCodec<>() {
        @Override
        public ItemStack decode(RegistryFriendlyByteBuf buffer) {
            ItemStack stack = OPTIONAL_STREAM_CODEC.decode(buffer);
            if (stack.isEmpty()) {
                throw new IllegalStateException("Empty ItemStack not allowed");
            }
            return stack;
        }

        @Override
        public void encode(RegistryFriendlyByteBuf buffer, ItemStack stack) {
            if (stack.isEmpty()) {
                throw new IllegalStateException("Empty ItemStack not allowed");
            }
            OPTIONAL_STREAM_CODEC.encode(buffer, stack);
        }
    };

    private static final StreamCodec<RegistryFriendlyByteBuf, Item> ITEM_STREAM_CODEC = ByteBufCodecs.registry(Registries.ITEM);
    private static final StreamCodec<RegistryFriendlyByteBuf, DataComponentType<?>> TYPE_STREAM_CODEC =
            ByteBufCodecs.registry(Registries.DATA_COMPONENT_TYPE);

    @SuppressWarnings("unchecked")
    private static <T> void encodeValue(RegistryFriendlyByteBuf buffer, DataComponentType<T> type, Object value) {
        type.streamCodec().encode(buffer, (T) value);
    }

    @Nullable
    private final Item item;
    private int count;
    private final PatchedDataComponentMap components;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
        this.components = new PatchedDataComponentMap(this.item == null ? DataComponentMap.EMPTY : this.item.components());
    }

    private ItemStack(Item item, int count, PatchedDataComponentMap components) {
        this.item = item;
        this.count = count;
        this.components = components;
    }

    /** The components that differ from the item's: set ones with their values, then removed ones. */
    private void writePatch(RegistryFriendlyByteBuf buffer) {
        DataComponentMap prototype = getItem().components();
        List<DataComponentType<?>> changed = new ArrayList<>();
        for (DataComponentType<?> type : components.keySet()) {
            if (!Objects.equals(components.get(type), prototype.get(type))) {
                changed.add(type);
            }
        }
        List<DataComponentType<?>> removed = prototype.keySet().stream().filter(t -> !components.has(t)).toList();
        ByteBufCodecs.VAR_INT.encode(buffer, changed.size());
        for (DataComponentType<?> type : changed) {
            TYPE_STREAM_CODEC.encode(buffer, type);
            encodeValue(buffer, type, components.get(type));
        }
        ByteBufCodecs.VAR_INT.encode(buffer, removed.size());
        for (DataComponentType<?> type : removed) {
            TYPE_STREAM_CODEC.encode(buffer, type);
        }
    }

    private void readPatch(RegistryFriendlyByteBuf buffer) {
        int changed = ByteBufCodecs.VAR_INT.decode(buffer);
        for (int i = 0; i < changed; i++) {
            DataComponentType<?> type = TYPE_STREAM_CODEC.decode(buffer);
            setRaw(type, type.streamCodec().decode(buffer));
        }
        int removed = ByteBufCodecs.VAR_INT.decode(buffer);
        for (int i = 0; i < removed; i++) {
            components.remove(TYPE_STREAM_CODEC.decode(buffer));
        }
    }

    @SuppressWarnings("unchecked")
    private <T> void setRaw(DataComponentType<T> type, Object value) {
        components.set(type, (T) value);
    }

    // ------------------------------------------------------------------------------------ NBT

    /** {id, count, components: the stream-encoded component patch as Base64}. */
    public Tag save(HolderLookup.Provider registries, Tag prefix) {
        if (isEmpty()) {
            throw new IllegalStateException("Cannot encode empty ItemStack");
        }
        CompoundTag tag = prefix instanceof CompoundTag compound ? compound : new CompoundTag();
        tag.putString("id", String.valueOf(BuiltInRegistries.ITEM.getKey(getItem())));
        tag.putInt("count", getCount());
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(access(registries));
        writePatch(buffer);
        // The patch is stored as a Base64 string of its stream encoding, whereas Minecraft writes
        // the components as nested NBT through its item stack codec.
        tag.putString("components", Base64.getEncoder().encodeToString(buffer.array()));
        return tag;
    }

    public Tag save(HolderLookup.Provider registries) {
        return save(registries, new CompoundTag());
    }

    public Tag saveOptional(HolderLookup.Provider registries) {
        return isEmpty() ? new CompoundTag() : save(registries, new CompoundTag());
    }

    public static Optional<ItemStack> parse(HolderLookup.Provider registries, Tag tag) {
        if (!(tag instanceof CompoundTag compound) || !compound.contains("id")) {
            return Optional.empty();
        }
        Item item = BuiltInRegistries.ITEM.getOptional(ResourceLocation.tryParse(compound.getString("id"))).orElse(null);
        if (item == null) {
            return Optional.empty();
        }
        // The saved count is used as it is, or 1 when it is missing, while Minecraft's codec only
        // accepts counts from 1 to 99.
        ItemStack stack = new ItemStack(item, compound.contains("count") ? compound.getInt("count") : 1);
        if (compound.contains("components")) {
            byte[] bytes = Base64.getDecoder().decode(compound.getString("components"));
            stack.readPatch(new RegistryFriendlyByteBuf(bytes, access(registries)));
        }
        return Optional.of(stack);
    }

    public static ItemStack parseOptional(HolderLookup.Provider registries, CompoundTag tag) {
        return tag.isEmpty() ? EMPTY : parse(registries, tag).orElse(EMPTY);
    }

    private static RegistryAccess access(HolderLookup.Provider registries) {
        return registries instanceof RegistryAccess access ? access : RegistryAccess.BUILTIN;
    }

    public boolean isEmpty() {
        return item == null || item == Items.AIR || count <= 0;
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public boolean is(Item other) {
        return getItem() == other;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void grow(int amount) {
        setCount(count + amount);
    }

    public void shrink(int amount) {
        grow(-amount);
    }

    /** Shrinks the stack unless the player has infinite materials. */
    public void consume(int amount, @Nullable LivingEntity entity) {
        if (!(entity instanceof Player player) || !player.hasInfiniteMaterials()) {
            shrink(amount);
        }
    }

    public void limitSize(int max) {
        if (!isEmpty() && count > max) {
            setCount(max);
        }
    }

    public ItemStack split(int amount) {
        int taken = Math.min(amount, getCount());
        ItemStack part = copyWithCount(taken);
        shrink(taken);
        return part;
    }

    public ItemStack copy() {
        return isEmpty() ? EMPTY : new ItemStack(item, count, components.copy());
    }

    public ItemStack copyWithCount(int newCount) {
        if (isEmpty()) {
            return EMPTY;
        }
        ItemStack copy = copy();
        copy.setCount(newCount);
        return copy;
    }

    public ItemStack copyAndClear() {
        if (isEmpty()) {
            return EMPTY;
        }
        ItemStack copy = copy();
        setCount(0);
        return copy;
    }

    public int getMaxStackSize() {
        return getOrDefault(DataComponents.MAX_STACK_SIZE, 1);
    }

    public boolean isStackable() {
        return getMaxStackSize() > 1 && !isDamageableItem();
    }

    // ----------------------------------------------------------------------------- components

    @Nullable
    public <T> T get(DataComponentType<? extends T> type) {
        return components.get(type);
    }

    public <T> T getOrDefault(DataComponentType<? extends T> type, T defaultValue) {
        T value = get(type);
        return value != null ? value : defaultValue;
    }

    public boolean has(DataComponentType<?> type) {
        return components.has(type);
    }

    @Nullable
    public <T> T set(DataComponentType<? super T> type, @Nullable T value) {
        return components.set(type, value);
    }

    @Nullable
    public <T> T remove(DataComponentType<? extends T> type) {
        return components.remove(type);
    }

    public <T> T update(DataComponentType<T> type, T defaultValue, UnaryOperator<T> updater) {
        T updated = updater.apply(getOrDefault(type, defaultValue));
        set(type, updated);
        return updated;
    }

    // ---------------------------------------------------------------------------------- damage

    public boolean isDamageableItem() {
        return has(DataComponents.MAX_DAMAGE) && has(DataComponents.DAMAGE);
    }

    public boolean isDamaged() {
        return isDamageableItem() && getDamageValue() > 0;
    }

    public int getDamageValue() {
        return Math.max(0, Math.min(getOrDefault(DataComponents.DAMAGE, 0), getMaxDamage()));
    }

    public void setDamageValue(int value) {
        set(DataComponents.DAMAGE, Math.max(0, Math.min(value, getMaxDamage())));
    }

    public int getMaxDamage() {
        return getOrDefault(DataComponents.MAX_DAMAGE, 0);
    }

    /** Wears the stack; when worn through it breaks and the entity is told. */
    public void hurtAndBreak(int amount, LivingEntity entity, EquipmentSlot slot) {
        if (!isDamageableItem() || amount <= 0) {
            return;
        }
        if (entity instanceof Player player && player.hasInfiniteMaterials()) {
            return;
        }
        // Damage is added unchanged, and on the client as well, whereas Minecraft only applies it
        // in a server level and first lets enchantments such as Unbreaking reduce it.
        int worn = getDamageValue() + amount;
        setDamageValue(worn);
        if (worn >= getMaxDamage()) {
            Item broken = getItem();
            shrink(1);
            entity.onEquippedItemBroken(broken, slot);
        }
    }

    // ------------------------------------------------------------------------------ behaviour

    public InteractionResult useOn(UseOnContext context) {
        // This hands straight to the item, while Minecraft's version also refuses use in adventure
        // mode unless the stack allows the block and counts a use statistic.
        return getItem().useOn(context);
    }

    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        return getItem().use(level, player, hand);
    }

    public void inventoryTick(Level level, Entity entity, int slot, boolean selected) {
        if (!isEmpty()) {
            getItem().inventoryTick(this, level, entity, slot, selected);
        }
    }

    public Component getHoverName() {
        Component custom = get(DataComponents.CUSTOM_NAME);
        return custom != null ? custom : getItem().getName(this);
    }

    public List<Component> getTooltipLines(Item.TooltipContext context, @Nullable Player player, TooltipFlag flag) {
        // The tooltip holds only the name and what the item appends, while Minecraft's also lists
        // things such as enchantments, attribute modifiers and lore.
        List<Component> lines = new ArrayList<>(List.of(getHoverName()));
        if (!isEmpty()) getItem().appendHoverText(this, context, lines, flag);
        return lines;
    }

    public boolean isBarVisible() {
        return getItem().isBarVisible(this);
    }

    public int getBarWidth() {
        return getItem().getBarWidth(this);
    }

    public int getBarColor() {
        return getItem().getBarColor(this);
    }

    @Nullable
    public <T> T getCapability(ItemCapability<T, Void> capability) {
        return getCapability(capability, null);
    }

    @Nullable
    public <T, C> T getCapability(ItemCapability<T, C> capability, @Nullable C context) {
        return isEmpty() ? null : capability.getCapability(this, context);
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        if (a.isEmpty() || b.isEmpty()) {
            return a.isEmpty() && b.isEmpty();
        }
        return a.getItem() == b.getItem() && Objects.equals(a.components, b.components);
    }

    public static boolean matches(ItemStack a, ItemStack b) {
        return a == b || (a.getCount() == b.getCount() && isSameItemSameComponents(a, b));
    }

    @Override
    public String toString() {
        return getCount() + " " + getItem();
    }
}
