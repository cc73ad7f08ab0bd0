// Stand-in for the Bukkit API's Block.
package org.bukkit.block;

import java.util.Collection;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.inventory.ItemStack;

public interface Block {
    Material getType();

    byte getData();

    void setType(Material type);

    Location getLocation();

    World getWorld();

    BlockState getState();

    Collection<ItemStack> getDrops();
}
