/*
 * Checks what the sign listeners say and log for writing, breaking and clicking a sign. The actor
 * gets a line starting with You, permitted players get one naming the world, the console's line
 * adds game mode and material, and exactly one entry lands in SignData.CONTENT.
 */
package org.quaverel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.quaverel.Host.assertSaid;

import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.quaverel.managers.SignData;

import standin.Server;

/**
 * Alex acts, holding both the self and the players permissions; Bob holds the players ones and
 * Carl none.
 */
class SignTest {

    private Server server;

    @BeforeEach
    void playersOnline() throws Exception {
        server = Host.start(null);
        Host.run(server, "join Alex quaverel.notify.place.self quaverel.notify.place.players quaverel.notify.break.self quaverel.notify.break.players quaverel.notify.clicks.self quaverel.notify.clicks.players",
                "join Bob quaverel.notify.place.players quaverel.notify.break.players quaverel.notify.clicks.players", "join Carl");
    }

    /**
     * Output is cleared first, so any line printed to anyone by these commands fails the check.
     */
    private void assertNothingFrom(String... lines) {
        server.output.clear();
        Host.run(server, lines);
        assertEquals(Collections.emptyList(), server.output);
    }

    private void assertLastSaid(String... lines) {
        // Only the last lines are compared, in order, so join messages and other earlier output
        // are ignored.
        assertEquals(Arrays.asList(lines), server.output.subList(server.output.size() - lines.length, server.output.size()));
    }

    private void assertLogged(String entry) {
        assertEquals(1, SignData.CONTENT.size());
        // The entry must begin with a "[HH:MM:SS] " stamp and then match entry as a regex, which
        // is why callers escape brackets and pipes.
        assertTrue(SignData.CONTENT.get(0).matches("\\[\\d\\d:\\d\\d:\\d\\d] " + entry), SignData.CONTENT.get(0));
    }

    @Test
    void signWritten() {
        // A pipe splits the text into sign lines; the two unset lines stay empty, giving Hello |
        // world |  | .
        Host.run(server, "place Alex 1 2 3 Hello|world");

        assertLastSaid("[Alex] [QuaveRel] You wrote a sign at 1 2 3: Hello | world |  | ",
                "[Bob] [QuaveRel] Alex wrote a sign at 1 2 3 in world: Hello | world |  | ",
                "[QuaveRel] Alex (SURVIVAL) wrote a OAK_SIGN at 1 2 3 in world: Hello | world |  | ");
        assertLogged("Alex \\(SURVIVAL\\) wrote OAK_SIGN at world 1 2 3: Hello \\| world \\|  \\| ");

        // A sign placed with no text is neither reported nor logged.
        assertNothingFrom("place Alex 4 5 6");
        assertEquals(1, SignData.CONTENT.size());
    }

    @Test
    void signBroken() {
        Host.run(server, "place Alex 1 2 3 Hello");
        // Clearing drops the place entry, so only the break is counted.
        SignData.CONTENT.clear();
        Host.run(server, "break Alex 1 2 3");

        assertLastSaid("[Alex] [QuaveRel] You broke a sign at 1 2 3: Hello |  |  | ",
                "[Bob] [QuaveRel] Alex broke a sign at 1 2 3 in world: Hello |  |  | ",
                "[QuaveRel] Alex (SURVIVAL) broke a OAK_SIGN at 1 2 3 in world: Hello |  |  | ");
        assertLogged("Alex \\(SURVIVAL\\) broke OAK_SIGN at world 1 2 3: Hello \\|  \\|  \\| ");

        assertNothingFrom("break Alex 1 2 3");
    }

    @Test
    void signClicked() {
        Host.run(server, "place Alex 1 2 3 Hello");
        SignData.CONTENT.clear();
        // This test compares the whole output, not just its tail, so the place messages must go.
        server.output.clear();
        Host.run(server, "click Alex right 1 2 3");

        assertEquals(Arrays.asList("[Alex] [QuaveRel] You did RIGHT_CLICK on a sign at 1 2 3: Hello |  |  | ",
                "[Bob] [QuaveRel] Alex did RIGHT_CLICK on a sign at 1 2 3 in world: Hello |  |  | ",
                "[QuaveRel] Alex (SURVIVAL) did RIGHT_CLICK on a OAK_SIGN at 1 2 3 in world: Hello |  |  | "), server.output);
        assertLogged("Alex \\(SURVIVAL\\) RIGHT_CLICK OAK_SIGN at world 1 2 3: Hello \\|  \\|  \\| ");

        Host.run(server, "click Alex left 1 2 3");
        assertSaid(server, "[QuaveRel] Alex (SURVIVAL) did LEFT_CLICK on a OAK_SIGN at 1 2 3 in world: Hello |  |  | ");
        // Nothing was placed at 7 8 9, so that click stays silent.
        assertNothingFrom("click Alex right 7 8 9");
    }
}
