// Stand-in for the 1.12 server's world: blocks (type and data) by position, tile entities in its handle.
package org.bukkit.craftbukkit.v1_12_R1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.v1_12_R1.WorldServer;

import org.bukkit.Chunk;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_12_R1.block.CraftBlock;

public class CraftWorld implements World {
    private final String name;
    private final WorldServer handle = new WorldServer();
    private final Map<Long, Integer> states = new HashMap<>(); // material ordinal << 8 | data; absent is air

    public CraftWorld(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Block getBlockAt(int x, int y, int z) {
        return new CraftBlock(this, x, y, z);
    }

    @Override
    public Chunk getChunkAt(int x, int z) {
        return new Chunk(this, x, z);
    }

    public WorldServer getHandle() {
        return handle;
    }

    public Material getType(int x, int y, int z) {
        Integer state = states.get(key(x, y, z));
        return state == null ? Material.AIR : Material.values()[state >> 8];
    }

    public byte getData(int x, int y, int z) {
        Integer state = states.get(key(x, y, z));
        return state == null ? 0 : (byte) (int) state;
    }

    // a changed block loses its tile entity
    public void setBlock(int x, int y, int z, Material type, byte data) {
        if (type == Material.AIR) {
            states.remove(key(x, y, z));
        } else {
            states.put(key(x, y, z), type.ordinal() << 8 | data & 0xFF);
        }
        handle.removeTileEntity(x, y, z);
    }

    public static long key(int x, int y, int z) {
        return ((long) x & 0x3FFFFFF) << 38 | ((long) z & 0x3FFFFFF) << 12 | y & 0xFFF;
    }
}
