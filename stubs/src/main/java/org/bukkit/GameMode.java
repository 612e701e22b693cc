/*
 * Stand-in for Bukkit's GameMode, not the real one: the stand-in's players are in survival.
 */
package org.bukkit;

public enum GameMode {
    SURVIVAL
}
