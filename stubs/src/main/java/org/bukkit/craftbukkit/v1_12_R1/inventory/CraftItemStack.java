// Stand-in for the 1.12 server's CraftItemStack: a Bukkit item that carries the server item's NBT tag.
package org.bukkit.craftbukkit.v1_12_R1.inventory;

import net.minecraft.server.v1_12_R1.NBTTagCompound;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class CraftItemStack extends ItemStack {
    private final NBTTagCompound tag;

    private CraftItemStack(Material type, int amount, short damage, NBTTagCompound tag) {
        super(type, amount, damage);
        this.tag = tag;
    }

    // null for no item, an unknown material or air
    public static net.minecraft.server.v1_12_R1.ItemStack asNMSCopy(ItemStack original) {
        if (original == null || original.getType() == null || original.getType() == Material.AIR) {
            return null;
        }
        // A plain ItemStack's meta is not turned into NBT here, whereas the server writes meta
        // such as the display name and lore into the copy's tag.
        NBTTagCompound tag = original instanceof CraftItemStack ? ((CraftItemStack) original).tag : null;
        return new net.minecraft.server.v1_12_R1.ItemStack(original.getType(), original.getAmount(),
                original.getDurability(), tag == null ? null : (NBTTagCompound) tag.clone());
    }

    public static ItemStack asBukkitCopy(net.minecraft.server.v1_12_R1.ItemStack original) {
        NBTTagCompound tag = original.getTag();
        return new CraftItemStack(original.getMaterial(), original.getCount(), (short) original.getData(),
                tag == null ? null : (NBTTagCompound) tag.clone());
    }
}
