/*
 * Declares the mod's tunable values as a NeoForge ModConfigSpec. A static initializer pushes one
 * named section per subsystem, defines each key with a default and an inclusive range, pops back
 * out, and finally builds SPEC. Other code reads each value through a static getter. The getter
 * returns the configured value once SPEC is loaded, and a hard-coded literal before that. A last
 * section holds one sub-block per gas listed by GasRegistry when this class initializes, and
 * apply() later copies those blocks into the live gas properties.
 */
package net.jalnetor.mod.config;

import java.util.LinkedHashMap;
import java.util.Map;

import net.jalnetor.mod.api.GasBuoyancy;
import net.jalnetor.mod.api.GasProperties;
import net.jalnetor.mod.api.GasRegistry;
import net.jalnetor.mod.api.GasSpawnShape;
import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * All state is static and assigned once inside the static block, so every handle exists as soon as
 * the class is initialized, but no value can be read from it until the spec has been loaded.
 */
public final class JalnetorConfig {

    /**
     * Assigned last, after every define call, because only keys defined on the builder before
     * build() belong to the spec; every getter below checks SPEC.isLoaded() before touching a
     * value handle.
     */
    public static final ModConfigSpec SPEC;

    // WORLDGEN
    public static final ModConfigSpec.BooleanValue POCKETS_ENABLED;
    /**
     * The key's comment reads this as 1 chunk in N. With the default 6, one chunk in six gets a
     * pocket attempt, and the floor of 1 makes every chunk eligible.
     */
    public static final ModConfigSpec.IntValue POCKET_RARITY;
    public static final ModConfigSpec.IntValue POCKET_ATTEMPTS;

    // MACHINES
    public static final ModConfigSpec.IntValue MACHINE_ENERGY_CAPACITY;
    public static final ModConfigSpec.IntValue MACHINE_ENERGY_TRANSFER;
    public static final ModConfigSpec.IntValue MACHINE_TANK_CAPACITY;
    /**
     * The default of 128,000 mB is eight times the 16,000 mB default of MACHINE_TANK_CAPACITY; the
     * two keys have independent ranges, so nothing keeps the gas tank larger.
     */
    public static final ModConfigSpec.IntValue GAS_TANK_CAPACITY;
    public static final ModConfigSpec.IntValue EXTRACTOR_RADIUS;
    public static final ModConfigSpec.IntValue ELECTROLYSER_ENERGY;
    public static final ModConfigSpec.IntValue ELECTROLYSER_WORK_TIME;
    public static final ModConfigSpec.IntValue ELECTROLYSER_HYDROGEN;
    public static final ModConfigSpec.BooleanValue ELECTROLYSER_FROM_WORLD;
    public static final ModConfigSpec.IntValue COLLECTOR_INTERVAL;
    public static final ModConfigSpec.IntValue COLLECTOR_ENERGY;
    /**
     * The collector keys are read together. By their comments, a cycle with no plants yields 25 mB
     * of oxygen every 100 ticks (five seconds at 20 ticks per second). Nitrogen is three times
     * that, and dense vegetation raises the oxygen yield up to the bonus cap.
     */
    public static final ModConfigSpec.IntValue COLLECTOR_BASE_YIELD;
    public static final ModConfigSpec.IntValue COLLECTOR_RADIUS;
    public static final ModConfigSpec.IntValue COLLECTOR_PLANT_TARGET;
    /**
     * The floor of 1.0 keeps the maximum multiplier from dropping below the base yield; the
     * ceiling is 20.0.
     */
    public static final ModConfigSpec.DoubleValue COLLECTOR_MAX_BONUS;
    public static final ModConfigSpec.IntValue EXTRACTOR_ENERGY_PER_UNIT;
    public static final ModConfigSpec.IntValue EXTRACTOR_INTERVAL;
    public static final ModConfigSpec.IntValue GENERATOR_BURN_RATE;
    public static final ModConfigSpec.DoubleValue GENERATOR_EFFICIENCY;
    public static final ModConfigSpec.IntValue VENT_RATE;
    public static final ModConfigSpec.IntValue DETECTOR_RADIUS;
    /**
     * Read as 1 chance in N. The default 8 consumes the catalyst on about one synthesis in eight,
     * and a value of 1 consumes it every time.
     */
    public static final ModConfigSpec.IntValue REACTOR_CATALYST_CHANCE;
    public static final ModConfigSpec.IntValue CANISTER_CAPACITY;
    public static final ModConfigSpec.BooleanValue MASK_PROTECTS;

    // DECOMPRESSION
    public static final ModConfigSpec.DoubleValue DECOMPRESSION_BAR;
    /**
     * With the doubling that the key's comment describes, the defaults give 2 TNT at 2 bar, 4 at 3
     * bar and 8 at 4 bar. MAX_CHARGES (24) and MAX_POWER (32.0) are the limits that keep this
     * growth finite.
     */
    public static final ModConfigSpec.DoubleValue DECOMPRESSION_TNT;
    public static final ModConfigSpec.IntValue DECOMPRESSION_MAX_CHARGES;
    public static final ModConfigSpec.DoubleValue DECOMPRESSION_MAX_POWER;

    /**
     * Declared apart from MUTATION_RARITY but defined next to it, so both live under the mutations
     * section of the file.
     */
    public static final ModConfigSpec.BooleanValue MUTATIONS_ENABLED;

    // TURBINE — ha senso solo con Create presente
    public static final ModConfigSpec.IntValue TURBINE_RPM;
    public static final ModConfigSpec.DoubleValue TURBINE_STRESS;
    public static final ModConfigSpec.IntValue TURBINE_BURN_RATE;

    public static final ModConfigSpec.IntValue MUTATION_RARITY;

    // CHAMBER — la camera a pressione
    public static final ModConfigSpec.IntValue CHAMBER_MAX_VOLUME;
    /**
     * Range 5 to 1200 ticks. The default 40 is two seconds at 20 ticks per second, and by the
     * key's comment it is also the delay before a broken wall leads to decompression.
     */
    public static final ModConfigSpec.IntValue CHAMBER_RECHECK;
    /**
     * The four wall tiers default to 4, 12, 45 and 150 bar. Each has its own 0.1 to 1000 range, so
     * the spec itself does not keep weak below standard below strong below extreme.
     */
    public static final ModConfigSpec.DoubleValue WALL_WEAK_BAR;
    public static final ModConfigSpec.DoubleValue WALL_STANDARD_BAR;
    public static final ModConfigSpec.DoubleValue WALL_STRONG_BAR;
    public static final ModConfigSpec.DoubleValue WALL_EXTREME_BAR;
    /**
     * Per its comment, a chamber holds this many mB per bar per block of air. At the default 10, a
     * 100-block room at 10 bar needs 10 × 10 × 100 = 10,000 mB. The largest room (2048 blocks) at
     * 150 bar needs 3,072,000 mB.
     */
    public static final ModConfigSpec.IntValue CHAMBER_MB_PER_BAR_PER_BLOCK;
    /**
     * At the default 40 mB per tick, the 10,000 mB of the 100-block example above takes 250 ticks,
     * about twelve and a half seconds.
     */
    public static final ModConfigSpec.IntValue CHAMBER_FILL_RATE;
    public static final ModConfigSpec.IntValue CHAMBER_ENERGY;
    public static final ModConfigSpec.DoubleValue CHAMBER_CRUSH_BAR;
    /**
     * The only chamber key capped at 1.0, so the suffocation threshold always sits at or below one
     * bar.
     */
    public static final ModConfigSpec.DoubleValue CHAMBER_VACUUM_BAR;
    public static final ModConfigSpec.DoubleValue CHAMBER_CONDENSE_BAR;
    /**
     * A fraction from 0.001 to 1.0 of the excess pressure per tick. At the default 0.08, an excess
     * of 100 mB loses 8 mB in one tick, and at 1.0 the whole excess goes at once.
     */
    public static final ModConfigSpec.DoubleValue CHAMBER_LEAK_RATE;

