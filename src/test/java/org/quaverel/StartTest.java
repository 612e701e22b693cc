/*
 * Checks start-up: on an empty data folder the jar's config.yml is copied and a logs folder made,
 * the bare command prints a banner while an unknown argument prints usage, and the logger section
 * decides which sign events are reported.
 */
package org.quaverel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.quaverel.Host.DATA;
import static org.quaverel.Host.assertSaid;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

import standin.Server;

class StartTest {

    @Test
    void enablesOnAnEmptyDataFolder() throws Exception {
        Server server = Host.start(null);

        assertSaid(server, "[QuaveRel] Enabling the plugin - v1.0", "[QuaveRel] Could not find config.yml! Creating one...",
                "[QuaveRel] The configuration file is up to date. - (v33)");
        assertEquals(Host.jarConfig(), Host.read("config.yml"));
        // The logs folder must exist even before any entry is flushed.
        assertTrue(Files.isDirectory(DATA.resolve("logs")));
    }

    @Test
    void bannerAndUsage() throws Exception {
        Server server = Host.start(null);
        // The console runs the bare command; Alex's unknown argument gets the usage line.
        Host.run(server, "join Alex", "quaverel", "as Alex quaverel foo");

        assertSaid(server, "           QuaveRel - v1.0", "              By: QuaveRel team",
                "      Reports and logs the signs that players write, break and click.",
                "[Alex] [QuaveRel] Usage: /quaverel [updates|reload]");
    }

    @Test
    void registersOnlyTheListenersThatLoggerTurnsOn() throws Exception {
        // With only logger.break off, writing and clicking must still be reported while the break
        // goes unmentioned.
        Server server = Host.start("version: '33'\nlogger:\n  break: false\n");
        Host.run(server, "join Alex", "place Alex 1 2 3 Hi", "click Alex left 1 2 3", "break Alex 1 2 3");

        assertSaid(server, "[QuaveRel] Alex (SURVIVAL) wrote a OAK_SIGN at 1 2 3 in world: Hi |  |  | ",
                "[QuaveRel] Alex (SURVIVAL) did LEFT_CLICK on a OAK_SIGN at 1 2 3 in world: Hi |  |  | ");
        assertFalse(server.output.contains("[QuaveRel] Alex (SURVIVAL) broke a OAK_SIGN at 1 2 3 in world: Hi |  |  | "));
    }
}
