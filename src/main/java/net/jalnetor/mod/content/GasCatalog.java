/*
 * Fills the gas registry with the mod's two dozen built-in gases and then with the relations
 * between them: pairwise reactions, single-gas conversions into output mixes, block emitters that
 * vent gas, and a two-gas atmosphere for each vanilla dimension. Each gas is described once
 * through a GasProperties.builder chain, and every later section refers to it only by its string
 * id, so the constants below are the keys that tie the sections together. All of it runs from
 * bootstrap, which calls the sections in a fixed order so that every id is registered as a gas
 * before a later section names it.
 */
package net.jalnetor.mod.content;

import net.jalnetor.mod.Jalnetor;
import net.jalnetor.mod.api.EmitterRegistry;
import net.jalnetor.mod.api.GasBuoyancy;
import net.jalnetor.mod.api.GasConversion;
import net.jalnetor.mod.api.GasEmitter;
import net.jalnetor.mod.api.GasProperties;
import net.jalnetor.mod.api.GasReaction;
import net.jalnetor.mod.api.GasRegistry;
import net.jalnetor.mod.api.SoilEffect;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.block.Blocks;

public final class GasCatalog {

    /**
     * String ids of the gases. Each of the 24 is passed to GasProperties.builder exactly once, and
     * the same constant is reused by reactions, conversions, emitters, atmospheres and
     * MaterialCatalog, so changing a value renames the gas everywhere at once.
     */
    public static final String NATURAL_GAS = "natural_gas";
    public static final String METHANE = "methane";
    public static final String HYDROGEN = "hydrogen";
    public static final String HELIUM = "helium";
    public static final String NITROGEN = "nitrogen";
    public static final String CARBON_DIOXIDE = "carbon_dioxide";
    public static final String HYDROGEN_SULFIDE = "hydrogen_sulfide";
    public static final String SULFUR_DIOXIDE = "sulfur_dioxide";
    public static final String AMMONIA = "ammonia";
    public static final String RADON = "radon";
    public static final String STEAM = "steam";
    public static final String EXHAUST_FUMES = "exhaust_fumes";
    public static final String FUSMOG = "fusmog";
    public static final String OXYGEN = "oxygen";
    public static final String CHLORINE = "chlorine";
    public static final String ACETYLENE = "acetylene";
    public static final String CARBON_MONOXIDE = "carbon_monoxide";
    public static final String PROPANE = "propane";
    public static final String OZONE = "ozone";
    public static final String SMOG = "smog";
    public static final String GLIMMERGAS = "glimmergas";
    public static final String RUSTBREATH = "rustbreath";
    public static final String CRYOMIST = "cryomist";
    public static final String VOIDBREATH = "voidbreath";

    /**
     * Not instantiable; every member is static.
     */
    private GasCatalog() {
    }

    /**
     * Single entry point that registers the whole catalogue, and also the one
     * MaterialCatalog.bootstrap calls first.
     */
    public static void bootstrap() {
        // Any gas already in the registry makes this a no-op, so repeated calls, including the one
        // from MaterialCatalog, register nothing twice. It also means that if any other code
        // registers a gas first, none of this catalogue is added.
        if (!GasRegistry.isEmpty()) return;
        registerGases();
        registerNewGases();
        // Both gas sections run before this call and the ones after it, so every id that a
        // reaction, conversion, emitter or atmosphere names is already registered when it is used.
        registerReactions();
        registerConversions();
        registerEmitters();
        registerAtmospheres();
    }