    // PRESSURE
    public static final ModConfigSpec.DoubleValue BAR_PER_NOMINAL;
    public static final ModConfigSpec.DoubleValue MIN_WORK_PRESSURE;
    public static final ModConfigSpec.DoubleValue WARN_PRESSURE;
    public static final ModConfigSpec.DoubleValue MAX_SAFE_PRESSURE;
    public static final ModConfigSpec.DoubleValue RUPTURE_CHANCE;
    public static final ModConfigSpec.DoubleValue BURST_FACTOR;
    public static final ModConfigSpec.IntValue PIPE_CAPACITY;
    public static final ModConfigSpec.IntValue PIPE_TRANSFER_RATE;
    public static final ModConfigSpec.DoubleValue PUMP_MAX_PRESSURE;
    public static final ModConfigSpec.DoubleValue SOURCE_PRESSURE;
    /**
     * Defaults to 12 mB per cycle, with a floor of 1, so a producing machine always compresses at
     * least one mB past nominal per cycle when it compresses at all.
     */
    public static final ModConfigSpec.IntValue COMPRESSION_RATE;
    public static final ModConfigSpec.IntValue PUMP_ENERGY;
    public static final ModConfigSpec.DoubleValue VALVE_THRESHOLD;

    /**
     * An integer, unlike the other pressure thresholds. By the risk key's comment, at 70 bar the
     * press is 10 bar over the default 60 and risks 10 × 0.00004 = 0.0004 per tick. Coolant
     * divides this by the factor of 20, giving 0.00002.
     */
    public static final ModConfigSpec.IntValue PRESS_SAFE_BAR;
    public static final ModConfigSpec.DoubleValue PRESS_RISK_PER_BAR;
    public static final ModConfigSpec.IntValue PRESS_COOLANT_FACTOR;
    /**
     * At the default 6 ticks per bar, reaching the 60-bar limit from zero takes 360 ticks, which
     * the key's comment ties to recipe length.
     */
    public static final ModConfigSpec.IntValue PRESS_TICKS_PER_BAR;
    public static final ModConfigSpec.IntValue PRESS_COOLANT_PER_TICK;

    // EMISSIONS
    public static final ModConfigSpec.BooleanValue EMISSIONS_ENABLED;
    /**
     * The floor of 20 ticks keeps the scan around players to at most once per second.
     */
    public static final ModConfigSpec.IntValue EMISSION_INTERVAL;
    public static final ModConfigSpec.IntValue EMISSION_CHUNK_RADIUS;
    public static final ModConfigSpec.DoubleValue EMISSION_RARITY;
    /**
     * Zero is a valid value and, per the key's comment, means no cap. Its partner
     * OVER_CAP_DISSIPATION is read as 1 chance in N and lives in the same performance section.
     */
    public static final ModConfigSpec.IntValue MAX_GAS_PER_CHUNK;
    /**
     * Declared among the emission fields but defined first in the worldgen section, so its path is
     * worldgen.surface_margin.
     */
    public static final ModConfigSpec.IntValue POCKET_SURFACE_MARGIN;

    // RESERVOIRS
    public static final ModConfigSpec.IntValue WELLHEAD_INTERVAL;
    public static final ModConfigSpec.IntValue WELLHEAD_ENERGY;
    public static final ModConfigSpec.IntValue WELLHEAD_RADIUS;
    /**
     * With the default radius 3 and depth 160, the wellhead searches a column seven blocks wide,
     * if the radius counts from the centre, reaching 160 blocks down.
     */
    public static final ModConfigSpec.IntValue WELLHEAD_DEPTH;
    public static final ModConfigSpec.BooleanValue RESERVOIRS_ENABLED;
    public static final ModConfigSpec.IntValue PROBE_CHUNK_RADIUS;
    public static final ModConfigSpec.IntValue PROBE_STRIDE;
    public static final ModConfigSpec.IntValue PROBE_THRESHOLD;
    public static final ModConfigSpec.IntValue PROBE_COOLDOWN;
    /**
     * PROBE_MIN_Y and PROBE_MAX_Y each accept -2048 to 2048 independently, so the spec does not
     * stop a minimum above the maximum.
     */
    public static final ModConfigSpec.IntValue PROBE_MIN_Y;
    public static final ModConfigSpec.IntValue PROBE_MAX_Y;
    /**
     * Range 1 to 256 chunks per cell side; at the default 6 a cell covers 36 chunks, and at 1
     * every chunk is its own cell.
     */
    public static final ModConfigSpec.IntValue RESERVOIR_SPACING;
    /**
     * By the key's comment, height is this fraction of the radius: a reservoir of radius 10 at the
     * default 0.35 is 3.5 blocks tall, and values above 1.0 make it taller than wide.
     */
    public static final ModConfigSpec.DoubleValue RESERVOIR_FLATNESS;
    public static final ModConfigSpec.IntValue RESERVOIR_SEEP_SIZE;

    // SOIL
    public static final ModConfigSpec.BooleanValue SOIL_ENABLED;
    /**
     * The default 1200 ticks is one minute between scans of the same chunk; the floor of 100
     * limits how often the scan can run.
     */
    public static final ModConfigSpec.IntValue SOIL_SURVEY_INTERVAL;
    public static final ModConfigSpec.IntValue SOIL_THRESHOLD;
    public static final ModConfigSpec.IntValue SOIL_TICK_INTERVAL;
    public static final ModConfigSpec.IntValue SOIL_ATTEMPTS;

    // ENERGY
    public static final ModConfigSpec.IntValue OVER_CAP_DISSIPATION;
    public static final ModConfigSpec.IntValue CELL_CAPACITY;
    public static final ModConfigSpec.IntValue CELL_TRANSFER;
    public static final ModConfigSpec.IntValue CABLE_TRANSFER;
    public static final ModConfigSpec.IntValue CABLE_BUFFER;
    public static final ModConfigSpec.IntValue BATTERY_CAPACITY;
    public static final ModConfigSpec.IntValue BATTERY_TRANSFER;

    /** Le sezioni per gas, indicizzate per id del gas. */
    private static final Map<String, Entry> ENTRIES = new LinkedHashMap<>();

