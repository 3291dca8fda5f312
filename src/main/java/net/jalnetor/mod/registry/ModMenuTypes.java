/*
 * Registers the single "machine" menu type. IMenuTypeExtension.create wraps the MachineMenu
 * constructor in a factory that also receives a network buffer, so the client can build the menu
 * from extra data sent when the server opens it. register(bus) attaches MENUS to the mod event
 * bus.
 */
package net.jalnetor.mod.registry;

import net.jalnetor.mod.menu.MachineMenu;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/** Menu-type registrations (the machine GUI). */
public final class ModMenuTypes {

    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(Registries.MENU, "jalnetor");

    public static final DeferredHolder<MenuType<?>, MenuType<MachineMenu>> MACHINE_MENU =
            MENUS.register("machine", () -> IMenuTypeExtension.create(MachineMenu::new));

    private ModMenuTypes() {}

    public static void register(IEventBus bus) {
        MENUS.register(bus);
    }
}
