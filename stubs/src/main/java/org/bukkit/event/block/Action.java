/*
 * Stand-in for Bukkit's Action, not the real one: the block clicks the stand-in fires.
 */
package org.bukkit.event.block;

public enum Action {
    LEFT_CLICK_BLOCK, RIGHT_CLICK_BLOCK
}
