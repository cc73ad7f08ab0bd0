/*
 * Converts between item id text and Bukkit ItemStacks. dealName splits id text into a material key
 * and a damage, toItemStack builds stacks from the result, and getIdName formats an item back into
 * id text, using namespaced ids on servers above 1.12. The remaining helpers edit display name and
 * lore in an item's meta or pass NBT and new-id work to MinecraftHelper.
 */
package com.dalmelia.utils;

import com.dalmelia.core.MapEntry;
import com.dalmelia.utils.version.MinecraftHelper;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class UtilsItemStack {
    /**
     * Damage value meaning any damage, written as * in id text.
     */
    public static final short ANY_DAMAGE = -1;

    public static MapEntry<String, Short> dealName(String idOrName) { //返回material的名称和damage
        // A leading number is looked up as a legacy numeric id. A three-part string, or a two-part
        // string whose last part is neither a number nor *, keeps its first two parts as a
        // namespaced key; otherwise the first part alone is the key. E.g. "minecraft:wool:14"
        // gives "minecraft:wool" with damage 14, "wool:*" gives "wool" with ANY_DAMAGE, and "35:2"
        // gives the name of material id 35 with damage 2.
        String[] name_data = idOrName.trim().split(":");
        MapEntry<String,Short> idAndDamage = new MapEntry<>(null,(short)0);
        String lastStr = name_data[name_data.length-1];
        boolean lastnum = UtilsString.isStringNumber(lastStr);
        if(UtilsString.isStringNumber(name_data[0])){
            //数字id的情况
            idAndDamage.setKey(getMaterial(Integer.parseInt(name_data[0])).name());
        }else if(
                (name_data.length == 3 && (lastnum || lastStr.equals("*"))) || //新id 有命名空间 并且 damage是数字或*
                        (name_data.length == 2 && (!lastnum && !lastStr.equals("*"))) //新id 有命名空间 但是没有damage
        ){
            idAndDamage.setKey(name_data[0]+":"+name_data[1]);
        }else {
            idAndDamage.setKey(name_data[0]);
        }
        // Damage stays 0 when there is no second part or the last part is neither a number nor *.
        if(name_data.length > 1){
            if(lastStr.equals("*")){
                idAndDamage.setValue(ANY_DAMAGE);
            }else if(lastnum) {
                idAndDamage.setValue(Short.parseShort(lastStr));
            }
        }
        return idAndDamage;
    }

    public static ItemStack toItemStack(String idOrName) {
        MapEntry<String, Short> idAndDamage = dealName(idOrName);
        // Always builds a stack of one item.
        return toItemStack(idAndDamage.getKey(),1, idAndDamage.getValue());
    }

    @Deprecated
    public static Material getMaterial(int id) {
        return Material.getMaterial(id);
    }

    @Deprecated
    public static ItemStack toItemStack(int id, int count, short damage) {
        return new ItemStack(getMaterial(id), count, damage);
    }

    public static ItemStack toItemStack(String id, int count, short damage) {
        // matchMaterial also takes lower-case names and, on servers with new ids, namespaced ones.
        return new ItemStack(Material.matchMaterial(id), count, damage);
    }

    @Deprecated
    public static int getId(ItemStack item) {
        return item.getType().getId();
    }
    public static short getDamage(ItemStack item) {
        return item.getDurability();
    }

    @Deprecated
    public static int getId(String id) {
        if(UtilsString.isStringNumber(id)){
            return Integer.parseInt(id);
        }else {
            // Non-numeric names are upper-cased before the exact Material lookup.
            return Material.getMaterial(id.toUpperCase()).getId();
        }
    }

    public static String getIdName(ItemStack item) { //返回带有damage的name
        short damage = item.getDurability();
        // ANY_DAMAGE is written as :* and zero damage is left out, matching what dealName accepts,
        // e.g. numeric id 35 with damage 3 on an older server gives "35:3".
        return (UtilsBukkit.hasNewID()? getNewId(item):item.getType().getId())+(damage == ANY_DAMAGE?":*":damage == 0?"":(":"+damage));
    }

    public static String getTypeName(ItemStack item){
        return item.getType().name();
    }
    public static boolean hasExist(ItemStack item){
        return MinecraftHelper.hasExist(item);
    }
    public static ItemStack setDisplayName(ItemStack item,String displayName) {
        // A null item gives null. Otherwise the meta is written back, because getItemMeta returns
        // a copy, and the same item is returned.
        if(item == null) return null;
        ItemMeta im = item.getItemMeta();
        im.setDisplayName(displayName);
        item.setItemMeta(im);
        return item;
    }
    public static ItemStack addLore(ItemStack item, String loreDesc) {
        if(item == null) return null;
        ItemMeta im = item.getItemMeta();
        // Keeps any existing lore and appends the new line at the end.
        List<String> lores = im.getLore() == null ? new ArrayList<>():im.getLore();
        lores.add(loreDesc);
        im.setLore(lores);
        item.setItemMeta(im);
        return item;
    }

    public static ItemStack toItemStack(ItemStack item,String strNBT) {
        return MinecraftHelper.toItemStack(item,strNBT);
    }
    public static String getTagNBTString(ItemStack item) {
        return MinecraftHelper.toTagNbtString(item);
    }
    public static String getNewId(ItemStack item) {
        return MinecraftHelper.getNewId(item);
    }

    public static String getNewId(Material itemType) {
        return MinecraftHelper.getNewId(itemType);
    }
}