    /**
     * Registers the first thirteen gases. Each chain opens with the id and an int, adds only the
     * options that gas uses, and ends with build(); any option left out keeps whatever the builder
     * defaults to.
     */
    private static void registerGases() {
        GasRegistry.register(GasProperties.builder(NATURAL_GAS, 0xC8D6A8)
                .reservoir(-50, 20, 5, 14, 10)
                .buoyancy(GasBuoyancy.RISING)
                .spreadDelay(6).dissipation(120)
                .explosive(2.0F).energy(9000)
                .particle(ParticleTypes.SMOKE)
                .effect(MobEffects.CONFUSION, 100, 0, 5)
                .spawn(-40, 48, 14, 2, 4)
                .build());

        GasRegistry.register(GasProperties.builder(METHANE, 0xA8E0C0)
                .reservoir(-40, 30, 4, 13, 6)
                .buoyancy(GasBuoyancy.RISING)
                .spreadDelay(5).dissipation(110)
                .explosive(3.5F).energy(14000)
                .particle(ParticleTypes.SMOKE)
                .spawn(-52, 30, 12, 2, 5)
                .build());

        // Unlike its neighbours, hydrogen gets no reservoir call, only a spawn call.
        GasRegistry.register(GasProperties.builder(HYDROGEN, 0x9FD8FF)
                .buoyancy(GasBuoyancy.RISING)
                .spreadDelay(2).dissipation(80)
                .explosive(7.0F).energy(20000)
                .particle(ParticleTypes.CLOUD)
                .spawn(-60, 8, 7, 2, 3)
                .build());

        // Plain coolant() with no argument; voidbreath is the only gas here that passes a value,
        // coolant(4.0F).
        GasRegistry.register(GasProperties.builder(HELIUM, 0xFFF3B0)
                .reservoir(-60, -20, 3, 11, 3)
                .buoyancy(GasBuoyancy.RISING)
                .spreadDelay(2).dissipation(70)
                .coolant()
                .particle(ParticleTypes.END_ROD)
                .effect(MobEffects.SLOW_FALLING, 120, 0)
                .effect(MobEffects.LEVITATION, 40, 0, 5)
                .spawn(-60, -18, 5, 1, 3)
                .build());

        GasRegistry.register(GasProperties.builder(NITROGEN, 0xB8C8E0)
                .buoyancy(GasBuoyancy.NEUTRAL)
                .spreadDelay(5).dissipation(120)
                .coolant().suffocating().damage(0.5F)
                .particle(ParticleTypes.SNOWFLAKE)
                .effect(MobEffects.MOVEMENT_SLOWDOWN, 80, 0, 4)
                .spawn(-60, 40, 12, 2, 5)
                .build());

        // The condensation target comes from Jalnetor.loc, while steam and cryomist use
        // ResourceLocation.withDefaultNamespace, which resolves to the vanilla minecraft
        // namespace.
        GasRegistry.register(GasProperties.builder(CARBON_DIOXIDE, 0x8C8C8C)
                .reservoir(-60, 0, 4, 12, 5)
                .soil(SoilEffect.FERTILE)
                .buoyancy(GasBuoyancy.SINKING)
                .spreadDelay(6).dissipation(140)
                .suffocating().extinguisher().damage(0.5F)
                .particle(ParticleTypes.ASH)
                .effect(MobEffects.CONFUSION, 100, 0, 4)
                .spawn(-60, 40, 13, 2, 5)
                .condensesInto(Jalnetor.loc("dry_ice"))
                .build());

        GasRegistry.register(GasProperties.builder(HYDROGEN_SULFIDE, 0xD8C24A)
                .soil(SoilEffect.BLIGHT)
                .buoyancy(GasBuoyancy.SINKING)
                .spreadDelay(7).dissipation(150)
                .explosive(1.5F).energy(6000).damage(1.5F)
                .particle(ParticleTypes.WARPED_SPORE)
                .effect(MobEffects.POISON, 120, 0)
                .effect(MobEffects.BLINDNESS, 60, 0, 4)
                .spawn(-60, 4, 10, 2, 4)
                .mutagen(-0.5F)
                .build());

        GasRegistry.register(GasProperties.builder(SULFUR_DIOXIDE, 0xE0A050)
                .soil(SoilEffect.BLIGHT)
                .buoyancy(GasBuoyancy.SINKING)
                .spreadDelay(7).dissipation(150)
                .damage(2.0F).corrosion(2)
                .particle(ParticleTypes.ASH)
                .effect(MobEffects.POISON, 100, 0)
                .effect(MobEffects.WEAKNESS, 200, 0)
                .spawn(-60, 10, 8, 2, 4)
                .build());

        GasRegistry.register(GasProperties.builder(AMMONIA, 0xC0E8FF)
                .soil(SoilEffect.FERTILE)
                .buoyancy(GasBuoyancy.NEUTRAL)
                .spreadDelay(6).dissipation(130)
                .flammable().energy(5000).damage(1.0F)
                .particle(ParticleTypes.SPORE_BLOSSOM_AIR)
                .effect(MobEffects.BLINDNESS, 80, 0)
                .effect(MobEffects.CONFUSION, 120, 0)
                .spawn(-40, 20, 7, 2, 4)
                .build());

        // Radon pairs SoilEffect.MUTAGEN with an explicit mutagen(0.0F), whereas the other gases
        // that call mutagen pass a non-zero value.
        GasRegistry.register(GasProperties.builder(RADON, 0x6FE07A)
                .soil(SoilEffect.MUTAGEN)
                .buoyancy(GasBuoyancy.SINKING)
                .spreadDelay(9).dissipation(220)
                .damage(1.0F).piercing().stealth().light(3)
                .particle(ParticleTypes.ELECTRIC_SPARK)
                .effect(MobEffects.WITHER, 100, 0)
                .effect(MobEffects.WEAKNESS, 200, 0, 4)
                .spawn(-64, -24, 6, 1, 3)
                .mutagen(0.0F)
                .build());

        // The only gas in the catalogue with a skyDissipation setting, next to the shortest
        // dissipation value of the set.
        GasRegistry.register(GasProperties.builder(STEAM, 0xEFEFEF)
                .buoyancy(GasBuoyancy.RISING)
                .spreadDelay(3).dissipation(60).skyDissipation(4)
                .damage(2.0F).energy(3000)
                .particle(ParticleTypes.CLOUD)
                .condensesInto(ResourceLocation.withDefaultNamespace("water"))
                .spawn(-60, 16, 6, 1, 3)
                .build());

        // Has neither spawn nor clustered placement, and nothing in this file produces it by
        // reaction or emission; it only appears here as a conversion input and, in
        // MaterialCatalog, as the source gas for soot.
        GasRegistry.register(GasProperties.builder(EXHAUST_FUMES, 0x6B5B4B)
                .buoyancy(GasBuoyancy.NEUTRAL)
                .spreadDelay(6).dissipation(100).persistent()
                .damage(1.0F)
                .particle(ParticleTypes.LARGE_SMOKE)
                .effect(MobEffects.DIG_SLOWDOWN, 200, 0)
                .effect(MobEffects.CONFUSION, 120, 0, 4)
                .build());

        // Carries the largest explosive (9.0F) and energy (48000) values in the catalogue. It is
        // also the output of the methane and hydrogen reaction registered below.
        GasRegistry.register(GasProperties.builder(FUSMOG, 0xC050F0)
                .buoyancy(GasBuoyancy.SINKING)
                .spreadDelay(10).dissipation(240)
                .explosive(9.0F).energy(48000)
                .damage(3.0F).piercing().light(7)
                .particle(ParticleTypes.END_ROD)
                .effect(MobEffects.GLOWING, 200, 0)
                .effect(MobEffects.LEVITATION, 60, 0, 6)
                .spawn(-64, -48, 1, 1, 2)
                .mutagen(0.55F)
                .build());
    }

