// Stand-in for NeoForge's FluidType, holding only what Jalnetor uses.
package net.neoforged.neoforge.fluids;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/** The physical and display properties shared by a source fluid and its flowing form. */
public class FluidType {
    private final String descriptionId;
    private final int lightLevel;
    private final int density;

    /**
     * Only the description id, light level and density reach the type. The temperature, viscosity
     * and the drown, swim, push, extinguish, source, boating and hydrate flags set on Properties
     * are dropped here, whereas NeoForge's FluidType keeps them all and reports them through its
     * getters.
     */
    public FluidType(Properties properties) {
        this.descriptionId = properties.descriptionId;
        this.lightLevel = properties.lightLevel;
        this.density = properties.density;
    }

    public String getDescriptionId() {
        if (descriptionId != null) {
            return descriptionId;
        }
        ResourceLocation id = NeoForgeRegistries.FLUID_TYPES.getKey(this);
        return id == null ? "fluid_type.unregistered" : id.toLanguageKey("fluid_type");
    }

    public String getDescriptionId(FluidStack stack) {
        return getDescriptionId();
    }

    @Override
    public String toString() {
        ResourceLocation id = NeoForgeRegistries.FLUID_TYPES.getKey(this);
        return id == null ? "FluidType[unregistered]" : id.toString();
    }

    public static final class Properties {
        private String descriptionId;
        private int lightLevel = 0;
        private int density = 1000;
        private int temperature = 300;
        private int viscosity = 1000;
        private boolean canDrown = false;
        private boolean canSwim = true;
        private boolean canPushEntity = true;
        private boolean canExtinguish = false;
        private boolean canConvertToSource = false;
        private boolean supportsBoating = false;
        private boolean canHydrate = false;

        private Properties() {}

        public static Properties create() {
            return new Properties();
        }

        public Properties descriptionId(String descriptionId) {
            this.descriptionId = descriptionId;
            return this;
        }

        public Properties lightLevel(int lightLevel) {
            this.lightLevel = lightLevel;
            return this;
        }

        public Properties density(int density) {
            this.density = density;
            return this;
        }

        public Properties temperature(int temperature) {
            this.temperature = temperature;
            return this;
        }

        public Properties viscosity(int viscosity) {
            this.viscosity = viscosity;
            return this;
        }

        public Properties canDrown(boolean canDrown) {
            this.canDrown = canDrown;
            return this;
        }

        public Properties canSwim(boolean canSwim) {
            this.canSwim = canSwim;
            return this;
        }

        public Properties canPushEntity(boolean canPushEntity) {
            this.canPushEntity = canPushEntity;
            return this;
        }

        public Properties canExtinguish(boolean canExtinguish) {
            this.canExtinguish = canExtinguish;
            return this;
        }

        public Properties canConvertToSource(boolean canConvertToSource) {
            this.canConvertToSource = canConvertToSource;
            return this;
        }

        public Properties supportsBoating(boolean supportsBoating) {
            this.supportsBoating = supportsBoating;
            return this;
        }

        public Properties canHydrate(boolean canHydrate) {
            this.canHydrate = canHydrate;
            return this;
        }
    }
}
