// Stand-in for Minecraft's FeatureConfiguration, holding only what Jalnetor uses.
package net.minecraft.world.level.levelgen.feature.configurations;

public interface FeatureConfiguration {
    NoneFeatureConfiguration NONE = NoneFeatureConfiguration.INSTANCE;
}
