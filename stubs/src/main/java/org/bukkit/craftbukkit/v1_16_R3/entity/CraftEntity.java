// Stand-in for the 1.16 mod server's CraftEntity, compile only: never run on the 1.12 stand-in.
package org.bukkit.craftbukkit.v1_16_R3.entity;

public class CraftEntity {

    public Object getHandle() {
        // Always null; the server gives its entity.
        return null;
    }
}
