/*
 * Starts the plugin when the server enables it. It first publishes the static instance, then
 * prepares and upgrades the config, starts the periodic sign-log flusher, registers listeners
 * according to config switches, makes sure the logs folder exists and binds the quaverel command.
 * The order matters: SignData reads QuaveRel.get() during class loading, and both SignData and the
 * listener switches must read the config after it has been upgraded and reloaded. It also offers
 * small helpers that other classes share: data-folder files, colour codes and boolean config
 * lookups.
 */
package org.quaverel.main;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.quaverel.commands.MainCommand;
import org.quaverel.listeners.Book;
import org.quaverel.listeners.SignBreak;
import org.quaverel.listeners.SignChange;
import org.quaverel.listeners.SignInteract;
import org.quaverel.managers.FileManager;
import org.quaverel.managers.SignData;
import org.quaverel.managers.UpdateChecker;

public class QuaveRel extends JavaPlugin {

    /**
     * Holds the handle that get() returns, and stays null until onEnable runs.
     */
    private static QuaveRel instance;
    /**
     * Evaluated once, when the plugin object is constructed, with & codes turned into colours, so
     * later config reloads leave it unchanged.
     */
    public String prefix = ChatColor.translateAlternateColorCodes('&', getConfig().getString("prefix"));
    /**
     * Expected text of the config's "version" key, and FileManager upgrades config.yml whenever
     * the two differ.
     */
    public String configVersion = "33";

    private FileManager fm;
    private UpdateChecker updater;

    public static QuaveRel get() {
        return instance;
    }

    @Override
    public void onEnable() {
        // Must be set before SignData is first used, because SignData.LOGS calls
        // QuaveRel.get() during static initialisation.
        instance = this;

        Bukkit.getConsoleSender().sendMessage(prefix + ChatColor.DARK_GREEN + "Enabling the plugin - v" + this.getDescription().getVersion());

        setupManagers();

        // Constructed only to schedule the repeating log flush, and the object itself is not kept.
        new SignData(this);
        registerAllEvents();

        // Created once, inside the data folder. A failure is printed and enabling carries on.
        if (!Files.exists(SignData.LOGS)) {
            try {
                Files.createDirectory(SignData.LOGS);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        getCommand("quaverel").setExecutor(new MainCommand(this));
    }

    public void setupManagers() {
        fm = new FileManager(this);

        updater = new UpdateChecker(this, 51678);

        // setupConfig may write the default file and checkConfigVersion may replace it, so
        // reloadConfig is needed afterwards to make getConfig() match the file now on disk.
        fm.setupConfig();

        fm.checkConfigVersion();

        reloadConfig();
    }

    public File getFile(String file) {
        return new File(getDataFolder(), file);
    }

    /**
     * Book is registered unconditionally, but each sign listener only when its logger.* switch is
     * true. The switches are read once here, so changing them takes effect only on the next
     * enable.
     */
    public void registerAllEvents() {
        PluginManager manager = Bukkit.getPluginManager();
        manager.registerEvents(new Book(this), this);
        if (configBool("logger.place")) {
            manager.registerEvents(new SignChange(this), this);
        }
        if (configBool("logger.break")) {
            manager.registerEvents(new SignBreak(this), this);
        }
        if (configBool("logger.clicks")) {
            manager.registerEvents(new SignInteract(this), this);
        }
    }

    public UpdateChecker getUpdater() {
        return updater;
    }

    public String msg(String msg) {
        return ChatColor.translateAlternateColorCodes('&', msg);
    }

    /**
     * With Bukkit, a missing key yields false.
     */
    public Boolean configBool(String value) {
        return getConfig().getBoolean(value);
    }

}
