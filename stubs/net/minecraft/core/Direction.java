// Stand-in for Minecraft's Direction, holding only what Jalnetor uses.
package net.minecraft.core;

import net.minecraft.util.RandomSource;
import net.minecraft.util.StringRepresentable;

import javax.annotation.Nullable;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Stream;

/** The six block faces, in vanilla order DOWN, UP, NORTH, SOUTH, WEST, EAST. */
public enum Direction implements StringRepresentable {
    DOWN("down", 0, 1, -1, Axis.Y, AxisDirection.NEGATIVE, new Vec3i(0, -1, 0)),
    UP("up", 1, 0, -1, Axis.Y, AxisDirection.POSITIVE, new Vec3i(0, 1, 0)),
    NORTH("north", 2, 3, 2, Axis.Z, AxisDirection.NEGATIVE, new Vec3i(0, 0, -1)),
    SOUTH("south", 3, 2, 0, Axis.Z, AxisDirection.POSITIVE, new Vec3i(0, 0, 1)),
    WEST("west", 4, 5, 1, Axis.X, AxisDirection.NEGATIVE, new Vec3i(-1, 0, 0)),
    EAST("east", 5, 4, 3, Axis.X, AxisDirection.POSITIVE, new Vec3i(1, 0, 0));

    private static final Direction[] BY_2D = {SOUTH, WEST, NORTH, EAST};

    private final String name;
    private final int data3d;
    private final int oppositeIndex;
    private final int data2d;
    private final Axis axis;
    private final AxisDirection axisDirection;
    private final Vec3i normal;

    Direction(String name, int data3d, int oppositeIndex, int data2d, Axis axis, AxisDirection axisDirection, Vec3i normal) {
        this.name = name;
        this.data3d = data3d;
        this.oppositeIndex = oppositeIndex;
        this.data2d = data2d;
        this.axis = axis;
        this.axisDirection = axisDirection;
        this.normal = normal;
    }
    public Axis getAxis() { return axis; }
    public AxisDirection getAxisDirection() { return axisDirection; }
    public int getStepX() { return normal.getX(); }
    public int getStepY() { return normal.getY(); }
    public int getStepZ() { return normal.getZ(); }
    public String getName() { return name; }

    @Override
    public String getSerializedName() { return name; }

    public Direction getOpposite() {
        return values()[oppositeIndex];
    }

    /** Clockwise seen from above (horizontal directions only). */
    public Direction getClockWise() {
        return switch (this) {
            case NORTH -> EAST;
            case EAST -> SOUTH;
            case SOUTH -> WEST;
            case WEST -> NORTH;
            default -> throw new IllegalStateException("Unable to get Y-rotated facing of " + this);
        };
    }

    public Direction getCounterClockWise() {
        return getClockWise().getOpposite();
    }

    public static Direction from2DDataValue(int value) {
        return BY_2D[Math.abs(value % 4)];
    }

    public static Direction fromAxisAndDirection(Axis axis, AxisDirection direction) {
        for (Direction d : values()) {
            if (d.axis == axis && d.axisDirection == direction) return d;
        }
        throw new IllegalArgumentException("No such direction: " + axis + " " + direction);
    }

    public static Direction get(AxisDirection direction, Axis axis) {
        return fromAxisAndDirection(axis, direction);
    }

    @Nullable
    public static Direction byName(@Nullable String name) {
        for (Direction d : values()) {
            if (d.name.equals(name)) return d;
        }
        return null;
    }

    public static Direction getRandom(RandomSource random) {
        return values()[random.nextInt(6)];
    }

    public static Stream<Direction> stream() {
        return Stream.of(values());
    }

    @Override
    public String toString() {
        return name;
    }

    public enum Axis implements StringRepresentable, Predicate<Direction> {
        X("x"), Y("y"), Z("z");

        private final String name;

        Axis(String name) {
            this.name = name;
        }
        public String getName() { return name; }

        @Override
        public String getSerializedName() { return name; }

        public int choose(int x, int y, int z) {
            return this == X ? x : this == Y ? y : z;
        }

        public double choose(double x, double y, double z) {
            return this == X ? x : this == Y ? y : z;
        }

        @Override
        public boolean test(@Nullable Direction d) {
            return d != null && d.getAxis() == this;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    /**
     * toString gives the constant name, POSITIVE or NEGATIVE, unlike Minecraft, whose
     * AxisDirection prints a description, so error messages that embed it read differently.
     */
    public enum AxisDirection {
        POSITIVE(1), NEGATIVE(-1);

        private final int step;

        AxisDirection(int step) {
            this.step = step;
        }

        public int getStep() { return step; }

        public AxisDirection opposite() {
            return this == POSITIVE ? NEGATIVE : POSITIVE;
        }
    }

    public enum Plane implements Iterable<Direction>, Predicate<Direction> {
        HORIZONTAL(NORTH, EAST, SOUTH, WEST),
        VERTICAL(UP, DOWN);

        private final List<Direction> faces;

        Plane(Direction... faces) {
            this.faces = List.of(faces);
        }

        @Override
        public boolean test(@Nullable Direction d) {
            return d != null && faces.contains(d);
        }

        @Override
        public Iterator<Direction> iterator() {
            return faces.iterator();
        }

        public Stream<Direction> stream() {
            return faces.stream();
        }
    }
}
