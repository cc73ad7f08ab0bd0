// Stand-in for the Bukkit API's BlockState: what a block was at one moment.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.material.MaterialData;

public class BlockState {
    private final Location location;
    private final Material type;
    private final byte data;

    public BlockState(Location location, Material type, byte data) {
        this.location = location;
        this.type = type;
        this.data = data;
    }

    public Location getLocation() {
        return location;
    }

    public Material getType() {
        return type;
    }

    public MaterialData getData() {
        return new MaterialData(type, data);
    }
}
