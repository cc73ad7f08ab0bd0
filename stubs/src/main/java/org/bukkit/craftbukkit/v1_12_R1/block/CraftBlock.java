// Stand-in for the 1.12 server's block: one position of a world, read and written through it.
package org.bukkit.craftbukkit.v1_12_R1.block;

import java.util.ArrayList;
import java.util.Collection;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.craftbukkit.v1_12_R1.CraftWorld;
import org.bukkit.inventory.ItemStack;

public class CraftBlock implements Block {
    private final CraftWorld world;
    private final int x;
    private final int y;
    private final int z;

    public CraftBlock(CraftWorld world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public Material getType() {
        return world.getType(x, y, z);
    }

    @Override
    public byte getData() {
        return world.getData(x, y, z);
    }

    @Override
    public void setType(Material type) {
        world.setBlock(x, y, z, type, (byte) 0);
    }

    @Override
    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    @Override
    public World getWorld() {
        return world;
    }

    @Override
    public BlockState getState() {
        return new BlockState(getLocation(), getType(), getData());
    }

    @Override
    public Collection<ItemStack> getDrops() {
        // The real server works out drops from the block's type, and a block can drop some other
        // item or nothing. Here the drop is always one item of the block's own type and data, and
        // air drops nothing.
        Collection<ItemStack> drops = new ArrayList<>();
        if (getType() != Material.AIR) {
            drops.add(new ItemStack(getType(), 1, getData()));
        }
        return drops;
    }

    @Override
    public String toString() {
        return "CraftBlock{" + world.getName() + "," + x + "," + y + "," + z + "," + getType() + ":" + getData() + "}";
    }
}