    static {
        // The builder lives only in this block; its current push path decides where each define
        // lands, which is why the push and pop calls below must stay paired.
        ModConfigSpec.Builder b = new ModConfigSpec.Builder();

        // Every push opens a path segment that later define calls land under until the matching
        // pop; a missing pop would nest the next section inside this one.
        b.comment("Generazione delle sacche di gas nel sottosuolo").push("worldgen");
        POCKET_SURFACE_MARGIN = b.comment(
                "Blocchi di roccia che devono restare fra il gas e la superficie.",
                "Serve perche' una stessa fascia di Y e' sottoterra in pianura e in aria in montagna.")
                .defineInRange("surface_margin", 6, 0, 128);
        // The key name "enabled" recurs in worldgen, mutations, emissions, reservoirs and soil;
        // they do not collide because each sits under its own pushed section.
        POCKETS_ENABLED = b.define("enabled", true);
        POCKET_RARITY = b.comment("1 chunk su N riceve un tentativo di sacca")
                .defineInRange("rarity", 6, 1, 512);
        POCKET_ATTEMPTS = b.comment("Sacche generate per chunk selezionato")
                .defineInRange("attempts", 2, 1, 32);
        // Closes worldgen so that the machines keys are written at machines.*, not
        // worldgen.machines.*.
        b.pop();

        // The tank, energy and extractor keys of ordinary machines share this one section; their
        // getters appear later under several different divider comments.
        b.comment("Parametri comuni dei macchinari").push("machines");
        MACHINE_ENERGY_CAPACITY = b.defineInRange("energy_capacity", 100_000, 1_000, 1_000_000_000);
        MACHINE_ENERGY_TRANSFER = b.defineInRange("energy_transfer", 2_000, 1, 1_000_000);
        MACHINE_TANK_CAPACITY = b.defineInRange("tank_capacity", 16_000, 1_000, 1_000_000);
        GAS_TANK_CAPACITY = b.comment("Capacita' del serbatoio: molto piu' di un serbatoio di macchina")
                .defineInRange("gas_tank_capacity", 128_000, 1_000, 100_000_000);
        EXTRACTOR_RADIUS = b.defineInRange("extractor_radius", 5, 1, 16);
        ELECTROLYSER_ENERGY = b.comment("Energia per ciclo: e' il costo vero dell'elettrolisi")
                .defineInRange("electrolyser_energy", 24_000, 0, 100_000_000);
        ELECTROLYSER_WORK_TIME = b.defineInRange("electrolyser_work_time", 120, 1, 12_000);
        ELECTROLYSER_HYDROGEN = b.comment("mB di idrogeno per ciclo; l'ossigeno e' meta', come la chimica")
                .defineInRange("electrolyser_hydrogen", 1_000, 2, 1_000_000);
        ELECTROLYSER_FROM_WORLD = b.comment("Se vero pesca da una sorgente d'acqua adiacente senza secchi")
                .define("electrolyser_draws_from_world", true);
        COLLECTOR_INTERVAL = b.comment("Tick per ciclo del collettore d'aria")
                .defineInRange("collector_interval", 100, 1, 12_000);
        COLLECTOR_ENERGY = b
                .comment("Energia per ciclo: molto meno dell'elettrolisi, ma e' anche molto piu' lento")
                .defineInRange("collector_energy", 240, 0, 1_000_000);
        COLLECTOR_BASE_YIELD = b.comment("mB di ossigeno per ciclo senza vegetazione; l'azoto e' il triplo")
                .defineInRange("collector_base_yield", 25, 1, 100_000);
        COLLECTOR_RADIUS = b.comment("Raggio in cui conta foglie, colture ed erba")
                .defineInRange("collector_radius", 5, 1, 16);
        COLLECTOR_PLANT_TARGET = b.comment("Quante piante servono per il bonus pieno")
                .defineInRange("collector_plant_target", 320, 1, 100_000);
        COLLECTOR_MAX_BONUS = b.comment("Moltiplicatore massimo con vegetazione fitta")
                .defineInRange("collector_max_bonus", 3.0, 1.0, 20.0);
        EXTRACTOR_ENERGY_PER_UNIT = b.defineInRange("extractor_energy_per_unit", 400, 0, 1_000_000);
        EXTRACTOR_INTERVAL = b.defineInRange("extractor_interval", 10, 1, 200);
        GENERATOR_BURN_RATE = b.defineInRange("generator_burn_rate", 20, 1, 10_000);
        GENERATOR_EFFICIENCY = b
                .defineInRange("generator_efficiency", 1.0, 0.05, 10.0);
        VENT_RATE = b.defineInRange("vent_rate", 20, 1, 200);
        DETECTOR_RADIUS = b.defineInRange("detector_radius", 6, 1, 16);
        REACTOR_CATALYST_CHANCE = b
                .comment("1 possibilita su N di consumare il catalizzatore a ogni sintesi")
                .defineInRange("reactor_catalyst_chance", 8, 1, 1000);
        CANISTER_CAPACITY = b.defineInRange("canister_capacity", 4_000, 1_000, 1_000_000);
        MASK_PROTECTS = b.comment("Se falso i gas tossici colpiscono anche con la maschera")
                .define("mask_protects", true);
        b.pop();

        // The press section holds one integer threshold and four rates; the getters for it return
        // int, double and int values, matching each define.
        b.comment("Pressa iperbarica: comprime i gas per sintetizzare materiali").push("press");
        PRESS_SAFE_BAR =
                b.comment("Oltre questi bar la pressa puo' cedere in modo catastrofico")
                        .defineInRange("safe_bar", 60, 1, 1000);
        PRESS_RISK_PER_BAR = b.comment("Probabilita di esplosione per tick per ogni bar oltre la soglia")
                .defineInRange("risk_per_bar", 0.00004, 0.0, 1.0);
        PRESS_COOLANT_FACTOR = b.comment("Di quanto il refrigerante divide il rischio")
                .defineInRange("coolant_factor", 20, 1, 1000);
        PRESS_TICKS_PER_BAR = b
                .comment("Tick per salire di un bar: decide anche la durata delle ricette")
                .defineInRange("ticks_per_bar", 6, 1, 200);
        PRESS_COOLANT_PER_TICK =
                b.defineInRange("coolant_per_tick", 8, 1, 10_000);
        b.pop();

        b.comment("Mutazioni: cosa fanno i gas mutageni agli animali che ci vivono dentro")
                .push("mutations");
        MUTATIONS_ENABLED = b.define("enabled", true);
        MUTATION_RARITY = b.comment("1 possibilita su N per controllo, a densita' massima.",
                        "Il controllo avviene ogni secondo su chi sta dentro la nuvola,",
                        "e a densita' piu' bassa e' proporzionalmente piu' raro.")
                .defineInRange("rarity", 240, 1, 1_000_000);
        b.pop();

        // Separate from the overpressure keys in the pressure section: these describe what happens
        // when a container that is holding pressure is broken.
        b.comment("Cosa succede quando si apre qualcosa che tiene pressione",
                        "Non e' la sovrapressione: un tubo a trenta bar sta benissimo finche' nessuno lo rompe.")
                .push("decompression");
        DECOMPRESSION_BAR = b.comment("Sotto questi bar rompere qualcosa non e' un evento")
                .defineInRange("threshold_bar", 2.0, 0.0, 1000.0);
        DECOMPRESSION_TNT = b.comment("TNT equivalenti alla soglia. Ogni bar in piu' raddoppia.")
                .defineInRange("tnt_at_threshold", 2.0, 0.1, 1000.0);
        DECOMPRESSION_MAX_CHARGES =
                b.comment("Quante esplosioni al massimo: il raddoppio va all'infinito, questo no")
                        .defineInRange("max_charges", 24, 1, 200);
        DECOMPRESSION_MAX_POWER = b.comment("Potenza massima di ogni esplosione (il TNT sta a 4)")
                .defineInRange("max_power", 32.0, 1.0, 200.0);
        b.pop();

        // The chamber keys combine as volume × bar × mb_per_bar_per_block for gas amounts, with
        // the weakest wall tier limiting the whole room according to the section comment.
        b.comment("Camere a pressione: stanze sigillate che tengono pressione o vuoto",
                        "La camera regge quanto il suo blocco piu' debole: il materiale e' la manopola.")
                .push("chamber");
        CHAMBER_MAX_VOLUME = b.comment("Volume massimo in blocchi d'aria. Oltre, la camera non si chiude:",
                        "il riempimento e' rifatto da zero a ogni controllo e questo ne e' il costo.")
                .defineInRange("max_volume", 2048, 8, 32000);
        CHAMBER_RECHECK = b.comment("Ogni quanti tick si ricontrolla la tenuta: e' anche il ritardo",
                        "fra il muro che si rompe e la decompressione.")
                .defineInRange("recheck_ticks", 40, 5, 1200);
        WALL_WEAK_BAR = b.comment("Bar retti dai blocchi in #jalnetor:chamber_wall_weak (vetro, legno)")
                .defineInRange("weak_bar", 4.0, 0.1, 1000.0);
        WALL_STANDARD_BAR = b.comment("Bar retti da qualunque blocco non taggato")
                .defineInRange("standard_bar", 12.0, 0.1, 1000.0);
        WALL_STRONG_BAR =
                b.comment("Bar retti da #jalnetor:chamber_wall_strong (ferro, ossidiana)")
                        .defineInRange("strong_bar", 45.0, 0.1, 1000.0);
        WALL_EXTREME_BAR = b.comment("Bar retti da #jalnetor:chamber_wall_extreme (voidsteel)")
                .defineInRange("extreme_bar", 150.0, 0.1, 1000.0);
        CHAMBER_MB_PER_BAR_PER_BLOCK =
                b.comment("mB di gas per ogni bar e ogni blocco di volume")
                        .defineInRange("mb_per_bar_per_block", 10, 1, 10000);
        CHAMBER_FILL_RATE = b.comment("mB al tick che la valvola sposta dentro o fuori")
                .defineInRange("fill_rate", 40, 1, 100000);
        CHAMBER_ENERGY = b.defineInRange("energy_per_tick", 60, 0, 1000000);
        CHAMBER_CRUSH_BAR = b.comment("Sopra questi bar chi e' dentro viene schiacciato")
                .defineInRange("crush_bar", 5.0, 0.1, 1000.0);
        CHAMBER_VACUUM_BAR = b.comment("Sotto questi bar chi e' dentro soffoca")
                .defineInRange("vacuum_bar", 0.3, 0.0, 1.0);
        CHAMBER_CONDENSE_BAR = b
                .comment("Da questi bar in su la camera condensa i gas senza refrigerante")
                .defineInRange("condense_bar", 25.0, 0.1, 1000.0);
        CHAMBER_LEAK_RATE = b
                .comment("Frazione dell'eccesso che sfugge dai muri a ogni tick.",
                        "La valvola non ha un tetto suo: pompa finche' ha gas, e quello che ferma la",
                        "pressione e' la stanza che perde. L'equilibrio fra quanto entra e quanto",
                        "esce e' il vero limite di una camera. Piu' alto = perde prima e piu' netto.")
                .defineInRange("leak_rate", 0.08, 0.001, 1.0);
        b.pop();

        b.comment("Gas prodotti dai blocchi in funzione, per esempio le fornaci accese")
                .push("emissions");
        EMISSIONS_ENABLED = b.define("enabled", true);
        EMISSION_INTERVAL = b
                .comment("Ogni quanti tick vengono controllati i blocchi vicini ai giocatori")
                .defineInRange("interval", 100, 20, 12_000);
        EMISSION_CHUNK_RADIUS =
                b.comment("Raggio in chunk attorno a ogni giocatore").defineInRange("chunk_radius", 1, 0, 8);
        EMISSION_RARITY = b.comment("Moltiplicatore di rarita: sopra 1 emettono meno spesso, sotto 1 piu' spesso")
                .defineInRange("rarity_multiplier", 1.0, 0.1, 100.0);
        b.pop();

        b.comment("Giacimenti: sacche enormi e sigillate, con una fuoriuscita in superficie")
                .push("reservoirs");
        RESERVOIRS_ENABLED = b.define("enabled", true);
        RESERVOIR_SPACING = b.comment("Lato in chunk della cella che contiene esattamente un giacimento.",
                        "6 = uno ogni 36 chunk, circa 96 blocchi fra un giacimento e l'altro.",
                        "La posizione dentro la cella la decide il seed, quindi niente grappoli e niente vuoti.")
                .defineInRange("spacing", 6, 1, 256);
        RESERVOIR_FLATNESS = b.comment("Altezza del giacimento come frazione del raggio: sotto 1 e' schiacciato")
                .defineInRange("flatness", 0.35, 0.05, 2.0);
        RESERVOIR_SEEP_SIZE =
                b.comment("Quanti blocchi di fuoriuscita in superficie sopra ogni giacimento")
                        .defineInRange("seep_size", 5, 1, 32);
        b.pop();

        // The key "interval" also appears under emissions; the pushed path keeps them apart as
        // wellhead.interval and emissions.interval.
        b.comment("Testa pozzo: va posata sopra uno sfiatatoio e pesca dal giacimento sotto")
                .push("wellhead");
        WELLHEAD_INTERVAL = b.comment("Tick fra un prelievo e l'altro").defineInRange("interval", 20, 1, 12_000);
        WELLHEAD_ENERGY = b.comment("Energia per blocco di gas estratto")
                .defineInRange("energy_per_block", 120, 0, 1_000_000);
        WELLHEAD_RADIUS = b.comment("Raggio orizzontale della colonna di pesca")
                .defineInRange("radius", 3, 0, 16);
        WELLHEAD_DEPTH = b.comment("Quanto in basso arriva: un giacimento sta anche cento blocchi sotto")
                .defineInRange("depth", 160, 1, 512);
        b.pop();

        b.comment("Sonda sismica: trova i giacimenti naturali").push("probe");
        PROBE_CHUNK_RADIUS = b.comment("Raggio in chunk attorno al giocatore")
                .defineInRange("chunk_radius", 4, 1, 16);
        PROBE_STRIDE = b.comment("Passo del campionamento: 1 legge ogni blocco ed e' molto piu' lento")
                .defineInRange("stride", 4, 1, 16);
        PROBE_THRESHOLD = b
                .comment("Campioni minimi perche' valga come giacimento e non come gas di passaggio")
                .defineInRange("threshold", 8, 1, 10_000);
        PROBE_COOLDOWN =
                b.comment("Tick di attesa fra due letture").defineInRange("cooldown", 60, 0, 12_000);
        PROBE_MIN_Y = b.defineInRange("min_y", -64, -2048, 2048);
        PROBE_MAX_Y = b.defineInRange("max_y", 40, -2048, 2048);
        b.pop();

        b.comment("Il gas nel sottosuolo si vede in superficie: la vegetazione del chunk reagisce")
                .push("soil");
        SOIL_ENABLED = b.define("enabled", true);
        SOIL_SURVEY_INTERVAL = b
                .comment("Tick fra due scansioni dello stesso chunk: la scansione non e' gratis")
                .defineInRange("survey_interval", 1200, 100, 72_000);
        SOIL_THRESHOLD = b
                .comment("Blocchi di gas nel chunk sotto i quali il terreno non ne risente")
                .defineInRange("threshold", 12, 1, 4096);
        SOIL_TICK_INTERVAL = b.comment("Ogni quanti tick la superficie viene aggiornata")
                .defineInRange("tick_interval", 60, 20, 12_000);
        SOIL_ATTEMPTS = b.comment("Blocchi di superficie toccati a ogni aggiornamento, per chunk")
                .defineInRange("attempts", 6, 1, 64);
        b.pop();

        // Holds only the chunk gas cap and its dissipation chance; the fields for both are
        // declared under other headers above.
        b.comment("Tetti di sicurezza contro l'accumulo di gas").push("performance");
        MAX_GAS_PER_CHUNK = b.comment(
                        "Blocchi di gas oltre i quali un chunk smette di accettarne di nuovi: 0 = nessun limite")
                .defineInRange("max_gas_per_chunk", 512, 0, 100_000);
        OVER_CAP_DISSIPATION = b.comment("1 possibilita su N di svanire quando il chunk e' oltre il tetto")
                .defineInRange("over_cap_dissipation", 3, 1, 1000);
        b.pop();

        b.comment("Rete elettrica: celle, cavi e batterie portatili").push("energy");
        CELL_CAPACITY = b.defineInRange("cell_capacity", 1_000_000, 1_000, 1_000_000_000);
        CELL_TRANSFER = b.defineInRange("cell_transfer", 5_000, 1, 1_000_000);
        CABLE_TRANSFER = b.defineInRange("cable_transfer", 1_000, 1, 1_000_000);
        CABLE_BUFFER = b.defineInRange("cable_buffer", 2_000, 1, 1_000_000);
        BATTERY_CAPACITY = b.defineInRange("battery_capacity", 100_000, 1_000, 1_000_000_000);
        BATTERY_TRANSFER = b.defineInRange("battery_transfer", 2_000, 1, 1_000_000);
        b.pop();

        // The section comment says pressure keys end in _bar, so the file keys differ from the
        // field names, for example min_work_bar for MIN_WORK_PRESSURE.
        b.comment("Pressione, in bar veri: un serbatoio pieno alla capacita' nominale sta a bar_per_nominal.",
                        "Le stesse unita' della pressa iperbarica, che lavora fra 25 e 150 bar.",
                        "Le chiavi finiscono in _bar apposta: prima erano rapporti, e un valore vecchio",
                        "applicato a una scala nuova sarebbe passato inosservato.")
                .push("pressure");
        BAR_PER_NOMINAL = b.comment("A quanti bar corrisponde un serbatoio pieno alla capacita' nominale")
                .defineInRange("bar_per_nominal", 10.0, 0.1, 1000.0);
        MIN_WORK_PRESSURE =
                b.comment("Sotto questa pressione le macchine non lavorano")
                        .defineInRange("min_work_bar", 1.0, 0.0, 1000.0);
        WARN_PRESSURE =
                b.comment("Sopra questa pressione partono sibili e particelle")
                        .defineInRange("warning_bar", 15.0, 0.1, 1000.0);
        MAX_SAFE_PRESSURE = b.comment("Sopra questa pressione tubi e macchinari possono cedere")
                .defineInRange("max_safe_bar", 20.0, 0.1, 1000.0);
        RUPTURE_CHANCE = b.comment("Probabilita di rottura per tick per ogni bar oltre il limite")
                .defineInRange("rupture_chance_per_bar", 0.003, 0.0, 1.0);
        BURST_FACTOR = b.comment("Quante volte la capacita nominale puo contenere un serbatoio forzato")
                .defineInRange("burst_factor", 2.5, 1.0, 10.0);
        PIPE_CAPACITY = b.defineInRange("pipe_capacity", 400, 50, 100_000);
        PIPE_TRANSFER_RATE = b.defineInRange("pipe_transfer_rate", 120, 1, 100_000);
        PUMP_MAX_PRESSURE = b.comment(
                        "Pressione massima che la pompa puo imporre: sopra max_safe_bar e pericolosa")
                .defineInRange("pump_max_bar", 22.0, 0.1, 1000.0);
        PUMP_ENERGY = b.defineInRange("pump_energy_per_tick", 80, 0, 1_000_000);
        SOURCE_PRESSURE = b.comment("Fin dove un macchinario che produce comprime nei tubi quando la rete e' piena.",
                        "Sopra max_safe_bar di proposito: senza, la pressione non arriverebbe mai a livelli critici.")
                .defineInRange("source_pressure_bar", 23.0, 0.1, 1000.0);
        COMPRESSION_RATE = b
                .comment("mB che un macchinario puo' comprimere per ciclo oltre il nominale.",
                        "Basso di proposito: la pressione deve salire abbastanza piano da farti",
                        "sentire i sibili e darti il tempo di mettere una valvola.")
                .defineInRange("compression_rate", 12, 1, 100_000);
        VALVE_THRESHOLD = b.comment("Pressione oltre la quale la valvola di sicurezza sfiata")
                .defineInRange("valve_threshold_bar", 17.0, 0.1, 1000.0);
        b.pop();

        // Defined unconditionally, so these keys are always present in the file even when the
        // turbine is absent.
        b.comment("Turbina a gas: esiste solo se Create e' installato").push("create");
        TURBINE_RPM = b.comment("Giri al minuto della turbina accesa").defineInRange("turbine_rpm", 64, 1, 256);
        TURBINE_STRESS = b.comment("Stress (SU) per ogni FE/secchio del gas che brucia.",
                        "Con 0.25 il metano (14000) regge 3500 SU, l'idrogeno (20000) 5000.")
                .defineInRange("turbine_su_per_energy", 0.25, 0.0, 16.0);
        TURBINE_BURN_RATE = b.comment("mB di gas bruciati per tick mentre gira")
                .defineInRange("turbine_burn_rate", 20, 1, 10000);
        b.pop();

        // GasRegistry.all() is read during class initialization. A gas registered after this point
        // gets no section here, and apply() never updates it.
        b.comment("Un blocco per gas: modifica qui e riavvia il mondo").push("gases");
        for (GasProperties gas : GasRegistry.all()) {
            // The push must come before new Entry and the pop after it. That places each gas's
            // keys at gases.<id>.<key>, so two gases can share key names like buoyancy. A repeated
            // id would leave the map holding only the last Entry for it.
            b.push(gas.id());
            ENTRIES.put(gas.id(), new Entry(b, gas));
            b.pop();
        }
        b.pop();

        // Built only after the gases loop, so the per-gas keys are part of the spec.
        SPEC = b.build();
    }

