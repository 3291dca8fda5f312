package net.jalnetor.mod.blockentity;

/**
 * The shared indices of the machines' {@code ContainerData}, and the status
 * codes reported through it.
 */
public final class MachineData {

    /**
     * These are indices into the machines' ContainerData. SIZE must stay one past the highest
     * index, so adding an index means raising SIZE.
     */
    public static final int PROGRESS = 0;
    public static final int MAX_PROGRESS = 1;
    public static final int STATUS = 2;
    /** Pressure: the bar currently built up in the vessel. */
    public static final int BAR_PRESSURE = 3;
    /** The bar the current recipe is working at. */
    public static final int BAR_TARGET = 4;
    /** The current temperature. */
    public static final int HEAT = 5;
    /** The temperature setpoint. */
    public static final int HEAT_TARGET = 6;
    public static final int SOIL = 7;
    public static final int SETPOINT = 8;
    public static final int SIZE = 9;

    /** Maximum number of fluid tanks a machine may have. */
    public static final int MAX_TANKS = 3;

    /**
     * Status codes travel as plain ints through the STATUS slot, so each value must stay distinct
     * and unchanged.
     */
    public static final int STATUS_IDLE = 0;
    public static final int STATUS_RUNNING = 1;
    public static final int STATUS_NO_ENERGY = 2;
    public static final int STATUS_FULL = 3;
    public static final int STATUS_EMPTY = 4;
    /** Pressure: the input is not pressurised. */
    public static final int STATUS_LOW_PRESSURE = 5;
    /** Not hot enough to run. */
    public static final int STATUS_NO_HEAT = 6;
    /** Pressure: the vessel is still building to its setpoint. */
    public static final int STATUS_CHARGING = 7;
    /** The machine is not sealed. */
    public static final int STATUS_NOT_SEALED = 8;
    /** The machine is buried. */
    public static final int STATUS_BURIED = 9;

    /**
     * This class holds constants only and is never instantiated.
     */
    private MachineData() {
    }
}
