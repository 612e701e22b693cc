/*
 * Checks the updates command against a local HTTP server from UpdateApi that answers a fixed
 * version, reached through the quaverel.update-url property. A newer version is shown only to
 * permitted senders, the same version gives no update, and a check that failed at start is retried
 * when the command runs.
 */
package org.quaverel;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.quaverel.Host.assertSaid;

import java.net.ServerSocket;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.quaverel.main.QuaveRel;

import com.sun.net.httpserver.HttpServer;

import standin.Server;
import standin.UpdateApi;

class UpdatesTest {

    private HttpServer api;

    @AfterEach
    void stopApi() {
        api.stop(0);
    }

    /**
     * Starts QuaveRel with its update checks pointed at that loopback port, and lets the first
     * check end.
     */
    private static Server startPointedAt(int port) throws Exception {
        // UpdateChecker reads this property inside each check, so it must be set before the plugin
        // starts.
        System.setProperty("quaverel.update-url", "http://127.0.0.1:" + port);
        Server server = Host.start(null);
        // A fresh check is joined here so the answer is known before any command runs.
        QuaveRel.get().getUpdater().checkForUpdates().join();
        return server;
    }

    private Server startAnswering(String version) throws Exception {
        api = UpdateApi.start(0, version);
        return startPointedAt(api.getAddress().getPort());
    }

    @Test
    void updateFoundForPermittedPlayersOnly() throws Exception {
        Server server = startAnswering("2.0");
        Host.run(server, "join Alex quaverel.update", "join Bob", "as Alex quaverel updates", "as Bob quaverel updates");

        assertSaid(server, "[Alex] [QuaveRel] A new update is available - (v2.0) running (v1.0)",
                "[Bob] [QuaveRel] You do not have permission to check for updates.");
        assertFalse(server.output.contains("[Bob] [QuaveRel] A new update is available - (v2.0) running (v1.0)"));
    }

    @Test
    void noUpdateForTheSameVersion() throws Exception {
        Server server = startAnswering("1.0");
        Host.run(server, "quaverel updates");

        assertSaid(server, "[QuaveRel] No updates found - (v1.0)");
    }

    @Test
    void failedCheckIsRetriedAndReportedLater() throws Exception {
        int port;
        // Binds and at once frees a port, so nothing listens there when the first check runs and
        // that check fails.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        Server server = startPointedAt(port);
        api = UpdateApi.start(port, "2.0");
        Host.run(server, "quaverel updates");

        assertSaid(server, "Could not check for updates. Connection failed.", "Attempting to recheck updates on Spigot...");
        // The recheck runs asynchronously, so the test polls up to 100 times at 50 ms, about five
        // seconds.
        for (int i = 0; i < 100 && !server.output.contains("[QuaveRel] A new update is available - (v2.0) running (v1.0)"); i++) {
            Thread.sleep(50);
        }
        assertSaid(server, "[QuaveRel] A new update is available - (v2.0) running (v1.0)");
    }
}