    /**
     * Registers the remaining eleven gases. Six of them are placed with clustered rather than
     * spawn, three use spawn, and smog and voidbreath use neither.
     */
    private static void registerNewGases() {
        // Oxygen is the only gas marked as an oxidiser. It appears in the overworld atmosphere and
        // in two of the reactions below, with hydrogen and with carbon monoxide.
        GasRegistry.register(GasProperties.builder(OXYGEN, 0xCFE9FF)
                .buoyancy(GasBuoyancy.NEUTRAL).spreadDelay(4).dissipation(90)
                .oxidiser()
                .particle(ParticleTypes.CLOUD)
                .clustered(20, 120, 0, 3, 3)
                .build());
        GasRegistry.register(GasProperties.builder(CHLORINE, 0xC8E05A)
                .soil(SoilEffect.BLIGHT).buoyancy(GasBuoyancy.SINKING).spreadDelay(7).dissipation(160)
                .damage(3.0F).corrosion(3)
                .particle(ParticleTypes.ASH)
                .effect(MobEffects.POISON, 140, 1)
                .effect(MobEffects.BLINDNESS, 80, 0)
                .effect(MobEffects.WEAKNESS, 200, 0, 4)
                .clustered(-60, 10, 7, 3, 2)
                .mutagen(-0.7F)
                .build());
        GasRegistry.register(GasProperties.builder(ACETYLENE, 0xF0E8D0)
                .buoyancy(GasBuoyancy.RISING).spreadDelay(3).dissipation(90)
                .explosive(8.0F).energy(26000)
                .particle(ParticleTypes.CLOUD)
                .spawn(-64, -20, 4, 1, 3)
                .build());
        // Carbon monoxide: invisible and suffocating.
        GasRegistry.register(GasProperties.builder(CARBON_MONOXIDE, 0xBFC4C8)
                .buoyancy(GasBuoyancy.NEUTRAL).spreadDelay(5).dissipation(130)
                .stealth().suffocating()
                .damage(1.5F).piercing().explosive(1.0F).energy(7000)
                .particle(ParticleTypes.SMOKE)
                .spawn(-60, 20, 8, 2, 4)
                .build());
        GasRegistry.register(GasProperties.builder(PROPANE, 0xE8C88A)
                .buoyancy(GasBuoyancy.SINKING).spreadDelay(6).dissipation(130)
                .explosive(4.5F).energy(18000)
                .particle(ParticleTypes.SMOKE)
                .spawn(-50, 10, 9, 2, 4)
                .build());
        GasRegistry.register(GasProperties.builder(OZONE, 0x9FD0FF)
                .buoyancy(GasBuoyancy.RISING).spreadDelay(3).dissipation(70)
                .damage(1.0F).corrosion(1).light(2)
                .particle(ParticleTypes.END_ROD)
                .clustered(90, 200, 0, 3, 4)
                .build());
        // Smog has no placement call; in this file it enters the world through the emitters in
        // registerEmitters and as the product of chlorine with ammonia.
        GasRegistry.register(GasProperties.builder(SMOG, 0x5A5248)
                .soil(SoilEffect.BLIGHT).buoyancy(GasBuoyancy.NEUTRAL).spreadDelay(6).dissipation(110)
                .persistent().damage(0.5F)
                .particle(ParticleTypes.LARGE_SMOKE)
                .effect(MobEffects.DIG_SLOWDOWN, 200, 0)
                .effect(MobEffects.BLINDNESS, 60, 0, 5)
                .mutagen(-0.4F)
                .build());
        GasRegistry.register(GasProperties.builder(GLIMMERGAS, 0x7CF0D8)
                .soil(SoilEffect.FUNGAL).buoyancy(GasBuoyancy.RISING).spreadDelay(4).dissipation(130)
                .light(12)
                .particle(ParticleTypes.END_ROD)
                .effect(MobEffects.GLOWING, 200, 0)
                .effect(MobEffects.SLOW_FALLING, 120, 0)
                .clustered(-64, -30, 5, 3, 2)
                .mutagen(0.35F)
                .build());
        GasRegistry.register(GasProperties.builder(RUSTBREATH, 0xC87038)
                .soil(SoilEffect.BLIGHT).buoyancy(GasBuoyancy.SINKING).spreadDelay(8).dissipation(170)
                .damage(1.5F).corrosion(5)
                .particle(ParticleTypes.ASH)
                .effect(MobEffects.WEAKNESS, 200, 0)
                .clustered(-40, 20, 7, 3, 3)
                .build());
        // Combines coolant, freezes(1) and condensation into vanilla ice, the only gas here with
        // both freezing and a condensation target.
        GasRegistry.register(GasProperties.builder(CRYOMIST, 0xCFEFFF)
                .buoyancy(GasBuoyancy.SINKING).spreadDelay(6).dissipation(140)
                .coolant().damage(1.5F).freezes(1)
                .condensesInto(ResourceLocation.withDefaultNamespace("ice"))
                .particle(ParticleTypes.SNOWFLAKE)
                .effect(MobEffects.MOVEMENT_SLOWDOWN, 160, 2)
                .clustered(-64, -20, 6, 3, 2)
                .build());
        // Has no placement call and the largest dissipation value (400); in this file it is only
        // referenced as the second gas of the End's atmosphere.
        GasRegistry.register(GasProperties.builder(VOIDBREATH, 0xB08CE8)
                .buoyancy(GasBuoyancy.NEUTRAL).spreadDelay(11).dissipation(400)
                .coolant(4.0F).damage(2.0F).piercing().stealth()
                .light(4).displaces(10)
                .particle(ParticleTypes.PORTAL)
                .effect(MobEffects.BLINDNESS, 80, 0)
                .mutagen(0.4F)
                .build());
    }

