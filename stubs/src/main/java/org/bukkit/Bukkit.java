/*
 * Stand-in for Bukkit's static entry point, not the real one: it hands out the parts of the
 * running stand-in server.
 */
package org.bukkit;

import java.util.Collection;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

import standin.Server;

public final class Bukkit {

    private Bukkit() {
    }

    public static Collection<Player> getOnlinePlayers() {
        return Server.current.players.values();
    }

    public static CommandSender getConsoleSender() {
        return Server.current.console;
    }

    public static PluginManager getPluginManager() {
        return Server.current.pluginManager;
    }

    public static BukkitScheduler getScheduler() {
        return Server.current.scheduler;
    }
}
