/*
 * Static helpers funnel every send into sendMessage, which formats through QuaveRel.get().msg, so
 * the plugin instance must be available before any call. The prefix is joined to the text before
 * msg runs, so both are formatted together.
 */
package org.quaverel.managers;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.quaverel.main.QuaveRel;

/**
 * Sends texts with their & colour codes translated. The *PluginMessage forms put the prefix first.
 */
public final class MessageHandler {

    /**
     * No instances; all methods are static.
     */
    private MessageHandler() {
    }

    public static void sendMessage(CommandSender sender, String message) {
        sender.sendMessage(QuaveRel.get().msg(message));
    }

    public static void sendPluginMessage(CommandSender sender, String message) {
        sendMessage(sender, QuaveRel.get().prefix + message);
    }

    public static void sendPlayerMessage(Player player, String message) {
        sendMessage(player, message);
    }

    public static void sendPlayerPluginMessage(Player player, String message) {
        sendPluginMessage(player, message);
    }

    public static void sendConsolePluginMessage(String message) {
        sendPluginMessage(Bukkit.getConsoleSender(), message);
    }
}
