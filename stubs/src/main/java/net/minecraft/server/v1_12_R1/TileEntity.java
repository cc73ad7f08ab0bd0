// Stand-in for the 1.12 server's TileEntity: the NBT data a block carries, saved with its position.
package net.minecraft.server.v1_12_R1;

public class TileEntity {
    private final BlockPosition position;
    private final NBTTagCompound data;

    public TileEntity(BlockPosition position, NBTTagCompound data) {
        this.position = position;
        this.data = data;
    }

    public NBTTagCompound save(NBTTagCompound nbt) {
        for (String key : data.c()) {
            nbt.set(key, data.get(key));
        }
        // Unlike the server, writes no id tag.
        nbt.set("x", new NBTTagInt(position.getX()));
        nbt.set("y", new NBTTagInt(position.getY()));
        nbt.set("z", new NBTTagInt(position.getZ()));
        return nbt;
    }
}
