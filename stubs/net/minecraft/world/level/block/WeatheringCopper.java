// Stand-in for Minecraft's WeatheringCopper, holding only what Jalnetor uses.
package net.minecraft.world.level.block;

import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Optional;

/** The copper weathering chain: unaffected, exposed, weathered, oxidized. */
public interface WeatheringCopper {

    enum WeatherState {
        UNAFFECTED,
        EXPOSED,
        WEATHERED,
        OXIDIZED
    }

    WeatherState getAge();

    static Optional<Block> getNext(Block block) {
        return Optional.ofNullable(Chains.NEXT.get(block));
    }

    final class Chains {
        static final Map<Block, Block> NEXT = new IdentityHashMap<>();
        static final Map<Block, Block> PREVIOUS = new IdentityHashMap<>();

        static {
            // Only full and cut copper are chained here; Minecraft also chains copper stairs,
            // slabs and other copper blocks.
            link(Blocks.COPPER_BLOCK, Blocks.EXPOSED_COPPER, Blocks.WEATHERED_COPPER, Blocks.OXIDIZED_COPPER);
            link(Blocks.CUT_COPPER, Blocks.EXPOSED_CUT_COPPER, Blocks.WEATHERED_CUT_COPPER, Blocks.OXIDIZED_CUT_COPPER);
        }

        private static void link(Block... chain) {
            for (int i = 0; i + 1 < chain.length; i++) {
                NEXT.put(chain[i], chain[i + 1]);
                PREVIOUS.put(chain[i + 1], chain[i]);
            }
        }

        private Chains() {}
    }
}
