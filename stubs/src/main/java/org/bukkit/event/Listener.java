/*
 * Stand-in for Bukkit's Listener, not the real one: a holder of event handlers.
 */
package org.bukkit.event;

public interface Listener {
}
