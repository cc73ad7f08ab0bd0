// Stand-in for the 1.16 mod server's CraftBlock, compile only: never run on the 1.12 stand-in.
package org.bukkit.craftbukkit.v1_16_R3.block;

import net.minecraft.block.BlockState;

public class CraftBlock {

    public BlockState getNMS() {
        // Always null; the server gives the state.
        return null;
    }
}
