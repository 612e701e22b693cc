/*
 * Stand-in for Bukkit's BlockState, not the real one: what Block.getState gives.
 */
package org.bukkit.block;

public interface BlockState {
}