    /**
     * Only static members exist, so the constructor is private.
     */
    private JalnetorConfig() {}

    /** Bar oltre i quali rompere qualcosa diventa un'esplosione. */
    public static float decompressionBar() {
        // Every getter follows this pattern. Before loading, it returns a literal equal to the
        // default given to the matching define above, here 2.0 for threshold_bar, so changing a
        // default means editing both places. Float getters narrow the stored double.
        return (float) (SPEC.isLoaded() ? DECOMPRESSION_BAR.get() : 2.0D);
    }

    /** TNT equivalenti alla soglia. */
    public static float decompressionTnt() {
        return (float) (SPEC.isLoaded() ? DECOMPRESSION_TNT.get() : 2.0D);
    }

    public static int decompressionMaxCharges() {
        // Already an int, so no cast is needed; the fallback 24 equals the max_charges default.
        return SPEC.isLoaded() ? DECOMPRESSION_MAX_CHARGES.get() : 24;
    }

    public static float decompressionMaxPower() {
        return (float) (SPEC.isLoaded() ? DECOMPRESSION_MAX_POWER.get() : 32.0D);
    }

    // --------------------------------------------------------------------- mutazioni

    public static boolean mutationsEnabled() {
        // Boolean switches read as true while the spec is unloaded, so features start enabled. The
        // || short-circuits, so MUTATIONS_ENABLED.get() is reached only once SPEC is loaded.
        return !SPEC.isLoaded() || MUTATIONS_ENABLED.get();
    }

