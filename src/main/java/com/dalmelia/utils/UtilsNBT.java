/*
 * Passes NBT text conversion and item NBT matching to NBTHelper. A null NBT object converts to
 * null without calling it.
 */
package com.dalmelia.utils;

import com.dalmelia.utils.version.NBTHelper;

import org.bukkit.inventory.ItemStack;

public class UtilsNBT extends UtilsLog {

    public static String toNBTString(Object nbt){
        return nbt == null ? null : NBTHelper.toString(nbt);
    }


    public static boolean matchNbt(ItemStack item, String matchStr){
        return NBTHelper.matchNbt(item,matchStr);
    }
}
