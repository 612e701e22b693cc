package org.quaverel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.quaverel.Host.assertSaid;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;

import standin.Server;

class ConfigTest {

    @Test
    void upgradesAnOutdatedConfigKeepingTheFirstBackup() throws Exception {
        // Version 32 is below the jar's 33, so enabling on this text must upgrade it.
        String outdated = "version: '32'\nusage: old\n";
        Server server = Host.start(outdated);

        assertSaid(server, "[QuaveRel] The configuration file is outdated! - (v32)", "[QuaveRel] New config.yml file has been successfully updated!");
        // The backup keeps the outdated text exactly.
        assertEquals(outdated, Host.read("config-backup.yml"));
        assertEquals(Host.jarConfig(), Host.read("config.yml"));

        // The first reload reads the edited file, the second upgrades it.
        Host.write("config.yml", "version: '31'\n");
        Host.run(server, "join Alex quaverel.filemanager", "quaverel reload", "quaverel reload");

        // With config-backup.yml already present the second upgrade cannot back up, so it deletes
        // config.yml outright, and the v32 backup must stay untouched.
        assertSaid(server, "[Alex] [QuaveRel] The configuration file is outdated! - (v31)",
                "[Alex] [QuaveRel] Could not save the backup file! An existing backup file is already available.",
                "[QuaveRel] Force deleting the current config.yml file without any backup!",
                "[Alex] [QuaveRel] New config.yml file has been successfully updated!");
        assertEquals(outdated, Host.read("config-backup.yml"));
        assertEquals(Host.jarConfig(), Host.read("config.yml"));
    }

    @Nested
    class Reload {

        private Server server;

        @BeforeEach
        void playersOnline() throws Exception {
            server = Host.start(null);
            // Alex may reload; Bob is notified of reloads by players and by the console; Carl
            // holds no permission.
            Host.run(server, "join Alex quaverel.reload.use", "join Bob quaverel.reload.see.players quaverel.reload.notify quaverel.reload.see.console", "join Carl");
            // The changed usage text appears only if a reload really rereads the file, which the
            // later quaverel foo shows.
            Host.write("config.yml", Host.jarConfig().replace("&cUsage", "&cChanged"));
        }

        @Test
        void playerWithPermissionReloads() {
            Host.run(server, "as Alex quaverel reload", "quaverel foo");

            assertSaid(server, "[Alex] [QuaveRel] The plugin has been reloaded.", "[Bob] [QuaveRel] Alex reloaded the plugin.",
                    "[QuaveRel] Alex reloaded the plugin.", "[QuaveRel] Changed: /quaverel [updates|reload]");
            // Carl lacks the see permissions, so he gets no notice.
            assertFalse(server.output.contains("[Carl] [QuaveRel] Alex reloaded the plugin."));
        }

        @Test
        void playerWithoutPermissionIsRefused() {
            Host.run(server, "as Carl quaverel reload", "quaverel foo");

            // A refused reload leaves the old usage text in force.
            assertSaid(server, "[Carl] [QuaveRel] You do not have permission to reload the plugin.",
                    "[Bob] [QuaveRel] Carl tried to reload the plugin without permission.",
                    "[QuaveRel] Carl tried to reload the plugin without permission.", "[QuaveRel] Usage: /quaverel [updates|reload]");
        }

        @Test
        void consoleReloads() {
            Host.run(server, "quaverel reload", "quaverel foo");

            assertSaid(server, "[QuaveRel] The plugin has been reloaded.", "[Bob] [QuaveRel] The console reloaded the plugin.",
                    "[QuaveRel] Changed: /quaverel [updates|reload]");
        }
    }
}
