/*
 * Reports and logs signs that players break. For each break that goes through, the sign's lines
 * are joined for display and sent to the breaker, to other permitted players and to the console,
 * each under its own config flag. The lines are then joined again with the log separator, and the
 * entry is appended through SignData.add. Messages and saving are gated separately: notify-empty
 * decides whether blank signs produce messages, while save-logs.break and log-empty decide whether
 * they are logged.
 */
package org.quaverel.listeners;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.quaverel.main.QuaveRel;
import org.quaverel.managers.MessageHandler;
import org.quaverel.managers.SignData;

public class SignBreak implements Listener {

    private final QuaveRel plugin;

    public SignBreak(QuaveRel plugin){
        this.plugin = plugin;
    }

    String configString(String string) {
        return plugin.getConfig().getString(string);
    }

    /**
     * ignoreCancelled skips breaks that another listener has cancelled. HIGHEST makes this run
     * after the lower priorities.
     */
    @EventHandler(ignoreCancelled = true, priority = EventPriority.HIGHEST)
    public void onSignBreak(BlockBreakEvent event){

        Block block = event.getBlock();
        Material type = block.getType();

        // Non-sign blocks return here, which keeps the Sign cast below from failing on other block
        // states.
        if (!SignData.isSign(type)) {
            return;
        }

        Player p = event.getPlayer();
        Sign sign = (Sign) block.getState();

        String separator = plugin.getConfig().getString("content-separator");
        // Blank lines still add separators. For example, lines "A", "", "B", "" joined with "|"
        // give "A||B|".
        String content = String.join(separator, sign.getLines());

        // Messages go out if blank signs are allowed or if at least one line has text.
        if (plugin.getConfig().getBoolean("notify-empty") || !SignData.isEmpty(sign.getLines()))
        {
            if (plugin.getConfig().getBoolean("messages.notify.break.self"))
            {
                if(p.hasPermission("quaverel.notify.break.self"))
                {
                    MessageHandler.sendPlayerPluginMessage(p, SignData.packPlaceholders(plugin.getConfig().getString("self-logger-break"), block, p, content));
                }
            }

            for (Player player : Bukkit.getOnlinePlayers())
            {
                if (plugin.getConfig().getBoolean("messages.notify.break.players"))
                {
                    // The breaker is skipped here and gets only the self message.
                    if (!event.getPlayer().getUniqueId().equals(player.getUniqueId()))
                    {
                        if (player.hasPermission("quaverel.notify.break.players"))
                        {
                            MessageHandler.sendPlayerPluginMessage(player, SignData.packPlaceholders(plugin.getConfig().getString("players-logger-break"), block, p, content));
                        }
                    }
                }
            }
            if (plugin.getConfig().getBoolean("messages.notify.break.console"))
            {
                MessageHandler.sendConsolePluginMessage(SignData.packPlaceholders(plugin.getConfig().getString("console-logger-break"), block, event.getPlayer(), content));
            }
        }

        // Saving is checked separately from the messages above, so a break can be logged without
        // anyone being notified.
        if (!plugin.getConfig().getBoolean("save-logs.break")) {
            return;
        }

        if (!plugin.getConfig().getBoolean("log-empty") && SignData.isEmpty(sign.getLines()))
        {
            return;
        }

        // The log copy is rebuilt with its own separator, so the chat and log formats can differ.
        separator = plugin.getConfig().getString("content-logs-separator");
        content = String.join(separator, sign.getLines());
        SignData.add(SignData.packPlaceholders(plugin.getConfig().getString("logger-format.break"), block, event.getPlayer(), content));
    }
}
