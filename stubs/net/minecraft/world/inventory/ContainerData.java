// Stand-in for Minecraft's ContainerData, holding only what Jalnetor uses.
package net.minecraft.world.inventory;

public interface ContainerData {
    int get(int index);

    void set(int index, int value);

    int getCount();
}
