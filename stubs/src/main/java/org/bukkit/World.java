/*
 * Stand-in for Bukkit's World, not the real one: a named world.
 */
package org.bukkit;

public class World {

    private final String name;

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
