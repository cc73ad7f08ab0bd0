// Stand-in for the 1.12 server's WorldServer: the tile entities of one world.
package net.minecraft.server.v1_12_R1;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.craftbukkit.v1_12_R1.CraftWorld;

public class WorldServer {
    private final Map<Long, TileEntity> tileEntities = new HashMap<>();

    public TileEntity getTileEntity(BlockPosition position) {
        return tileEntities.get(CraftWorld.key(position.getX(), position.getY(), position.getZ()));
    }

    public void setTileEntity(BlockPosition position, TileEntity tileEntity) {
        tileEntities.put(CraftWorld.key(position.getX(), position.getY(), position.getZ()), tileEntity);
    }

    public void removeTileEntity(int x, int y, int z) {
        tileEntities.remove(CraftWorld.key(x, y, z));
    }
}
