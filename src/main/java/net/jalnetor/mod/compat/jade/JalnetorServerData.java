/*
 * Builds the flat tag Jade sends from server to client for machines, gas pipes and energy cables;
 * JalnetorComponents reads it back through the same key constants. The KIND entry tells the client
 * which layout to draw. Machines write energy, status and bar ints plus a TANKS list of per-tank
 * compounds. Pipes write their one tank's keys beside KIND, and cables write only energy.
 */
package net.jalnetor.mod.compat.jade;

import net.jalnetor.mod.Jalnetor;
import net.jalnetor.mod.blockentity.AbstractMachineBlockEntity;
import net.jalnetor.mod.blockentity.EnergyCableBlockEntity;
import net.jalnetor.mod.blockentity.GasPipeBlockEntity;
import net.jalnetor.mod.blockentity.MachineData;
import net.jalnetor.mod.blockentity.PressureTank;
import net.jalnetor.mod.registry.ModFluids;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.fluids.FluidStack;

import snownee.jade.api.BlockAccessor;
import snownee.jade.api.IServerDataProvider;

/**
 * Server data shoved into Jade's per-block NBT blob. Plain {@link CompoundTag} with flat keys.
 */
public enum JalnetorServerData implements IServerDataProvider<BlockAccessor> {
    INSTANCE;

    /** {@code "machine" | "pipe" | "cable"}. Tells the client which layout to draw. */
    public static final String KIND = "jalnetor_kind";
    /**
     * KIND values shared with the client switch; renaming one here needs no other change because
     * both sides use these constants.
     */
    public static final String MACHINE = "machine", PIPE = "pipe", CABLE = "cable";

    public static final String ENERGY = "energy", ENERGY_MAX = "energy_max", STATUS = "status",
            BAR = "bar", BAR_TARGET = "bar_target";
    public static final String TANKS = "tanks", FLUID = "fluid", AMOUNT = "amount",
            CAPACITY = "capacity", PRESSURE = "pressure";

    private static final ResourceLocation UID = Jalnetor.loc("data");

    @Override
    public void appendServerData(CompoundTag data, BlockAccessor accessor) {
        BlockEntity be = accessor.getBlockEntity();
        // Block entities matching none of the three branches write nothing, so the client finds no
        // kind and shows nothing.
        if (be instanceof AbstractMachineBlockEntity machine) {
            machine(data, machine);
        } else if (be instanceof GasPipeBlockEntity pipe) {
            // The pipe's tank is written at the top level, not inside a TANKS list.
            data.putString(KIND, PIPE);
            tank(data, pipe.tank());
        } else if (be instanceof EnergyCableBlockEntity cable) {
            data.putString(KIND, CABLE);
            data.putInt(ENERGY, cable.storage().getEnergyStored());
            data.putInt(ENERGY_MAX, cable.storage().capacity());
        }
    }

    private static void machine(CompoundTag data, AbstractMachineBlockEntity m) {
        data.putString(KIND, MACHINE);
        data.putInt(ENERGY, m.energy().getEnergyStored());
        data.putInt(ENERGY_MAX, m.energy().capacity());
        // Status and bar values come from the machine's container data slots at the MachineData
        // indices and are stored as ints.
        data.putInt(STATUS, m.containerData().get(MachineData.STATUS));
        data.putInt(BAR, m.containerData().get(MachineData.BAR_PRESSURE));
        data.putInt(BAR_TARGET, m.containerData().get(MachineData.BAR_TARGET));

        ListTag tanks = new ListTag();
        // Tanks are written in index order 0 to tankCount-1; the client uses each position to pick
        // a gauge label.
        for (int i = 0; i < m.tankCount(); i++) {
            CompoundTag t = new CompoundTag();
            tank(t, m.tank(i));
            tanks.add(t);
        }
        data.put(TANKS, tanks);
    }

    private static void tank(CompoundTag data, PressureTank tank) {
        FluidStack stack = tank.getFluid();
        // A null gas id is stored as an empty string, which the client shows as an empty tank.
        String gasId = ModFluids.gasId(stack.getFluid());
        data.putString(FLUID, gasId == null ? "" : gasId);
        data.putInt(AMOUNT, tank.getFluidAmount());
        // The nominal capacity, not the current amount limit, is what the client shows as the
        // maximum.
        data.putInt(CAPACITY, tank.nominalCapacity());
        data.putFloat(PRESSURE, tank.bar());
    }

    @Override
    public ResourceLocation getUid() {
        return UID;
    }
}