    /** What each dimension breathes. */
    private static void registerAtmospheres() {
        // Dimensions are keyed by plain strings, and only these three vanilla dimensions receive
        // an entry here. Each entry names two gases already registered by the two gas sections.
        GasRegistry.addAtmosphere("minecraft:overworld", NITROGEN, OXYGEN, 3, 1.00F);
        GasRegistry.addAtmosphere("minecraft:the_nether", SULFUR_DIOXIDE, HYDROGEN_SULFIDE, 2, 0.70F);
        GasRegistry.addAtmosphere("minecraft:the_end", HELIUM, VOIDBREATH, 5, 0.40F);
    }

    /** Lit vanilla furnaces and campfires vent smog; furnaces and blast furnaces also vent carbon monoxide. */
    private static void registerEmitters() {
        // A block can carry several emitters, each registered on its own: furnaces and blast
        // furnaces get one for smog and one for carbon monoxide, and the smoker and both campfires
        // get smog only.
        EmitterRegistry.register(GasEmitter.whenLit(Blocks.FURNACE, SMOG).chance(5).density(2).build());
        EmitterRegistry.register(GasEmitter.whenLit(Blocks.FURNACE, CARBON_MONOXIDE).chance(40).density(1).build());
        EmitterRegistry.register(GasEmitter.whenLit(Blocks.BLAST_FURNACE, SMOG).chance(3).density(3).build());
        EmitterRegistry.register(GasEmitter.whenLit(Blocks.BLAST_FURNACE, CARBON_MONOXIDE).chance(30).density(2).build());
        EmitterRegistry.register(GasEmitter.whenLit(Blocks.SMOKER, SMOG).chance(4).density(2).build());
        EmitterRegistry.register(GasEmitter.whenLit(Blocks.CAMPFIRE, SMOG).chance(12).density(1).build());
        EmitterRegistry.register(GasEmitter.whenLit(Blocks.SOUL_CAMPFIRE, SMOG).chance(12).density(1).build());
    }

