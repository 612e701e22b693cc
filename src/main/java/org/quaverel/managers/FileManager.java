/*
 * Runs the startup lifecycle of config.yml. QuaveRel.setupManagers calls setupConfig, then
 * checkConfigVersion, then reloads the config. setupConfig writes the bundled default when no file
 * exists. checkConfigVersion compares the stored "version" with QuaveRel.configVersion and calls
 * upgradeConfig on any mismatch. upgradeConfig moves the old file to config-backup.yml, or deletes
 * it when a backup is already there, and then writes the bundled file again.
 */
package org.quaverel.managers;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.quaverel.main.QuaveRel;

/**
 * Creates and upgrades config.yml. Each status message goes to the console and to online players
 * with quaverel.filemanager.
 */
public class FileManager {

    /**
     * Owning plugin, which supplies the data-folder paths, the prefix, colour translation and the
     * config.
     */
    private final QuaveRel plugin;

    public FileManager(QuaveRel plugin) {
        this.plugin = plugin;
    }

    public void setupConfig() {
        // Tests the file on disk rather than config values, since getConfig() still answers from
        // jar defaults when the file is absent.
        if (!plugin.getFile("config.yml").exists()) {
            for (Player players : Bukkit.getOnlinePlayers()) {
                if (players.hasPermission("quaverel.filemanager")) {
                    players.sendMessage(plugin.prefix + ChatColor.DARK_GREEN + "Could not find config.yml! Creating one...");
                }
            }

            Bukkit.getConsoleSender().sendMessage(plugin.prefix + ChatColor.DARK_GREEN + "Could not find config.yml! Creating one...");

            // saveDefaultConfig copies the jar's config.yml into the data folder, and does not
            // overwrite a file that already exists.
            plugin.getConfig().options().copyDefaults(true);
            plugin.saveDefaultConfig();
        }
    }

    public void checkConfigVersion() {
        // Compared as text, so any value other than exactly configVersion triggers an upgrade,
        // whether the stored version is older or newer.
        String version = plugin.getConfig().getString("version");

        // Example: a stored version 32 against configVersion "33" goes to the else branch, sends
        // both notices, then calls upgradeConfig.
        if (version.equals(plugin.configVersion)) {
            for (Player players : Bukkit.getOnlinePlayers()) {
                if (players.hasPermission("quaverel.filemanager")) {
                    players.sendMessage(plugin.prefix + plugin.msg("&2The configuration file is up to date. &8- (&9v" + version + "&8)"));
                }
            }

            Bukkit.getConsoleSender().sendMessage(plugin.prefix + plugin.msg("&2The configuration file is up to date. &8- (&9v" + version + "&8)"));
        } else {
            for (Player players : Bukkit.getOnlinePlayers()) {
                if (players.hasPermission("quaverel.filemanager")) {
                    players.sendMessage(plugin.prefix + plugin.msg("&cThe configuration file is outdated! &8- (&ev" + version + "&8)"));
                    players.sendMessage(plugin.prefix + plugin.msg("&2Updating config.yml to the latest version &8(&9v" + plugin.configVersion + "&8) &2and saving a backup..."));
                }
            }

            Bukkit.getConsoleSender().sendMessage(plugin.prefix + plugin.msg("&cThe configuration file is outdated! &8- (&ev" + version + "&8)"));
            Bukkit.getConsoleSender().sendMessage(plugin.prefix + plugin.msg("&2Updating config.yml to the latest version &8(&9v" + plugin.configVersion + "&8) &2and saving a backup..."));

            upgradeConfig();
        }
    }

    /**
     * Called from checkConfigVersion only after a mismatch. It checks again that the file exists,
     * because the plugin reads its config before this runs and jar defaults can answer without a
     * file.
     */
    public void upgradeConfig() {
        if (plugin.getFile("config.yml").exists()) {
            File backup = plugin.getFile("config-backup.yml");
            File config = plugin.getFile("config.yml");

            // There is only one backup slot. An existing config-backup.yml is kept, and the
            // outdated config.yml is deleted rather than backed up a second time.
            if (plugin.getFile("config-backup.yml").exists()) {
                for (Player players : Bukkit.getOnlinePlayers()) {
                    if (players.hasPermission("quaverel.filemanager")) {
                        players.sendMessage(plugin.prefix + ChatColor.DARK_RED + "Could not save the backup file! An existing backup file is already available.");
                        players.sendMessage(plugin.prefix + ChatColor.DARK_RED + "Force deleting the current config.yml file without any backup!");
                    }
                }

                Bukkit.getConsoleSender().sendMessage(plugin.prefix + ChatColor.DARK_RED + "Could not save the backup file! An existing backup file is already available.");
                Bukkit.getConsoleSender().sendMessage(plugin.prefix + ChatColor.DARK_RED + "Force deleting the current config.yml file without any backup!");

                config.delete();

                // saveResource with replace set to false writes the jar copy only because the old
                // file was just removed.
                plugin.saveResource("config.yml", false);

                for (Player players : Bukkit.getOnlinePlayers()) {
                    if (players.hasPermission("quaverel.filemanager")) {
                        players.sendMessage(plugin.prefix + ChatColor.DARK_GREEN + "New config.yml file has been successfully updated!");
                    }
                }

                Bukkit.getConsoleSender().sendMessage(plugin.prefix + ChatColor.DARK_GREEN + "New config.yml file has been successfully updated!");
            } else {
                // Moving the file frees the config.yml name for saveResource and keeps the
                // previous settings in config-backup.yml.
                config.renameTo(backup);

                plugin.saveResource("config.yml", false);

                for (Player players : Bukkit.getOnlinePlayers()) {
                    if (players.hasPermission("quaverel.filemanager")) {
                        players.sendMessage(plugin.prefix + ChatColor.DARK_GREEN + "New config.yml file has been successfully updated!");
                    }
                }

                Bukkit.getConsoleSender().sendMessage(plugin.prefix + ChatColor.DARK_GREEN + "New config.yml file has been successfully updated!");
            }
        } else {
            for (Player players : Bukkit.getOnlinePlayers()) {
                if (players.hasPermission("quaverel.filemanager")) {
                    players.sendMessage(plugin.prefix + ChatColor.DARK_RED + "Something went wrong while updating config.yml!");
                    players.sendMessage(plugin.prefix + ChatColor.DARK_RED + "Because config.yml was not even found! Please reload the plugin.");
                }
            }

            Bukkit.getConsoleSender().sendMessage(plugin.prefix + ChatColor.DARK_RED + "Something went wrong while updating config.yml!");
            Bukkit.getConsoleSender().sendMessage(plugin.prefix + ChatColor.DARK_RED + "Because config.yml was not even found! Please reload the plugin.");
        }

        // saveDefaultConfig writes only when config.yml is still absent, so after a successful
        // branch above it leaves the new file alone.
        plugin.saveDefaultConfig();
    }
}
