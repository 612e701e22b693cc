/*
 * Stand-in for Bukkit's Block, not the real one: a material at a place in a world, with a Sign
 * state when it is a sign.
 */
package org.bukkit.block;

import org.bukkit.Material;
import org.bukkit.World;

public class Block {

    private final Material type;
    private final World world;
    private final int x;
    private final int y;
    private final int z;
    private final BlockState state;

    public Block(Material type, World world, int x, int y, int z) {
        this.type = type;
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
        this.state = type == Material.OAK_SIGN ? new Sign() : null;
    }

    public Material getType() {
        return type;
    }

    public World getWorld() {
        return world;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    public BlockState getState() {
        return state;
    }
}
