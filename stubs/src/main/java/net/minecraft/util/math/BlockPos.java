// Stand-in for the 1.16 mod server's BlockPos, compile only: never run on the 1.12 stand-in.
package net.minecraft.util.math;

public class BlockPos {

    public BlockPos(int x, int y, int z) {
    }
}
