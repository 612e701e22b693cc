package org.quaverel;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import org.quaverel.managers.SignData;

import standin.Server;

/**
 * Starts the stand-in server with QuaveRel loaded from the test classpath. The data folder is the
 * same for every test, since SignData.LOGS is fixed once per JVM, and is emptied first.
 */
final class Host {

    static final File PLUGINS = new File("target/test-server/plugins");
    static final Path DATA = PLUGINS.toPath().resolve("QuaveRel");

    private Host() {
    }

    /**
     * Enables QuaveRel on a data folder holding the given config.yml, or nothing when it is null.
     */
    static Server start(String config) throws Exception {
        if (Files.exists(DATA)) {
            try (Stream<Path> paths = Files.walk(DATA)) {
                paths.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
            }
        }
        if (config != null) {
            write("config.yml", config);
        }
        Server server = new Server(PLUGINS);
        server.load(Host.class.getClassLoader());
        server.enable();
        SignData.CONTENT.clear();
        return server;
    }

    static void run(Server server, String... lines) {
        for (String line : lines) {
            server.handle(line);
        }
    }

    static void assertSaid(Server server, String... lines) {
        for (String line : lines) {
            assertTrue(server.output.contains(line), () -> "no line \"" + line + "\" in " + server.output);
        }
    }

    static String read(String file) throws IOException {
        return new String(Files.readAllBytes(DATA.resolve(file)), StandardCharsets.UTF_8);
    }

    static void write(String file, String text) throws IOException {
        Files.createDirectories(DATA);
        Files.write(DATA.resolve(file), text.getBytes(StandardCharsets.UTF_8));
    }

    static String jarConfig() throws IOException {
        return new String(Files.readAllBytes(new File("target/classes/config.yml").toPath()), StandardCharsets.UTF_8);
    }
}
