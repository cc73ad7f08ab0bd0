// Stand-in for the 1.16 mod server's CraftWorld, compile only: never run on the 1.12 stand-in.
package org.bukkit.craftbukkit.v1_16_R3;

import net.minecraft.world.server.ServerWorld;

public class CraftWorld {

    public ServerWorld getHandle() {
        // Always null; the server gives its world.
        return null;
    }
}
