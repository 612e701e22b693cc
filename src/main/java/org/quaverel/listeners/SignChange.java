/*
 * Reports and logs text that players write onto signs. The lines come from the event, so they are
 * the text being set rather than what the block held before. They are joined with the display
 * separator for messages to the writer, to other permitted players and to the console. They are
 * then joined with the log separator for the entry passed to SignData.add. notify-empty governs
 * blank text in messages, while save-logs.place and log-empty govern the log.
 */
package org.quaverel.listeners;

import org.bukkit.Bukkit;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.SignChangeEvent;
import org.quaverel.main.QuaveRel;
import org.quaverel.managers.MessageHandler;
import org.quaverel.managers.SignData;

public class SignChange implements Listener {

    private final QuaveRel plugin;

    public SignChange(QuaveRel plugin) {
        this.plugin = plugin;
    }

    /**
     * Cancelled sign edits are skipped, and HIGHEST runs this after the lower-priority listeners.
     */
    @EventHandler(ignoreCancelled = true, priority = EventPriority.HIGHEST)
    public void onSignChange(SignChangeEvent event) {

        Player p = event.getPlayer();
        Block block = event.getBlock();

        String separator = plugin.getConfig().getString("content-separator");
        // Blank lines still contribute separators, so four empty lines give three separators in a
        // row.
        String content = String.join(separator, event.getLines());

        if (plugin.getConfig().getBoolean("notify-empty") || !SignData.isEmpty(event.getLines())) {

            if (plugin.getConfig().getBoolean("messages.notify.place.self")) {
                if (p.hasPermission("quaverel.notify.place.self")) {
                    MessageHandler.sendPlayerMessage(p, SignData.packPlaceholders(plugin.getConfig().getString("self-logger-place"), block, event.getPlayer(), content));
                }
            }

            for (Player player : Bukkit.getOnlinePlayers()) {
                if (plugin.getConfig().getBoolean("messages.notify.place.players")) {
                    // The writer is excluded here and only receives the self message.
                    if (!event.getPlayer().getUniqueId().equals(player.getUniqueId())) {
                        if (player.hasPermission("quaverel.notify.place.players")) {
                            MessageHandler.sendPlayerMessage(player, SignData.packPlaceholders(plugin.getConfig().getString("players-logger-place"), block, event.getPlayer(), content));
                        }
                    }
                }
            }

            if (plugin.getConfig().getBoolean("messages.notify.place.console")) {
                MessageHandler.sendConsolePluginMessage(SignData.packPlaceholders(plugin.getConfig().getString("console-logger-place"), block, event.getPlayer(), content));
            }
        }

        // Logging is decided independently of whether any message was sent.
        if (!plugin.getConfig().getBoolean("save-logs.place")) {
            return;
        }

        if (!plugin.getConfig().getBoolean("log-empty") && SignData.isEmpty(event.getLines())) {
            return;
        }

        // The content is joined again with the log separator before the entry is formatted.
        separator = plugin.getConfig().getString("content-logs-separator");
        content = String.join(separator, event.getLines());
        SignData.add(SignData.packPlaceholders(plugin.getConfig().getString("logger-format.place"), block, event.getPlayer(), content));
    }
}