    /**
     * Reactions are looked up by a pair of gas ids. Some gases appear in several pairs: hydrogen
     * with methane, sulfur dioxide and oxygen, and sulfur dioxide with hydrogen sulfide, ammonia
     * and hydrogen. The two violent reactions take an extra float that the plain of() reactions do
     * not.
     */
    private static void registerReactions() {
        // Methane + hydrogen form Fusmog.
        GasRegistry.addReaction(GasReaction.of(METHANE, HYDROGEN, FUSMOG));

        // Hydrogen sulfide + sulfur dioxide form steam.
        GasRegistry.addReaction(GasReaction.of(HYDROGEN_SULFIDE, SULFUR_DIOXIDE, STEAM));

        // Neutralisation: ammonia and sulfur dioxide react into nitrogen.
        GasRegistry.addReaction(GasReaction.of(AMMONIA, SULFUR_DIOXIDE, NITROGEN));

        // Hydrogen + sulfur dioxide reacts violently.
        GasRegistry.addReaction(GasReaction.violent(HYDROGEN, SULFUR_DIOXIDE, HYDROGEN_SULFIDE, 2.0F));
        // Hydrogen + oxygen: the classic explosive pair.
        GasRegistry.addReaction(GasReaction.violent(HYDROGEN, OXYGEN, STEAM, 4.0F));
        // Smog is both a product (chlorine with ammonia) and a reactant (with ozone, giving
        // oxygen). Oxygen is likewise both a reactant with carbon monoxide and a product of the
        // ozone reaction.
        GasRegistry.addReaction(GasReaction.of(CARBON_MONOXIDE, OXYGEN, CARBON_DIOXIDE));
        GasRegistry.addReaction(GasReaction.of(CHLORINE, AMMONIA, SMOG));
        GasRegistry.addReaction(GasReaction.of(OZONE, SMOG, OXYGEN));
    }