    public static int mutationRarity() {
        return SPEC.isLoaded() ? MUTATION_RARITY.get() : 240;
    }

    // --------------------------------------------------------------------- camere a pressione

    public static int chamberMaxVolume() {
        // Returns the volume limit in blocks of air; the fallback 2048 matches the define, and the
        // loaded value stays within 8 to 32000.
        return SPEC.isLoaded() ? CHAMBER_MAX_VOLUME.get() : 2048;
    }

    public static int chamberRecheck() {
        return SPEC.isLoaded() ? CHAMBER_RECHECK.get() : 40;
    }

    public static float wallWeakBar() {
        // The four wall getters narrow doubles to float; their fallbacks 4, 12, 45 and 150 follow
        // the define defaults in order.
        return (float) (SPEC.isLoaded() ? WALL_WEAK_BAR.get() : 4.0D);
    }

    public static float wallStandardBar() {
        return (float) (SPEC.isLoaded() ? WALL_STANDARD_BAR.get() : 12.0D);
    }

    public static float wallStrongBar() {
        return (float) (SPEC.isLoaded() ? WALL_STRONG_BAR.get() : 45.0D);
    }

    public static float wallExtremeBar() {
        return (float) (SPEC.isLoaded() ? WALL_EXTREME_BAR.get() : 150.0D);
    }

