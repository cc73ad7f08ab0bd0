/*
 * Hands tag work to the helper class for the running server version: tag to text, text to tag, and
 * testing an item's tag against a text. toString checks 1.7 first and returns an empty string when
 * no version fits. parseNbt and matchNbt check 1.12 first and treat any unmatched server as 1.7.
 * None of these methods checks isModServer.
 */
package com.dalmelia.utils.version;

import com.dalmelia.utils.UtilsBukkit;
import com.dalmelia.utils.UtilsString;

import net.minecraft.server.v1_12_R1.NBTTagCompound;
import net.minecraft.server.v1_7_R4.NBTBase;

import org.bukkit.inventory.ItemStack;

public abstract class NBTHelper {

    /**
     * Null gives an empty string on every version. Otherwise the argument must be a tag class of
     * the running version, since each branch casts it.
     */
    public static String toString(Object object) {

        if (object == null) {
            return "";
        }

        if (UtilsBukkit.isV_1_7()) {
            return NBTHelper_1_7.toString((NBTBase) object);

        } else if (UtilsBukkit.isV_1_12()) {
            return NBTHelper_1_12.toString((net.minecraft.server.v1_12_R1.NBTBase) object);

        } else if (UtilsBukkit.isV_1_16()) {
            return NBTHelper_1_16.toString((net.minecraft.nbt.INBT) object);
        }

        return "";
    }

    public static Object parseNbt(String strNbt) {
        if (UtilsBukkit.isV_1_12()) {
            return NBTHelper_1_12.toNbt(strNbt);

        } else if (UtilsBukkit.isV_1_16()) {
            return NBTHelper_1_16.toNbt(strNbt);
        }

        return NBTHelper_1_7.toNbt(strNbt);
    }


    /**
     * A null stack, text UtilsString.isEmpty rejects, or a stack without a tag gives false. Only a
     * present tag reaches the version helper's matchNbt.
     */
    public static boolean matchNbt(ItemStack itemStack, String strNbt) {
        if (itemStack == null || UtilsString.isEmpty(strNbt)) {
            return false;
        }

        if (UtilsBukkit.isV_1_12()) {
            net.minecraft.server.v1_12_R1.ItemStack nmsItemStack = org.bukkit.craftbukkit.v1_12_R1.inventory.CraftItemStack.asNMSCopy(itemStack);
            NBTTagCompound tag = nmsItemStack.getTag();

            return tag != null && NBTHelper_1_12.matchNbt(tag, strNbt);

        } else if (UtilsBukkit.isV_1_16()) {
            net.minecraft.item.ItemStack nmsItemStack = org.bukkit.craftbukkit.v1_16_R3.inventory.CraftItemStack.asNMSCopy(itemStack);
            net.minecraft.nbt.CompoundNBT tag = nmsItemStack.func_77978_p();

            return tag != null && NBTHelper_1_16.matchNbt(tag, strNbt);

        } else {
            net.minecraft.server.v1_7_R4.ItemStack nmsItemStack = org.bukkit.craftbukkit.v1_7_R4.inventory.CraftItemStack.asNMSCopy(itemStack);
            net.minecraft.server.v1_7_R4.NBTTagCompound tag = nmsItemStack == null ? null : nmsItemStack.getTag();
            return tag != null && NBTHelper_1_7.matchNbt(tag, strNbt);
        }
    }
}
