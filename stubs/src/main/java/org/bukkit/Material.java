/*
 * Stand-in for Bukkit's Material, not the real one: the blocks the stand-in server places and
 * ELYTRA, whose presence marks a server with an off hand.
 */
package org.bukkit;

public enum Material {
    STONE, OAK_SIGN, ELYTRA;

    public static Material getMaterial(String name) {
        for (Material material : values()) {
            if (material.name().equals(name)) {
                return material;
            }
        }
        return null;
    }
}