    /**
     * Returns mB per bar per block, so callers multiply by both volume and pressure to get an
     * amount, as in the 10,000 mB example on CHAMBER_MB_PER_BAR_PER_BLOCK.
     */
    public static int chamberMbPerBar() {
        return SPEC.isLoaded() ? CHAMBER_MB_PER_BAR_PER_BLOCK.get() : 10;
    }

    public static int chamberFillRate() {
        return SPEC.isLoaded() ? CHAMBER_FILL_RATE.get() : 40;
    }

    public static int chamberEnergy() {
        return SPEC.isLoaded() ? CHAMBER_ENERGY.get() : 60;
    }

    public static float chamberCrushBar() {
        return (float) (SPEC.isLoaded() ? CHAMBER_CRUSH_BAR.get() : 5.0D);
    }

    public static float chamberVacuumBar() {
        // The fallback 0.3 lies inside the 0.0 to 1.0 range that the define enforces once loaded.
        return (float) (SPEC.isLoaded() ? CHAMBER_VACUUM_BAR.get() : 0.3D);
    }

    public static float chamberCondenseBar() {
        return (float) (SPEC.isLoaded() ? CHAMBER_CONDENSE_BAR.get() : 25.0D);
    }

    public static float chamberLeakRate() {
        return (float) (SPEC.isLoaded() ? CHAMBER_LEAK_RATE.get() : 0.08D);
    }

    // --------------------------------------------------------------------- pressa iperbarica

    public static int pressSafeBar() {
        // Returns int because PRESS_SAFE_BAR is an IntValue, unlike the float pressure thresholds
        // elsewhere.
        return SPEC.isLoaded() ? PRESS_SAFE_BAR.get() : 60;
    }

    public static double pressRiskPerBar() {
        // Kept as a double rather than narrowed to float, so very small rates such as 0.00004 keep
        // their full precision.
        return SPEC.isLoaded() ? PRESS_RISK_PER_BAR.get() : 0.00004D;
    }

    public static int coolantFactor() {
        return SPEC.isLoaded() ? PRESS_COOLANT_FACTOR.get() : 20;
    }

    public static int pressTicksPerBar() {
        return SPEC.isLoaded() ? PRESS_TICKS_PER_BAR.get() : 6;
    }

    public static int coolantPerTick() {
        return SPEC.isLoaded() ? PRESS_COOLANT_PER_TICK.get() : 8;
    }

    // --------------------------------------------------------------------- emissioni

    public static boolean emissionsEnabled() {
        // Same unloaded-means-enabled rule as the other switches.
        return !SPEC.isLoaded() || EMISSIONS_ENABLED.get();
    }

    public static int emissionInterval() {
        return SPEC.isLoaded() ? EMISSION_INTERVAL.get() : 100;
    }

    public static int emissionChunkRadius() {
        return SPEC.isLoaded() ? EMISSION_CHUNK_RADIUS.get() : 1;
    }

    public static double emissionRarity() {
        // Returns the raw multiplier as a double; values above 1.0 make emissions rarer and values
        // below make them more frequent, per the key's comment.
        return SPEC.isLoaded() ? EMISSION_RARITY.get() : 1.0D;
    }

    // --------------------------------------------------------------------- testa pozzo

    public static int wellheadInterval() {
        // The wellhead getters read the wellhead section; fallbacks 20, 120, 3 and 160 match its
        // defines in order.
        return SPEC.isLoaded() ? WELLHEAD_INTERVAL.get() : 20;
    }

    public static int wellheadEnergy() {
        return SPEC.isLoaded() ? WELLHEAD_ENERGY.get() : 120;
    }

    public static int wellheadRadius() {
        return SPEC.isLoaded() ? WELLHEAD_RADIUS.get() : 3;
    }

    public static int wellheadDepth() {
        return SPEC.isLoaded() ? WELLHEAD_DEPTH.get() : 160;
    }

    // --------------------------------------------------------------------- sonda

    public static int probeChunkRadius() {
        return SPEC.isLoaded() ? PROBE_CHUNK_RADIUS.get() : 4;
    }

    public static int probeStride() {
        return SPEC.isLoaded() ? PROBE_STRIDE.get() : 4;
    }

    public static int probeThreshold() {
        return SPEC.isLoaded() ? PROBE_THRESHOLD.get() : 8;
    }

    public static int probeCooldown() {
        return SPEC.isLoaded() ? PROBE_COOLDOWN.get() : 60;
    }

    public static int probeMinY() {
        // The fallbacks -64 and 40 are the probe's default band; once loaded the two values come
        // from separate keys that are not checked against each other.
        return SPEC.isLoaded() ? PROBE_MIN_Y.get() : -64;
    }

    public static int probeMaxY() {
        return SPEC.isLoaded() ? PROBE_MAX_Y.get() : 40;
    }

    public static int pocketSurfaceMargin() {
        // Grouped with the probe getters but reads the worldgen key surface_margin defined at the
        // top of the static block.
        return SPEC.isLoaded() ? POCKET_SURFACE_MARGIN.get() : 6;
    }

    // --------------------------------------------------------------------- giacimenti

    public static boolean reservoirsEnabled() {
        // Reservoirs count as enabled until the spec loads and reports otherwise.
        return !SPEC.isLoaded() || RESERVOIRS_ENABLED.get();
    }

    public static int reservoirSpacing() {
        return SPEC.isLoaded() ? RESERVOIR_SPACING.get() : 6;
    }

    public static float reservoirFlatness() {
        return (float) (SPEC.isLoaded() ? RESERVOIR_FLATNESS.get() : 0.35D);
    }

