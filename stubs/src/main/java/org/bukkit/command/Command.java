/*
 * Stand-in for Bukkit's Command, not the real one: what an executor is handed.
 */
package org.bukkit.command;

public class Command {
}
