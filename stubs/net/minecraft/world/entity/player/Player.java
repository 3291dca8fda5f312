// Stand-in for Minecraft's Player, holding only what Jalnetor uses.
package net.minecraft.world.entity.player;

import java.util.OptionalInt;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** A player: inventory-backed hands and armour, abilities by game mode, item cooldowns, open menu. */
public abstract class Player extends LivingEntity {
    private final String name;
    private final Inventory inventory = new Inventory(this);
    protected final Abilities abilities = new Abilities();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    public final InventoryMenu inventoryMenu;
    /** The open menu; the player's own inventory menu while no other is open. */
    public AbstractContainerMenu containerMenu;
    protected GameType gameMode = GameType.SURVIVAL;

    protected Player(Level level, String name) {
        super(EntityType.PLAYER, level);
        this.name = name;
        this.inventoryMenu = new InventoryMenu(inventory, !level.isClientSide, this);
        this.containerMenu = inventoryMenu;
        defineAttribute(Attributes.ATTACK_DAMAGE, 1.0);
        defineAttribute(Attributes.MOVEMENT_SPEED, 0.1);
        gameMode.updatePlayerAbilities(abilities);
    }

    public Inventory getInventory() {
        return inventory;
    }

    public ItemCooldowns getCooldowns() {
        return cooldowns;
    }

    public String getScoreboardName() {
        return name;
    }

    @Override
    public Component getName() {
        return Component.literal(name);
    }

    // ------------------------------------------------------------------------------- game mode

    public GameType gameMode() {
        return gameMode;
    }

    public boolean setGameMode(GameType mode) {
        if (mode == gameMode) {
            return false;
        }
        gameMode = mode;
        mode.updatePlayerAbilities(abilities);
        return true;
    }

    public boolean isCreative() {
        return gameMode == GameType.CREATIVE;
    }

    @Override
    public boolean isSpectator() {
        return gameMode == GameType.SPECTATOR;
    }

    public boolean hasInfiniteMaterials() {
        return abilities.instabuild;
    }

    public boolean isSecondaryUseActive() {
        return isShiftKeyDown();
    }

    // --------------------------------------------------------------------------------- slots

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return inventory.getItemBySlot(slot);
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        inventory.setItemBySlot(slot, stack);
    }

    /** Throws the stack at the player's feet; null when nothing was dropped. */
    @Nullable
    public ItemEntity drop(ItemStack stack, boolean includeThrowerName) {
        if (stack.isEmpty()) {
            return null;
        }
        // The stub spawns the item without motion and ignores includeThrowerName; Minecraft throws
        // it along the player's look with random spread and, when the flag is set, records the
        // player as thrower.
        ItemEntity entity = new ItemEntity(level(), getX(), getEyeY() - 0.3, getZ(), stack);
        entity.setPickUpDelay(40);
        level().addFreshEntity(entity);
        return entity;
    }

    // ---------------------------------------------------------------------------------- life

    @Override
    public boolean isInvulnerableTo(DamageSource source) {
        // Any invulnerable ability blocks every source here; Minecraft's Player lets damage that
        // bypasses invulnerability through and checks game rules for falls, fire, drowning and
        // freezing.
        return super.isInvulnerableTo(source) || abilities.invulnerable;
    }

    @Override
    public void tick() {
        super.tick();
        if (!level().isClientSide && containerMenu != inventoryMenu && !containerMenu.stillValid(this)) {
            closeContainer();
        }
        cooldowns.tick();
        inventory.tick();
    }

    /** Players are not removed on death; they wait for a respawn. */
    @Override
    protected void tickDeath() {
        deathTime++;
    }

    public boolean canInteractWithBlock(BlockPos pos, double extraRange) {
        double range = blockInteractionRange() + extraRange;
        Vec3 eye = getEyePosition();
        double dx = Math.max(Math.max(pos.getX() - eye.x, eye.x - (pos.getX() + 1)), 0);
        double dy = Math.max(Math.max(pos.getY() - eye.y, eye.y - (pos.getY() + 1)), 0);
        double dz = Math.max(Math.max(pos.getZ() - eye.z, eye.z - (pos.getZ() + 1)), 0);
        return dx * dx + dy * dy + dz * dz < range * range;
    }

    public double blockInteractionRange() {
        // Fixed numbers in this stub; Minecraft reads the block interaction range attribute, whose
        // default is 4.5 and which creative mode raises by 0.5.
        return isCreative() ? 5.0 : 4.5;
    }

    // --------------------------------------------------------------------------------- menus

    public OptionalInt openMenu(@Nullable MenuProvider provider) {
        return openMenu(provider, buffer -> { });
    }

    /** NeoForge: opens the menu, handing extra data to the client's menu factory (ServerPlayer does the work). */
    public OptionalInt openMenu(@Nullable MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraData) {
        return OptionalInt.empty();
    }

    /** NeoForge: opens the menu, sending the block position as extra data. */
    public OptionalInt openMenu(@Nullable MenuProvider provider, BlockPos pos) {
        return openMenu(provider, buffer -> buffer.writeBlockPos(pos));
    }

    public void closeContainer() {
        containerMenu.removed(this);
        containerMenu = inventoryMenu;
    }

    // ------------------------------------------------------------------------------ messages

    /** Records the message (action bar or chat) for tests and people to read. */
    public void displayClientMessage(Component message, boolean actionBar) {
        // Minecraft sends this to the player's client; the stub only appends it to a shared list.
        standin.Record.MESSAGES.add(getScoreboardName() + (actionBar ? " [actionbar]: " : ": ") + message.getString());
    }
}
