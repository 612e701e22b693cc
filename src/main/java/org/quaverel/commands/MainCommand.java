/*
 * Handles the plugin's main command according to its first argument. With no argument it prints a
 * banner built from the plugin description; "updates" reports what the updater found; "reload"
 * calls onDisable and then setupManagers; anything else prints the configured usage text. The
 * reload branch splits on sender type: players need a permission, while any other sender reloads
 * at once. Each outcome can be sent to the sender, to other online players and to the console, and
 * each of these has its own config flag.
 */
package org.quaverel.commands;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.quaverel.main.QuaveRel;
import org.quaverel.managers.MessageHandler;

public class MainCommand implements CommandExecutor
{

    /**
     * Source of config, description, prefix, updater and the reload calls. It is set once in the
     * constructor and never reassigned.
     */
    private final QuaveRel main;

    public MainCommand(QuaveRel main) {
        this.main = main;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
    {
        if (args.length == 0)
        {
            sender.sendMessage(main.msg("&8-=[&2!&8]=-----------[&9+&8]=-----------[&2!&8]=-"));
            sender.sendMessage(main.msg("           &2QuaveRel &8- &9v" + main.getDescription().getVersion()));
            // The authors list prints as "[a, b]", so the brackets are stripped after color
            // translation; any bracket elsewhere in this line would be removed too.
            sender.sendMessage(main.msg("              &3By&8: &9" + main.getDescription().getAuthors()).replace("[", "").replace("]", ""));
            sender.sendMessage(main.msg("      &3&9" + main.getDescription().getDescription()));
            sender.sendMessage(main.msg("&8-=[&2!&8]=-----------[&9+&8]=-----------[&2!&8]=-"));
            return true;
        }

        if (args.length > 0)
        {

            // Subcommands match ignoring case, so "Reload" and "RELOAD" take the same branch.
            if (args[0].equalsIgnoreCase("updates"))
            {
                // Only players are permission-checked, so console and other senders always reach
                // the update report.
                if (sender instanceof Player)
                {
                    // A player holding quaverel.update falls through to the report. Anyone
                    // else gets the denial text only if the config flag allows it, and the command
                    // ends either way.
                    if (!sender.hasPermission("quaverel.update"))
                    {
                        if (main.getConfig().getBoolean("messages.updater.command-permission"))
                        {
                            sender.sendMessage(main.prefix + main.msg(main.getConfig().getString("permission-updates")));
                        }
                       return true;
                    }
                }

                // A null latestVersion is treated as a failed earlier check, so a fresh check is
                // started instead of reporting the updater's current state.
                if (main.getUpdater().latestVersion == null) {
                    MessageHandler.sendMessage(sender, "&4Could not check for updates. Connection failed.");
                    MessageHandler.sendMessage(sender, "&2Attempting to recheck updates on Spigot...");
                    // The callback runs asynchronously once the check completes, so its message
                    // reaches the sender after this method has already returned.
                    main.getUpdater().checkForUpdates().thenRunAsync(
                            () -> {
                                if (main.getUpdater().canUpdate)
                                {
                                    MessageHandler.sendPluginMessage(sender, main.getUpdater().updateText());
                                } else {
                                    MessageHandler.sendPluginMessage(sender, "&2No updates found &8- &8(&6v" + main.getUpdater().currentVersion + "&8)");
                                }
                            }
                    );
                    return true;
                }

                if (main.getUpdater().canUpdate) {
                    MessageHandler.sendPluginMessage(sender, main.getUpdater().updateText());
                } else {
                    MessageHandler.sendPluginMessage(sender, "&2No updates found &8- &8(&6v" + main.getUpdater().currentVersion + "&8)");
                }

                return true;
            }

            else if (args[0].equalsIgnoreCase("reload"))
            {
                // All eight reload messages are built before branching. The prefix is joined
                // before translation so its color codes are translated too, and %player% becomes
                // the sender's name. Every key must exist: a missing one makes getString return
                // null and the replace call throws.
                String Reload = ChatColor.translateAlternateColorCodes('&', main.prefix + main.getConfig().getString("reload").replace("%player%", sender.getName()));
                String ReloadSend = ChatColor.translateAlternateColorCodes('&', main.prefix + main.getConfig().getString("reload-send").replace("%player%", sender.getName()));
                String ReloadSendConsole = ChatColor.translateAlternateColorCodes('&', main.prefix + main.getConfig().getString("reload-send-console").replace("%player%", sender.getName()));
                String ReloadConsole = ChatColor.translateAlternateColorCodes('&', main.prefix + main.getConfig().getString("reload-console").replace("%player%", sender.getName()));
                String ReloadConsoleSend = ChatColor.translateAlternateColorCodes('&', main.prefix + main.getConfig().getString("reload-console-send").replace("%player%", sender.getName()));
                String ReloadPermission = ChatColor.translateAlternateColorCodes('&', main.prefix + main.getConfig().getString("reload-permission").replace("%player%", sender.getName()));
                String ReloadPermissionNotify = ChatColor.translateAlternateColorCodes('&', main.prefix + main.getConfig().getString("reload-permission-notify").replace("%player%", sender.getName()));
                String ReloadPermissionConsoleNotify = ChatColor.translateAlternateColorCodes('&', main.prefix + main.getConfig().getString("reload-permission-console-notify").replace("%player%", sender.getName()));

                if (sender instanceof Player) {
                    if (sender.hasPermission("quaverel.reload.use"))
                    {
                        Player p = (Player) sender;
                        // The config flags below are read only after onDisable and
                        // setupManagers have both run, in that order.
                        main.onDisable();
                        main.setupManagers();
                        if (main.getConfig().getBoolean("messages.reload.player.self")) {
                            sender.sendMessage(Reload);
                        }

                        // Other players holding see.players are told of the reload. The UUID check
                        // stops the reloader from getting this on top of the self message.
                        for (Player player : Bukkit.getOnlinePlayers())
                        {
                            if (main.getConfig().getBoolean("messages.reload.player.players")) {
                                if (player.hasPermission("quaverel.reload.see.players")) {
                                    if (!player.getUniqueId().equals(p.getUniqueId())) {
                                        player.sendMessage(ReloadSend);
                                    }
                                }
                            }
                        }
                        if (main.getConfig().getBoolean("messages.reload.player.console")) {
                            Bukkit.getConsoleSender().sendMessage(ReloadSendConsole);
                        }

                    } else {
                        // A denied player is handled here. The sender is not excluded from the
                        // notify loop, so a denied sender who holds quaverel.reload.notify
                        // receives both messages.
                        if (main.getConfig().getBoolean("messages.reload.permissions.self")) {
                            sender.sendMessage(ReloadPermission);
                        }
                        for (Player player : Bukkit.getOnlinePlayers()) {
                            if (main.getConfig().getBoolean("messages.reload.permissions.players"))
                            {
                                if (player.hasPermission("quaverel.reload.notify")) {
                                    player.sendMessage(ReloadPermissionNotify);
                                }
                            }
                        }
                        if (main.getConfig().getBoolean("messages.reload.permissions.console"))
                        {
                            Bukkit.getConsoleSender().sendMessage(ReloadPermissionConsoleNotify);
                        }
                    }

                } else {
                    // Any non-player sender reloads with no permission check.
                    main.onDisable();
                    main.setupManagers();
                    if (main.getConfig().getBoolean("messages.reload.console.self")) {
                        sender.sendMessage(ReloadConsole);
                    }

                    for (Player player : Bukkit.getOnlinePlayers())
                    {
                        // A player is told of a console reload only if they hold see.console and
                        // the console.players flag is on.
                        if (player.hasPermission("quaverel.reload.see.console")) {
                            if (main.getConfig().getBoolean("messages.reload.console.players")) {
                                player.sendMessage(ReloadConsoleSend);
                            }
                        }
                    }
                }

                return true;
            }

            else
            {
                // Any unrecognised first argument gets the configured usage line.
                sender.sendMessage(main.prefix + main.msg(main.getConfig().getString("usage")));
                return true;
            }
        }

        return false;
    }

}
