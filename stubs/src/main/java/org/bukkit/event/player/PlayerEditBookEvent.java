/*
 * Stand-in for Bukkit's PlayerEditBookEvent, not the real one: the stand-in never fires it.
 */
package org.bukkit.event.player;

import org.bukkit.event.Event;

public class PlayerEditBookEvent extends Event {
}
