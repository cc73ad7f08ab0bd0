// Stand-in for the 1.7 server's CraftWorld, compile only: never run on the 1.12 stand-in.
package org.bukkit.craftbukkit.v1_7_R4;

import net.minecraft.server.v1_7_R4.WorldServer;

public class CraftWorld {

    public WorldServer getHandle() {
        // Always null; the server gives its world.
        return null;
    }
}
