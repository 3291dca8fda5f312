package net.jalnetor.mod.compat.jade;

import net.jalnetor.mod.block.GasBlock;
import net.jalnetor.mod.block.machine.MachineBlock;
import net.jalnetor.mod.block.pipe.EnergyCableBlock;
import net.jalnetor.mod.block.pipe.GasPipeBlock;
import net.jalnetor.mod.blockentity.AbstractMachineBlockEntity;
import net.jalnetor.mod.blockentity.EnergyCableBlockEntity;
import net.jalnetor.mod.blockentity.GasPipeBlockEntity;

import snownee.jade.api.IWailaClientRegistration;
import snownee.jade.api.IWailaCommonRegistration;
import snownee.jade.api.IWailaPlugin;
import snownee.jade.api.WailaPlugin;

/**
 * Jade integration.
 *
 * <p>Shows, on machines and their pipes/cables: status, power, and every tank with its gas type,
 * amount, capacity and <b>pressure in bar</b> colour-coded by the safe band.
 */
@WailaPlugin
public class JalnetorJadePlugin implements IWailaPlugin {

    /**
     * One data provider covers all three entity types; it writes KIND so the client knows which
     * lines to draw.
     */
    @Override
    public void register(IWailaCommonRegistration registration) {
        registration.registerBlockDataProvider(JalnetorServerData.INSTANCE, AbstractMachineBlockEntity.class);
        registration.registerBlockDataProvider(JalnetorServerData.INSTANCE, GasPipeBlockEntity.class);
        registration.registerBlockDataProvider(JalnetorServerData.INSTANCE, EnergyCableBlockEntity.class);
    }

    /**
     * Components are keyed by block class and server data by block-entity class. A machine block
     * whose entity is not an AbstractMachineBlockEntity gets no KIND, so it shows nothing here.
     * Gas clouds read only the block state and need no server data.
     */
    @Override
    public void registerClient(IWailaClientRegistration registration) {
        registration.registerBlockComponent(JalnetorComponents.INSTANCE, MachineBlock.class);
        registration.registerBlockComponent(JalnetorComponents.INSTANCE, GasPipeBlock.class);
        registration.registerBlockComponent(JalnetorComponents.INSTANCE, EnergyCableBlock.class);

        // Gas cloud tiles: density, hazards and quirks.
        registration.registerBlockComponent(GasCloudComponent.INSTANCE, GasBlock.class);
    }
}
