// Stand-in for Jade's plugin registrar, holding only what Jalnetor uses: it keeps the registrations and runs them.
package snownee.jade.impl;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import snownee.jade.api.BlockAccessor;
import snownee.jade.api.IBlockComponentProvider;
import snownee.jade.api.IServerDataProvider;
import snownee.jade.api.IWailaClientRegistration;
import snownee.jade.api.IWailaCommonRegistration;
import snownee.jade.api.config.IPluginConfig;

/**
 * The host passes one of these to every plugin's register and registerClient, then, when the player
 * looks at a block: serverData(serverAccessor) on the server side, setServerData on the client accessor,
 * and tooltip(clientAccessor) for the lines (also added to standin.Record.JADE).
 */
public class WailaRegistration implements IWailaCommonRegistration, IWailaClientRegistration {
    private record Entry<P>(P provider, Class<?> target) {
    }

    /** Every provider is switched on. */
    private static final IPluginConfig CONFIG = key -> true;

    private final List<Entry<IServerDataProvider<BlockAccessor>>> dataProviders = new ArrayList<>();
    private final List<Entry<IBlockComponentProvider>> components = new ArrayList<>();

    @Override
    public void registerBlockDataProvider(IServerDataProvider<BlockAccessor> provider, Class<? extends BlockEntity> blockEntityClass) {
        dataProviders.add(new Entry<>(provider, blockEntityClass));
        standin.Record.REGISTRATIONS.add("jade data " + provider.getUid() + " for " + blockEntityClass.getSimpleName());
    }

    @Override
    public void registerBlockComponent(IBlockComponentProvider provider, Class<? extends Block> blockClass) {
        components.add(new Entry<>(provider, blockClass));
        standin.Record.REGISTRATIONS.add("jade component " + provider.getUid() + " for " + blockClass.getSimpleName());
    }

    /** Runs each data provider registered for the block entity's class (once each) into a fresh tag. */
    public CompoundTag serverData(BlockAccessor accessor) {
        CompoundTag data = new CompoundTag();
        BlockEntity be = accessor.getBlockEntity();
        if (be == null) {
            return data;
        }
        for (IServerDataProvider<BlockAccessor> provider : matching(dataProviders, be)) {
            provider.appendServerData(data, accessor);
        }
        return data;
    }

    /** Runs each component registered for the block's class (once each) and returns the lines. */
    public Tooltip tooltip(BlockAccessor accessor) {
        Tooltip tooltip = new Tooltip();
        for (IBlockComponentProvider provider : matching(components, accessor.getBlock())) {
            provider.appendTooltip(tooltip, accessor, CONFIG);
        }
        standin.Record.JADE.addAll(tooltip.plainLines());
        return tooltip;
    }

    private static <P> Set<P> matching(List<Entry<P>> entries, Object target) {
        Set<P> found = new LinkedHashSet<>();
        for (Entry<P> entry : entries) {
            if (entry.target().isInstance(target)) {
                found.add(entry.provider());
            }
        }
        return found;
    }
}
