/*
 * Describes one block to limit: the block id and data value used for matching, an optional NBT
 * substring the block must contain, and the item id, data value, lore and NBT used to build the
 * item shown for it. setId maps config names to the new-id form on servers that have it. getIdName
 * and getItemIdName render the id:damage strings that BlockConfig writes to the file and later
 * parses back.
 */
package com.dalmelia.blocklimit;

import com.dalmelia.utils.UtilsBlock;
import com.dalmelia.utils.UtilsBukkit;
import com.dalmelia.utils.UtilsItemStack;
import com.dalmelia.utils.UtilsString;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.inventory.ItemStack;

public class BlockBase
{
    //id
    private String id;
    //数据值
    private short damage;
    //包含nbt
    private String containNBT;

    //物品id
    private String itemId;
    //物品数据值
    private Short itemDamage;

    //lore
    private String itemLore;
    //itemTag
    private String itemNbt;

    public BlockBase() {
    }

    /**
     * The item id and damage start equal to the block id and damage, and the stack's tag NBT
     * becomes itemNbt; containNBT is stored as passed and may be null.
     */
    public BlockBase(ItemStack itemStack,String containNBT) {
        this.id = UtilsItemStack.getNewId(itemStack);
        this.damage = UtilsItemStack.getDamage(itemStack);
        this.itemId = this.id;
        this.itemDamage = this.damage;
        this.containNBT = containNBT;
        this.itemNbt = UtilsItemStack.getTagNBTString(itemStack);
    }

    public String getId() {
        return id;
    }

    /**
     * When hasNewID is true, a name that Material.getMaterial resolves to something other than AIR
     * is replaced by UtilsItemStack.getNewId of that material; a name it cannot resolve is kept as
     * given.
     */
    public void setId(String id) {
        this.id = id;
        if (UtilsBukkit.hasNewID()){
            Material material = Material.getMaterial(id);
            if (material != null && material != Material.AIR) {
                this.id = UtilsItemStack.getNewId(material);
            }
        }
    }

    public short getDamage() {
        return damage;
    }

    public void setDamage(short damage) {
        this.damage = damage;
    }

    public String getContainNBT() {
        return containNBT;
    }

    public void setContainNBT(String containNBT) {
        this.containNBT = containNBT;
    }

    public String getItemNbt() {
        return itemNbt;
    }

    public void setItemNbt(String itemNbt) {
        this.itemNbt = itemNbt;
    }



    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public short getItemDamage() {
        // With no itemDamage, the block damage is used, as in getItemIdName.
        return (itemDamage == null) ? ( damage == UtilsItemStack.ANY_DAMAGE ? 0 : damage ) : itemDamage;
    }

    public void setItemDamage(short itemDamage) {
        this.itemDamage = itemDamage;
    }

    public String getItemLore() {
        return itemLore;
    }

    public void setItemLore(String itemLore) {
        this.itemLore = itemLore;
    }

    /**
     * Builds the stack from getItemIdName, then applies itemNbt only when it is non-empty, so a
     * base without item NBT yields the plain stack.
     */
    public ItemStack getItemStack(){
        ItemStack itemStack = UtilsItemStack.toItemStack(getItemIdName());
        if ( !UtilsString.isEmpty(itemNbt) ){
            itemStack = UtilsItemStack.toItemStack(itemStack,itemNbt);
        }
        return itemStack;
    }

    /**
     * Worked cases for id WOOL: damage 14 gives WOOL:14, damage 0 gives WOOL, and ANY_DAMAGE gives
     * WOOL:*.
     */
    public String getIdName() {
        return id+ ( ( damage == UtilsItemStack.ANY_DAMAGE ) ? ":*" : ( (damage == 0) ? "" : (":"+damage) ) );
    }

    /**
     * An empty itemId falls back to id. With no itemDamage the block damage is used, except that
     * ANY_DAMAGE is written as :0; for id WOOL with ANY_DAMAGE this gives WOOL:0, while an
     * itemDamage of 3 gives WOOL:3 and an itemDamage of 0 gives WOOL.
     */
    public String getItemIdName() {
        return ( ( UtilsString.isEmpty(itemId) ) ? id : itemId )+ ( (itemDamage == null)? ( ( damage == 0 )? "" : ( damage == UtilsItemStack.ANY_DAMAGE ? ":0" : (":"+damage) ) ) : ( (itemDamage == 0)? "" : (":"+itemDamage) ) );
    }

    /**
     * Takes id and damage from a placed block; going through setId applies the same new-id mapping
     * as for config names.
     */
    public void bindBlock(Block block) {
        this.setId(UtilsBlock.getNewId(block));
        this.setDamage(UtilsBlock.getDamage(block));
    }

    /**
     * Replaces the item id, damage and NBT from a stack; the block id, damage and containNBT are
     * left as they were.
     */
    public void bindItemStack(ItemStack itemStack) {
        this.setItemId(UtilsItemStack.getNewId(itemStack));
        this.setItemDamage(UtilsItemStack.getDamage(itemStack));
        this.setItemNbt(UtilsItemStack.getTagNBTString(itemStack));
    }

    @Override
    public String toString() {
        return "BlockBase{" +
                "id=" + id +
                ", damage=" + damage +
                ", containNBT='" + containNBT + '\'' +
                ", itemId=" + itemId +
                ", itemDamage=" + itemDamage +
                ", itemLore='" + itemLore + '\'' +
                ", itemNbt='" + itemNbt + '\'' +
                ", IdName=" + getIdName() +
                ", itmeIdName=" + getItemIdName() +
                '}';
    }
}
