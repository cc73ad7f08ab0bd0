// Stand-in for the 1.16 mod server's ServerWorld, compile only: never run on the 1.12 stand-in.
package net.minecraft.world.server;

import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;

public class ServerWorld {

    public TileEntity func_175625_s(BlockPos pos) {
        return null;
    }
}
