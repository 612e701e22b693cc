/*
 * Checks the timed flush of SignData.CONTENT into logs/<date>.txt: entries wait in memory until
 * save-log-delay has passed, are appended after lines already in the file, and the list is
 * emptied. The second test races sign events against flushes.
 */
package org.quaverel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.quaverel.managers.SignData;

import standin.Server;

class LogTest {

    @Test
    void timerAppendsPendingEntriesToTodaysFile() throws Exception {
        Server server = Host.start(null);
        Path today = Host.DATA.resolve("logs/" + LocalDate.now() + ".txt");
        Files.write(today, Collections.singletonList("earlier"));
        // The hour is read before and after the run, so a test crossing an hour still passes.
        int hour = LocalTime.now().getHour();
        Host.run(server, "join Alex", "place Alex 1 2 3 Hello", "break Alex 1 2 3");

        // save-log-delay is 5 minutes: 6000 ticks.
        server.scheduler.advance(5999);
        assertEquals(Collections.singletonList("earlier"), Files.readAllLines(today, StandardCharsets.UTF_8));
        server.scheduler.advance(1);

        List<String> lines = Files.readAllLines(today, StandardCharsets.UTF_8);
        assertEquals(Arrays.asList("earlier", "Alex (SURVIVAL) wrote OAK_SIGN at world 1 2 3: Hello |  |  | ",
                "Alex (SURVIVAL) broke OAK_SIGN at world 1 2 3: Hello |  |  | "), Arrays.asList(lines.get(0), lines.get(1).substring(11), lines.get(2).substring(11)));
        assertTrue(SignData.CONTENT.isEmpty());
        // The time is on a 24-hour clock.
        int logged = Integer.parseInt(lines.get(1).substring(1, 3));
        assertTrue(logged == hour || logged == LocalTime.now().getHour(), lines.get(1));
    }

    @Test
    void signsWrittenDuringAFlushWaitForTheNext() throws Exception {
        Server server = Host.start(null);
        Path today = Host.DATA.resolve("logs/" + LocalDate.now() + ".txt");
        Host.run(server, "join Alex");
        // A second thread places 2000 signs while this one keeps flushing; entries added during a
        // flush must be written exactly once, giving 2000 lines.
        Thread events = new Thread(() -> {
            for (int i = 0; i < 2000; i++) {
                Host.run(server, "place Alex " + i + " 2 3 Hello");
            }
        });
        events.start();
        while (events.isAlive()) {
            server.scheduler.advance(6000);
        }
        // One last flush picks up whatever arrived after the final loop check.
        server.scheduler.advance(6000);

        assertEquals(2000, Files.readAllLines(today, StandardCharsets.UTF_8).size());
    }
}
