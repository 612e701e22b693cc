/*
 * Stand-in for Bukkit's Sign state, not the real one: the four lines a sign holds.
 */
package org.bukkit.block;

public class Sign implements BlockState {

    private final String[] lines = {"", "", "", ""};

    public String[] getLines() {
        return lines;
    }
}