    public static int reservoirSeepSize() {
        return SPEC.isLoaded() ? RESERVOIR_SEEP_SIZE.get() : 5;
    }

    // --------------------------------------------------------------------- terreno

    public static boolean soilEnabled() {
        // Soil reactions count as enabled before loading; the interval getters below fall back to
        // 1200 and 60 ticks.
        return !SPEC.isLoaded() || SOIL_ENABLED.get();
    }

    public static int soilSurveyInterval() {
        return SPEC.isLoaded() ? SOIL_SURVEY_INTERVAL.get() : 1200;
    }

    public static int soilThreshold() {
        return SPEC.isLoaded() ? SOIL_THRESHOLD.get() : 12;
    }

    public static int soilTickInterval() {
        return SPEC.isLoaded() ? SOIL_TICK_INTERVAL.get() : 60;
    }

    public static int soilAttempts() {
        return SPEC.isLoaded() ? SOIL_ATTEMPTS.get() : 6;
    }

    // --------------------------------------------------------------------- prestazioni

    public static int maxGasPerChunk() {
        // The fallback 512 matches the define; a loaded value of 0 is still returned as 0, so
        // callers must read zero as no cap.
        return SPEC.isLoaded() ? MAX_GAS_PER_CHUNK.get() : 512;
    }

    public static int overCapDissipation() {
        return SPEC.isLoaded() ? OVER_CAP_DISSIPATION.get() : 3;
    }

    public static boolean pocketsEnabled() {
        // Worldgen pockets are on before loading; this getter and the two below read the worldgen
        // section.
        return !SPEC.isLoaded() || POCKETS_ENABLED.get();
    }

    public static int pocketRarity() {
        return SPEC.isLoaded() ? POCKET_RARITY.get() : 6;
    }

    public static int pocketAttempts() {
        return SPEC.isLoaded() ? POCKET_ATTEMPTS.get() : 2;
    }

    // --------------------------------------------------------------------- pressure

    public static float burstFactor() {
        // floatValue() gives the same result as the (float) casts used by other getters.
        return SPEC.isLoaded() ? BURST_FACTOR.get().floatValue() : 2.5F;
    }

    public static int pipeCapacity() {
        return SPEC.isLoaded() ? PIPE_CAPACITY.get() : 400;
    }

    /** Quanti bar vale un serbatoio pieno alla capacita' nominale. */
    public static float barPerNominal() {
        // The scale that maps a full nominal tank to bar; the fallback 10.0 matches
        // bar_per_nominal.
        return (float) (SPEC.isLoaded() ? BAR_PER_NOMINAL.get() : 10.0D);
    }

    /** Sotto questa pressione le macchine si fermano. */
    public static float minWorkPressure() {
        // Machines stop below this value; the fallback 1.0 equals min_work_bar.
        return SPEC.isLoaded() ? MIN_WORK_PRESSURE.get().floatValue() : 1.0F;
    }

    /** Sopra questa pressione partono sibili e particelle. */
    public static float warnPressure() {
        return SPEC.isLoaded() ? WARN_PRESSURE.get().floatValue() : 15.0F;
    }

    /** Fin dove un macchinario che produce comprime nei tubi. */
    public static float sourcePressure() {
        // The fallback 23.0 sits above the 20.0 fallback of maxSafePressure, the gap the key's
        // comment describes.
        return (float) (SPEC.isLoaded() ? SOURCE_PRESSURE.get() : 23.0D);
    }

    public static int compressionRate() {
        return SPEC.isLoaded() ? COMPRESSION_RATE.get() : 12;
    }

    public static float maxSafePressure() {
        // Returns max_safe_bar, whose fallback 20.0 is below the pump and source fallbacks of 22.0
        // and 23.0.
        return SPEC.isLoaded() ? MAX_SAFE_PRESSURE.get().floatValue() : 20.0F;
    }

    // --------------------------------------------------------------------- energia

    public static int cellCapacity() {
        // The cell, cable and battery getters read the energy section; none of their keys go below
        // 1.
        return SPEC.isLoaded() ? CELL_CAPACITY.get() : 1_000_000;
    }

    public static int cellTransfer() {
        return SPEC.isLoaded() ? CELL_TRANSFER.get() : 5_000;
    }

    public static int cableBuffer() {
        return SPEC.isLoaded() ? CABLE_BUFFER.get() : 2_000;
    }

    public static int cableTransfer() {
        return SPEC.isLoaded() ? CABLE_TRANSFER.get() : 1_000;
    }

    public static int batteryCapacity() {
        return SPEC.isLoaded() ? BATTERY_CAPACITY.get() : 100_000;
    }

    public static int batteryTransfer() {
        return SPEC.isLoaded() ? BATTERY_TRANSFER.get() : 2_000;
    }

    // --------------------------------------------------------------------- macchine

    public static int energyCapacity() {
        // These read the machines section, distinct from the cell and battery keys of the energy
        // section.
        return SPEC.isLoaded() ? MACHINE_ENERGY_CAPACITY.get() : 100_000;
    }

    public static int energyTransfer() {
        return SPEC.isLoaded() ? MACHINE_ENERGY_TRANSFER.get() : 2_000;
    }

    public static int gasTankCapacity() {
        return SPEC.isLoaded() ? GAS_TANK_CAPACITY.get() : 128_000;
    }

    public static int electrolyserEnergy() {
        return SPEC.isLoaded() ? ELECTROLYSER_ENERGY.get() : 24_000;
    }

    public static int electrolyserWorkTime() {
        return SPEC.isLoaded() ? ELECTROLYSER_WORK_TIME.get() : 120;
    }

    public static int electrolyserHydrogen() {
        return SPEC.isLoaded() ? ELECTROLYSER_HYDROGEN.get() : 1_000;
    }

    public static boolean electrolyserDrawsFromWorld() {
        // Drawing water from the world counts as on before loading, like the other switches.
        return !SPEC.isLoaded() || ELECTROLYSER_FROM_WORLD.get();
    }

    public static int collectorInterval() {
        return SPEC.isLoaded() ? COLLECTOR_INTERVAL.get() : 100;
    }

    public static int collectorEnergy() {
        return SPEC.isLoaded() ? COLLECTOR_ENERGY.get() : 240;
    }

    public static int collectorBaseYield() {
        return SPEC.isLoaded() ? COLLECTOR_BASE_YIELD.get() : 25;
    }

    public static int collectorRadius() {
        return SPEC.isLoaded() ? COLLECTOR_RADIUS.get() : 5;
    }

    public static int collectorPlantTarget() {
        return SPEC.isLoaded() ? COLLECTOR_PLANT_TARGET.get() : 320;
    }

    public static float collectorMaxBonus() {
        // Narrows the bonus to float; once loaded, the value lies between 1.0 and 20.0.
        return (float) (SPEC.isLoaded() ? COLLECTOR_MAX_BONUS.get() : 3.0D);
    }

    // --------------------------------------------------------------------- Create

    public static int turbineRpm() {
        // The turbine getters read the create section; fallbacks 64, 0.25 and 20 match its
        // defines.
        return SPEC.isLoaded() ? TURBINE_RPM.get() : 64;
    }

    public static float turbineStressPerEnergy() {
        return (float) (SPEC.isLoaded() ? TURBINE_STRESS.get() : 0.25D);
    }

    public static int turbineBurnRate() {
        return SPEC.isLoaded() ? TURBINE_BURN_RATE.get() : 20;
    }

