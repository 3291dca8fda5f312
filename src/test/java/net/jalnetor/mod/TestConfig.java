package net.jalnetor.mod;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import standin.Host;

/** A config/jalnetor-common.toml for one test class, removed once read so that no later class reads it. */
public final class TestConfig {
    /**
     * Relative to the working directory, where the host reads it.
     */
    private static final Path FILE = Path.of("config", "jalnetor-common.toml");

    private TestConfig() {
    }

    /** Starts the host with this config. */
    public static void start(String toml, String... mods) throws IOException {
        // Makes config/ if missing; the file must exist before Host.start reads it.
        Files.createDirectories(FILE.getParent());
        Files.writeString(FILE, toml);
        Host.start(mods);
        Files.delete(FILE);
    }

    /** Applies this config as a reload of the file does. */
    public static void reload(String toml) throws IOException {
        // Overwrites the file; call only after start.
        Files.writeString(FILE, toml);
        Host.reloadConfig();
        Files.delete(FILE);
    }
}
