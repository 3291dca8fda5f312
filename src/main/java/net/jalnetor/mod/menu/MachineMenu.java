package net.jalnetor.mod.menu;

import net.jalnetor.mod.blockentity.AbstractMachineBlockEntity;
import net.jalnetor.mod.blockentity.ChamberRegulatorBlockEntity;
import net.jalnetor.mod.blockentity.MachineData;
import net.jalnetor.mod.blockentity.PressureTank;
import net.jalnetor.mod.registry.ModMenuTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.items.SlotItemHandler;

import org.jetbrains.annotations.Nullable;

/**
 * The menu behind every machine screen: the machine's slots, then the player's inventory.
 *
 * <p>The screen's values travel in data slots, each int split into two 16-bit halves: the
 * {@link MachineData} values, then energy and its capacity, then amount, nominal capacity and
 * fluid id of each tank.
 */
public class MachineMenu extends AbstractContainerMenu {
    /** The setpoint change of each setpoint button; the button id is the index. */
    public static final int[] SETPOINT_STEPS = {-10, -1, 1, 10};

    private static final int ENERGY = MachineData.SIZE;
    private static final int ENERGY_CAPACITY = ENERGY + 1;
    private static final int TANKS = ENERGY + 2;
    private static final int VALUES = TANKS + MachineData.MAX_TANKS * 3;

    private final AbstractMachineBlockEntity machine;
    private final ContainerData data;

    /** The client side: the machine is the client level's block entity at the position sent. */
    public MachineMenu(int containerId, Inventory inventory, RegistryFriendlyByteBuf extraData) {
        this(containerId, inventory,
                (AbstractMachineBlockEntity) inventory.player.level().getBlockEntity(extraData.readBlockPos()), null);
    }

    /** The server side. */
    public MachineMenu(int containerId, Inventory inventory, AbstractMachineBlockEntity machine) {
        this(containerId, inventory, machine, live(machine));
    }

    private MachineMenu(int containerId, Inventory inventory, AbstractMachineBlockEntity machine, @Nullable ContainerData data) {
        super(ModMenuTypes.MACHINE_MENU.get(), containerId);
        this.machine = machine;
        if (data == null) {
            // Starts from the client's own copy of the machine until the server's values arrive.
            ContainerData live = live(machine);
            data = new SimpleContainerData(VALUES * 2);
            for (int i = 0; i < VALUES * 2; i++) {
                data.set(i, live.get(i));
            }
        }
        this.data = data;

        for (int i = 0; i < machine.slotCount(); i++) {
            int[] pos = machine.slotPosition(i);
            addSlot(new SlotItemHandler(machine.items(), i, pos[0], pos[1]));
        }
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                addSlot(new Slot(inventory, col + row * 9 + 9, 8 + col * 18, 84 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            addSlot(new Slot(inventory, col, 8 + col * 18, 142));
        }
        addDataSlots(data);
    }

    /** The machine's values as 16-bit halves: low half at even slots, high half at odd ones. */
    private static ContainerData live(AbstractMachineBlockEntity machine) {
        return new ContainerData() {
            @Override
            public int get(int index) {
                int value = valueOf(machine, index / 2);
                return index % 2 == 0 ? value & 0xFFFF : value >>> 16;
            }

            @Override
            public void set(int index, int value) {
            }

            @Override
            public int getCount() {
                return VALUES * 2;
            }
        };
    }

    private static int valueOf(AbstractMachineBlockEntity machine, int index) {
        if (index < ENERGY) {
            return machine.containerData().get(index);
        }
        if (index < TANKS) {
            return index == ENERGY ? machine.energy().getEnergyStored() : machine.energy().capacity();
        }
        int tank = (index - TANKS) / 3;
        if (tank >= machine.tankCount()) {
            return 0;
        }
        PressureTank held = machine.tank(tank);
        return switch ((index - TANKS) % 3) {
            case 0 -> held.getFluidAmount();
            case 1 -> held.nominalCapacity();
            default -> BuiltInRegistries.FLUID.getId(held.getFluid().getFluid());
        };
    }

    /** A whole value put back together from its two halves. */
    private int value(int index) {
        return (data.get(index * 2 + 1) << 16) | (data.get(index * 2) & 0xFFFF);
    }

    public AbstractMachineBlockEntity machine() {
        return machine;
    }

    public int energy() {
        return value(ENERGY);
    }

    public int energyCapacity() {
        return value(ENERGY_CAPACITY);
    }

    public int tankCount() {
        return machine.tankCount();
    }

    public int tankAmount(int tank) {
        return value(TANKS + tank * 3);
    }

    /** The tank's nominal capacity. */
    public int tankCapacity(int tank) {
        return value(TANKS + tank * 3 + 1);
    }

    public Fluid tankFluid(int tank) {
        return BuiltInRegistries.FLUID.byId(value(TANKS + tank * 3 + 2));
    }

    public int progress() {
        return value(MachineData.PROGRESS);
    }

    public int maxProgress() {
        return value(MachineData.MAX_PROGRESS);
    }

    public int status() {
        return value(MachineData.STATUS);
    }

    public int barPressure() {
        return value(MachineData.BAR_PRESSURE);
    }

    public int barTarget() {
        return value(MachineData.BAR_TARGET);
    }

    public int heat() {
        return value(MachineData.HEAT);
    }

    public int heatTarget() {
        return value(MachineData.HEAT_TARGET);
    }

    public int soil() {
        return value(MachineData.SOIL);
    }

    public int setpoint() {
        return value(MachineData.SETPOINT);
    }

    /** A setpoint button: shifts a regulator's setpoint by the button's step. */
    @Override
    public boolean clickMenuButton(Player player, int id) {
        if (id < 0 || id >= SETPOINT_STEPS.length || !(machine instanceof ChamberRegulatorBlockEntity regulator)) {
            return false;
        }
        regulator.adjustSetpoint(SETPOINT_STEPS[id]);
        return true;
    }

    /** Shift-click: machine slots to the player's inventory, and the player's stacks into the machine. */
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) {
            return ItemStack.EMPTY;
        }
        ItemStack stack = slot.getItem();
        ItemStack original = stack.copy();
        int machineSlots = machine.slotCount();
        if (index < machineSlots) {
            if (!moveItemStackTo(stack, machineSlots, slots.size(), true)) {
                return ItemStack.EMPTY;
            }
        } else if (!moveItemStackTo(stack, 0, machineSlots, false)) {
            return ItemStack.EMPTY;
        }
        if (stack.isEmpty()) {
            slot.setByPlayer(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }
        return original;
    }

    @Override
    public boolean stillValid(Player player) {
        return Container.stillValidBlockEntity(machine, player);
    }
}