    public static int tankCapacity() {
        // Reads machines.tank_capacity, though it sits under the Create divider.
        return SPEC.isLoaded() ? MACHINE_TANK_CAPACITY.get() : 16_000;
    }

    public static int catalystChance() {
        // Reads the machines key reactor_catalyst_chance; the fallback 8 matches its default.
        return SPEC.isLoaded() ? REACTOR_CATALYST_CHANCE.get() : 8;
    }

    public static int canisterCapacity() {
        // The canister size comes from the machines section; the fallback 4,000 mB matches.
        return SPEC.isLoaded() ? CANISTER_CAPACITY.get() : 4_000;
    }

    /** Scrive i valori correnti nei registri dei gas. */
    public static void apply() {
        // LinkedHashMap iteration follows the order the gases were defined in the static block.
        for (Map.Entry<String, Entry> mapping : ENTRIES.entrySet()) {
            // The gas is looked up again by id rather than reused from construction time, so the
            // update goes to whatever object the registry holds for that id now.
            GasProperties gas = GasRegistry.byId(mapping.getKey());
            // An id with no registered gas is skipped, so a stale section changes nothing.
            if (gas == null) {
                continue;
            }
            // Unlike the getters, this path calls get() on each handle without checking
            // SPEC.isLoaded(), so apply() belongs after the config has loaded.
            mapping.getValue().applyTo(gas);
        }
    }

    /** Una sezione per gas. Tiene i riferimenti ai campi e li copia nel registro. */
    private static final class Entry {

        /**
         * Each field is a handle into one gas's section; the handles hold no values themselves and
         * are read only in applyTo.
         */
        private final ModConfigSpec.EnumValue<GasBuoyancy> buoyancy;
        private final ModConfigSpec.IntValue spreadDelay;
        private final ModConfigSpec.IntValue dissipation;
        private final ModConfigSpec.IntValue lightLevel;
        private final ModConfigSpec.BooleanValue flammable;
        private final ModConfigSpec.DoubleValue explosionPower;
        private final ModConfigSpec.DoubleValue contactDamage;
        private final ModConfigSpec.IntValue corrosion;
        private final ModConfigSpec.IntValue energyPerBucket;
        private final ModConfigSpec.IntValue spawnWeight;
        private final ModConfigSpec.IntValue spawnMinY;
        private final ModConfigSpec.IntValue spawnMaxY;
        private final ModConfigSpec.IntValue spawnMinRadius;
        private final ModConfigSpec.IntValue spawnMaxRadius;
        private final ModConfigSpec.BooleanValue spawnClustered;
        private final ModConfigSpec.IntValue skyDissipation;
        private final ModConfigSpec.IntValue clusterSize;
        private final ModConfigSpec.IntValue clusterCount;

        /**
         * Defaults come from the gas's properties as they are when the spec is built. A fresh
         * config file therefore starts with the registry values, and the ranges below bound
         * whatever a user writes.
         */
        private Entry(ModConfigSpec.Builder b, GasProperties gas) {
            // defineEnum limits the key to the GasBuoyancy constants, with the gas's current
            // buoyancy as the default.
            this.buoyancy = b.defineEnum("buoyancy", gas.buoyancy());
            this.spreadDelay =
                    b.defineInRange("spread_delay", gas.spreadDelay(), 1, 400);
            // The range allows 0; by the key's comment this is 1 chance in N of losing density.
            this.dissipation = b.comment("1 possibilita su N di perdere densita")
                    .defineInRange("dissipation", gas.dissipationChance(), 0, 10000);
            // Zero is the documented value for a gas that never fades under open sky; up to 10000
            // makes it very rare.
            this.skyDissipation = b.comment("1 possibilita su N di svanire a cielo aperto: 0 = non svanisce mai")
                    .defineInRange("sky_dissipation", gas.skyDissipation(), 0, 10000);
            this.lightLevel = b.defineInRange("light_level", gas.lightLevel(), 0, 15);
            this.flammable = b.define("flammable", gas.flammable());
            this.explosionPower =
                    b.defineInRange("explosion_power", gas.explosionPower(), 0.0, 100.0);
            this.contactDamage =
                    b.defineInRange("contact_damage", gas.contactDamage(), 0.0, 100.0);
            this.corrosion = b.defineInRange("corrosion", gas.corrosion(), 0, 10);
            this.energyPerBucket =
                    b.defineInRange("energy_per_bucket", gas.energyPerBucket(), 0, 100_000_000);

            // A weight of 0 is allowed; the upper bound is 1000.
            this.spawnWeight = b.defineInRange("spawn_weight", gas.spawn().weight(), 0, 1000);
            // The spawn Y keys each accept -256 to 512 and the radius keys 0 to 16, each
            // independently, so a minimum above its maximum passes the spec.
            this.spawnMinY = b.defineInRange("spawn_min_y", gas.spawn().minY(), -256, 512);
            this.spawnMaxY = b.defineInRange("spawn_max_y", gas.spawn().maxY(), -256, 512);
            this.spawnMinRadius =
                    b.defineInRange("spawn_min_radius", gas.spawn().minRadius(), 0, 16);
            this.spawnMaxRadius =
                    b.defineInRange("spawn_max_radius", gas.spawn().maxRadius(), 0, 16);
            // Stored as a boolean in the file and turned into a GasSpawnShape only in applyTo.
            this.spawnClustered = b
                    .comment("Se vero genera cubi pieni invece di sacche irregolari")
                    .define("spawn_clustered", gas.spawn().clustered());
            // cluster_size accepts 1 to 16 and cluster_count 1 to 32, so neither can reach zero.
            this.clusterSize = b.defineInRange("cluster_size", gas.spawn().clusterSize(), 1, 16);
            this.clusterCount = b.defineInRange("cluster_count", gas.spawn().clusterCount(), 1, 32);
        }

        private void applyTo(GasProperties gas) {
            // Copies every handle into the gas in one pass; the float setters take narrowed
            // doubles, as the getters above do.
            gas.setBuoyancy(buoyancy.get());
            gas.setSpreadDelay(spreadDelay.get());
            gas.setDissipationChance(dissipation.get());
            gas.setSkyDissipation(skyDissipation.get());
            gas.setLightLevel(lightLevel.get());
            gas.setFlammable(flammable.get());
            gas.setExplosionPower(explosionPower.get().floatValue());
            gas.setContactDamage(contactDamage.get().floatValue());
            gas.setCorrosion(corrosion.get());
            gas.setEnergyPerBucket(energyPerBucket.get());
            // gas.spawn() is called once per setter, so all spawn changes land on whatever object
            // that accessor returns.
            gas.spawn().setWeight(spawnWeight.get());
            gas.spawn().setMinY(spawnMinY.get());
            gas.spawn().setMaxY(spawnMaxY.get());
            gas.spawn().setMinRadius(spawnMinRadius.get());
            gas.spawn().setMaxRadius(spawnMaxRadius.get());
            // true selects GasSpawnShape.CLUSTER and false selects GasSpawnShape.BLOB; no other
            // shape can be chosen from the config.
            gas.spawn().setShape(spawnClustered.get()
                    ? GasSpawnShape.CLUSTER
                    : GasSpawnShape.BLOB);
            gas.spawn().setClusterSize(clusterSize.get());
            gas.spawn().setClusterCount(clusterCount.get());
        }
    }
}
