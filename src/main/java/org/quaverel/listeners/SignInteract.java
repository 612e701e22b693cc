/*
 * Reports and logs left and right clicks on signs. For each block click on a sign material, the
 * lines are read from the block state. The action name is cut to LEFT_CLICK or RIGHT_CLICK to fill
 * %click% before the other placeholders are packed. Messages go to the clicker, to other permitted
 * players and to the console by config flag. A log entry is written with the logs separator when
 * save-logs.clicks allows it. Unlike the break and place listeners, this one does not ignore
 * cancelled events.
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
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.quaverel.main.QuaveRel;
import org.quaverel.managers.MessageHandler;
import org.quaverel.managers.SignData;

public class SignInteract implements Listener {

    /**
     * True when the server has no ELYTRA material. It is worked out once, when the class loads.
     */
    private static final boolean IS8 = Material.getMaterial("ELYTRA") == null;
    private final QuaveRel plugin;

    public SignInteract(QuaveRel plugin){
        this.plugin = plugin;
    }

    String configString(String string) {
        return plugin.getConfig().getString(string);
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onSignInteraction(PlayerInteractEvent event){

        // The hand check runs only when ELYTRA exists, so servers without it never call getHand.
        // Off-hand events are dropped so that one click reports once rather than once per hand.
        if (!IS8) {
            if (event.getHand() == EquipmentSlot.OFF_HAND) {
                return;
            }
        }

        // Only block clicks continue, which means getClickedBlock below returns a block; air
        // clicks and physical actions end here.
        if (event.getAction() != Action.LEFT_CLICK_BLOCK && event.getAction() != Action.RIGHT_CLICK_BLOCK)
        {
            return;
        }

        Player p = event.getPlayer();
        Material type = event.getClickedBlock().getType();


        // Non-signs return before the Sign cast that follows.
        if (!SignData.isSign(type)) {
            return;
        }

        Block block = event.getClickedBlock();
        Sign sign = (Sign) block.getState();

        String separator = plugin.getConfig().getString("content-separator");
        String content = String.join(separator, sign.getLines());

        final String clickType = event.getAction().name();
        // RIGHT_CLICK_BLOCK has its last underscore at index 11, which gives RIGHT_CLICK.
        // LEFT_CLICK_BLOCK gives LEFT_CLICK the same way.
        final String click = clickType.substring(0, clickType.lastIndexOf('_'));

        // Blank signs are reported only when notify-empty is on.
        if (plugin.getConfig().getBoolean("notify-empty") || !SignData.isEmpty(sign.getLines())) {
            if (plugin.getConfig().getBoolean("messages.notify.clicks.self")) {
                if (p.hasPermission("quaverel.notify.clicks.self")) {
                    MessageHandler.sendPlayerPluginMessage(p, SignData.packPlaceholders(plugin.getConfig().getString("self-logger-clicks").replace("%click%", click), block, p, content));
                }
            }

            for (Player player : Bukkit.getOnlinePlayers()) {
                if (plugin.getConfig().getBoolean("messages.notify.clicks.players")) {
                    // The clicker is skipped and only receives the self message.
                    if (!event.getPlayer().getUniqueId().equals(player.getUniqueId())) {
                        if (player.hasPermission("quaverel.notify.clicks.players")) {
                            MessageHandler.sendPlayerPluginMessage(player, SignData.packPlaceholders(plugin.getConfig().getString("players-logger-clicks").replace("%click%", click), block, p, content));
                        }
                    }
                }
            }

            if (plugin.getConfig().getBoolean("messages.notify.clicks.console")) {
                MessageHandler.sendConsolePluginMessage(SignData.packPlaceholders(plugin.getConfig().getString("console-logger-clicks").replace("%click%", click), block, p, content));
            }
        }

        // Saving is gated separately from the messages, by save-logs.clicks and then log-empty.
        if (!plugin.getConfig().getBoolean("save-logs.clicks")) {
            return;
        }

        if (!plugin.getConfig().getBoolean("log-empty") && SignData.isEmpty(sign.getLines())) {
            return;
        }

        separator = plugin.getConfig().getString("content-logs-separator");
        content = String.join(separator, sign.getLines());
        // %click% is filled in before packPlaceholders adds the sign's text, the same as in the
        // messages above.
        SignData.add(SignData.packPlaceholders(plugin.getConfig().getString("logger-format.clicks").replace("%click%", click), block, event.getPlayer(), content));
    }
}
