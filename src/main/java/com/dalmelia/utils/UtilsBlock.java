/*
 * Static helpers that read a Bukkit block's type, data value, drops and identifiers, choosing
 * between numeric and namespaced ids by server version and passing names, new ids and NBT text to
 * MinecraftHelper.
 */
package com.dalmelia.utils;

import com.dalmelia.error.FailException;
import com.dalmelia.utils.version.MinecraftHelper;

import java.util.Collection;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.inventory.ItemStack;

public class UtilsBlock {

	/**
	 * 方块转成物品
	 */
	@SuppressWarnings("deprecation")
	public static ItemStack toItemStack(Block block) {
		// Goes through the block state's legacy MaterialData, which is why the deprecation warning
		// is suppressed.
		return block.getState().getData().toItemStack();
	}
	/**
	 * 获取方块掉落物品
	 * 判断掉落物品只有一个才能调用此方法！
	 */
	public static ItemStack getDropItemStack(Block block) {
		Collection<ItemStack> itemStacks = block.getDrops();
		// Exactly one drop is returned, more than one throws FailException, and a block with no
		// drops gives null.
		if(itemStacks.size() == 1){
			return itemStacks.toArray(new ItemStack[0])[0];
		}else if(itemStacks.size() > 1){
			throw new FailException("方块掉落物大于1;不能调用此函数！");
		}else {
			return null;
		}
	}
	/**
	 * 获取方块类型的id
	 */
	public static int getId(Block block) {
		return block.getType().getId();
	}

	/**
	 *获取方块damage(data)
	 */
	public static short getDamage(Block block) {
		return block.getData();
	}
	/**
	 * 获取 [新id、旧id、名称:damage] (方块)
	 */
	public static String getIdName(Block block) {
		Material blockType = block.getType();
		// Uses the namespaced id on servers above 1.12 and the numeric id otherwise, and appends
		// the data value only when it is non-zero, e.g. numeric id 35 with data 14 gives "35:14".
		return (UtilsBukkit.hasNewID()? getNewId(block):blockType.getId())+
				(block.getData()== 0?"":":"+block.getData());
	}
	/**
	 *
	 * 获取Nbt字符串
	 */
	public static String getNBTString(Block block) {
		return MinecraftHelper.toNbtString(block);
	}
	/**
	 * 获取方块类型名称（比如STONE等）
	 */
	public static String getTypeName(Block block) {
		return block.getType().name();
	}
	/**
	 * 获取方块名称
	 */
	public static String getName(Block block) {
		return MinecraftHelper.getName(block);
	}
	/**
	 * 获取新id（minecraft:<>）
	 */
	public static String getNewId(Block block) {
		return MinecraftHelper.getNewId(block);
	}
}