    /**
     * Each conversion takes an input gas id, two ints and one or more outputs. In most entries the
     * output amounts add up to the first int, for example 700 methane plus 300 hydrogen equals
     * 1000 for natural gas, and 250 plus 250 equals 500 for fusmog.
     */
    private static void registerConversions() {
        GasRegistry.addConversion(GasConversion.of(NATURAL_GAS, 1000, 4000,
                GasConversion.out(METHANE, 700), GasConversion.out(HYDROGEN, 300)));
        GasRegistry.addConversion(GasConversion.of(HYDROGEN_SULFIDE, 1000, 6000,
                GasConversion.out(HYDROGEN, 400), GasConversion.out(SULFUR_DIOXIDE, 600)));
        GasRegistry.addConversion(GasConversion.of(AMMONIA, 1000, 5000,
                GasConversion.out(HYDROGEN, 500), GasConversion.out(NITROGEN, 500)));
        GasRegistry.addConversion(GasConversion.of(EXHAUST_FUMES, 1000, 8000,
                GasConversion.out(CARBON_DIOXIDE, 600), GasConversion.out(STEAM, 400)));
        // Steam, acetylene and carbon monoxide each have a single output (800, 700 and 700) that
        // comes to less than the 1000 they pass, unlike the entries above whose outputs sum to it.
        GasRegistry.addConversion(GasConversion.of(STEAM, 1000, 12000,
                GasConversion.out(HYDROGEN, 800)));
        GasRegistry.addConversion(GasConversion.of(PROPANE, 1000, 5000,
                GasConversion.out(METHANE, 600), GasConversion.out(HYDROGEN, 400)));
        GasRegistry.addConversion(GasConversion.of(SMOG, 1000, 9000,
                GasConversion.out(CARBON_DIOXIDE, 500), GasConversion.out(CARBON_MONOXIDE, 500)));
        GasRegistry.addConversion(GasConversion.of(OZONE, 1000, 3000, GasConversion.out(OXYGEN, 1000)));
        GasRegistry.addConversion(GasConversion.of(ACETYLENE, 1000, 7000, GasConversion.out(HYDROGEN, 700)));
        GasRegistry.addConversion(GasConversion.of(CARBON_MONOXIDE, 1000, 6000, GasConversion.out(CARBON_DIOXIDE, 700)));
        // Fusmog breaks back down into methane and hydrogen.
        GasRegistry.addConversion(GasConversion.of(FUSMOG, 500, 20000,
                GasConversion.out(METHANE, 250), GasConversion.out(HYDROGEN, 250)));
    }
}
