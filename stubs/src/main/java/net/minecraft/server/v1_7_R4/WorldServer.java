// Stand-in for the 1.7 server's WorldServer, compile only: never run on the 1.12 stand-in.
package net.minecraft.server.v1_7_R4;

public class WorldServer {

    public TileEntity getTileEntity(int x, int y, int z) {
        // Always null here; the server returns the block's tile entity.
        return null;
    }
}
