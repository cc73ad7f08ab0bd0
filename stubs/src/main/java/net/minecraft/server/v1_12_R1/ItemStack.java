// Stand-in for the 1.12 server's own item stack: material, count, data value and NBT tag.
package net.minecraft.server.v1_12_R1;

import org.bukkit.Material;

public class ItemStack {
    private final Material material;
    private final int count;
    private int data;
    private NBTTagCompound tag;

    public ItemStack(Material material, int count, int data, NBTTagCompound tag) {
        this.material = material;
        this.count = count;
        this.data = data;
        this.tag = tag;
    }

    public Material getMaterial() {
        return material;
    }

    public int getCount() {
        return count;
    }

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }

    // null when the item has no tag
    public NBTTagCompound getTag() {
        return tag;
    }

    public void setTag(NBTTagCompound tag) {
        this.tag = tag;
    }

    public String getName() {
        return material.name();
    }
}
