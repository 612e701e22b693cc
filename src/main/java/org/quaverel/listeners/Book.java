/*
 * Registers a handler for PlayerEditBookEvent and keeps the plugin instance passed in; the handler
 * leaves the event unchanged.
 */
package org.quaverel.listeners;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerEditBookEvent;
import org.quaverel.main.QuaveRel;

public class Book implements Listener {

    private QuaveRel plugin;

    public Book(QuaveRel instance){
        plugin = instance;
    }

    @EventHandler
    public void onBookEdit(PlayerEditBookEvent event) {
    }
}
