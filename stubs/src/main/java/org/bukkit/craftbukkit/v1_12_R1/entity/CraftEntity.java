// Stand-in for the 1.12 server's CraftEntity: no entities are made on this stand-in.
package org.bukkit.craftbukkit.v1_12_R1.entity;

import org.bukkit.entity.Entity;

public class CraftEntity implements Entity {
    public Object getHandle() {
        // Returns itself, not a server entity.
        return this;
    }
}
