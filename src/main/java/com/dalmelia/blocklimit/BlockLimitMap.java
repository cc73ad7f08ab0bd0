/*
 * Indexes configured block limits by string keys built from block id, damage and, for groups, NBT
 * text, and finds the limit that applies to a placed block. add sorts each limit into one of three
 * lookup maps, and get searches them in a fixed order: exact id plus damage, then id alone, then
 * groups of bases. Each candidate must also pass the world filter and an NBT substring test. Keys
 * join parts with "__" and group members with ",", so the same key builders serve for storing and
 * for looking up.
 */
package com.dalmelia.blocklimit;

import com.dalmelia.utils.UtilsBlock;
import com.dalmelia.utils.UtilsBukkit;
import com.dalmelia.utils.UtilsItemStack;
import com.dalmelia.utils.UtilsString;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.inventory.ItemStack;

/**
 * 放置方块数据 -> 方块限制 映射
 */
public class BlockLimitMap {

    public static final String ITEMNAME_CONTACT = "__";
    public static final String ITEMNAME_INTERVAL = ",";

    private boolean matchItem() {
        return BlockLimitPlugin.blockConfig.matchItem();
    }

    /**
     * Group keys join each base as key__nbt and drop the leading separator: bases id1 with any
     * damage and nbt x, and id2 with damage 3 and nbt y, give "id1__x,id2__3__y".
     */
    public static String keyName(BlockLimit blockLimit) {
        String keyname = "";
        if (blockLimit == null) {
            return keyname;
        }
        if (!UtilsString.isEmpty(blockLimit.getBlockBase().getId())) {
            keyname = keyName(blockLimit.getBlockBase());
        } else {
            for (BlockBase blockBase : blockLimit.getBlockBases()) {
                keyname += ITEMNAME_INTERVAL + keyName(blockBase) + ITEMNAME_CONTACT + blockBase.getContainNBT();
            }
            keyname = keyname.substring(ITEMNAME_INTERVAL.length());
        }
        return keyname;
    }

    /**
     * 返回物品key名称
     */
    public static String keyName(BlockBase blockBase) {
        String keyname = "";
        if (blockBase == null) {
            return keyname;
        }
        if (!UtilsString.isEmpty(blockBase.getId())) {
            // Damage is left out when the base accepts any damage, so such a base keys on the bare
            // id.
            if (blockBase.getDamage() == UtilsItemStack.ANY_DAMAGE) {
                return blockBase.getId();
            } else {
                return blockBase.getId() + ITEMNAME_CONTACT + blockBase.getDamage();
            }
        }
        return keyname;
    }

    /**
     * 返回物品key名称
     */
    public static String keyName(Block block, ItemStack itemStack, boolean hasDamage) {
        if (block == null) {
            return "";
        }
        // Built from the placed block alone; hasDamage chooses between the exact key and the
        // id-only key used by the two single maps.
        return UtilsBlock.getNewId(block) + (hasDamage ? ITEMNAME_CONTACT + UtilsBlock.getDamage(block) : "");
    }

    /**
     * 返回物品key名称
     */
    public static String keyName(ItemStack itemStack, boolean hasDamage) {
        return UtilsItemStack.getNewId(itemStack) + (hasDamage ? ITEMNAME_CONTACT + UtilsItemStack.getDamage(itemStack) : "");
    }

    /**
     * Keyed by limit name across all three kinds; a later limit with the same name replaces the
     * earlier one.
     */
    public Map<String, BlockLimit> allLimit = new HashMap<>();//所有限制
    /**
     * A set per key, since several limits may share id and damage and differ only by NBT or world.
     */
    private Map<String, Set<BlockLimit>> exactLimitMap = new LinkedHashMap<>();//id+damage精确物品匹配
    private Map<String, BlockLimit> groupLimitMap = new LinkedHashMap<>();//包含指定内容的匹配
    private Map<String, BlockLimit> idLimitMap = new LinkedHashMap<>();//id模糊匹配

    /**
     * 添加黑方块信息，并返回实例
     */
    public BlockLimit add(BlockLimit blockLimit) {
        String idname = keyName(blockLimit);
        BlockBase blockBase = blockLimit.getBlockBase();
        // A limit with no base id but with member bases is a group, one accepting any damage goes
        // by id, and the rest go by id and damage; group and id keys hold one limit each, so a
        // repeated key replaces the earlier entry.
        if (UtilsString.isEmpty(blockBase.getId()) && blockLimit.getBlockBases().size() > 0) {
            groupLimitMap.put(idname, blockLimit);
        } else if (blockBase.getDamage() == UtilsItemStack.ANY_DAMAGE) {
            idLimitMap.put(idname, blockLimit);
        } else {
            Set<BlockLimit> limits;
            if (!exactLimitMap.containsKey(idname)) {
                limits = new HashSet<>();
                exactLimitMap.put(idname, limits);
            } else {
                limits = exactLimitMap.get(idname);
            }
            limits.add(blockLimit);
        }
        allLimit.put(blockLimit.getName(), blockLimit);
        return blockLimit;
    }

    /**
     * 根据放置方块信息返回方块限制对象
     */
    public BlockLimit get(Block block, ItemStack itemStack) {
        String blockIdName = keyName(block, itemStack, true);
        if (exactLimitMap.containsKey(blockIdName)) {
            // Filtering a copy keeps the stored set unchanged; if several remaining limits pass
            // the NBT test, which one returns depends on HashSet order.
            Set<BlockLimit> blockLimits = new HashSet<>(exactLimitMap.get(blockIdName));
            blockLimits.removeIf(blockLimit -> !matchWorld(block, blockLimit));
            for (BlockLimit blockLimit : blockLimits) {
                BlockBase blockBase = blockLimit.getBlockBase();
                if (keyNameMatch(blockBase, block, itemStack)) {
                    return blockLimit;
                }
            }
        }

        String blockId = keyName(block, itemStack, false);
        if (idLimitMap.containsKey(blockId)) {
            BlockLimit blockLimit = idLimitMap.get(blockId);
            // A world mismatch on the id-only match goes on to the group limits.
            if (matchWorld(block, blockLimit) && keyNameMatch(blockLimit.getBlockBase(), block, itemStack)) {
                return blockLimit;
            }
        }

        if (groupLimitMap.size() > 0) {
            for (Map.Entry<String, BlockLimit> entry : groupLimitMap.entrySet()) {
                BlockLimit blockLimit = entry.getValue();
                String limitIdname = keyName(blockLimit);
                String itemIdName = keyName(itemStack, false);
                //判断是否有包含的限制物品
                if (!limitIdname.contains(blockId) && !(matchItem() && limitIdname.contains(itemIdName))) {
                    continue;
                }
                if (!matchWorld(block, blockLimit)) {
                    continue;
                }
                for (BlockBase blockBase : entry.getValue().getBlockBases()) {
                    if (groupKeyNameMatch(blockBase, block, itemStack)) {
                        return blockLimit;
                    }
                }
            }
        }
        // Null means no limit applies, and the listener then lets the placement through unchecked.
        return null;
    }

    public boolean keyNameMatch(BlockBase blockBase, Block block, ItemStack itemStack) {
        // An empty NBT condition matches any block.
        if (UtilsString.isEmpty(blockBase.getContainNBT())) {
            return true;
        }
        // With item matching on, a miss on the item NBT still falls through to the block NBT test
        // at the end.
        if (matchItem()) {
            if (UtilsItemStack.getTagNBTString(itemStack).contains(blockBase.getContainNBT())) {
                return true;
            }
        } else if (UtilsBukkit.isUranium() &&
                (block.getType() == Material.AIR || "BOTANIA_SPECIALFLOWER".equals(block.getType().name())
                        || "BOTANIA_FLOATINGSPECIALFLOWER".equals(block.getType().name()))
        ) {//空气和花方块使用物品的nbt匹配
            if (UtilsItemStack.getTagNBTString(itemStack).contains(blockBase.getContainNBT())) {
                return true;
            }
        }
        return UtilsBlock.getNBTString(block).contains(blockBase.getContainNBT());
    }

    public boolean groupKeyNameMatch(BlockBase blockBase, Block block, ItemStack itemStack) {
        // Damage enters both keys only when the base names a specific damage, and the base matches
        // when either the block key or the item key equals its own key.
        String blockIdName = keyName(block, itemStack, blockBase.getDamage() != UtilsItemStack.ANY_DAMAGE);
        String itemIdName = keyName(itemStack, blockBase.getDamage() != UtilsItemStack.ANY_DAMAGE);
        String baseIdName = keyName(blockBase);

        if (!blockIdName.equals(baseIdName) && !baseIdName.equals(itemIdName)) {
            return false;
        }
        return keyNameMatch(blockBase, block, itemStack);
    }

    /**
     * 判断世界是否匹配
     */
    private boolean matchWorld(Block block, BlockLimit blockLimit) {
        // An empty world list allows every world; otherwise the comma-wrapped list must contain
        // the whole name, so "world,nether" accepts nether but not net.
        return UtilsString.isEmpty(blockLimit.getWorldName()) ||
                ("," + blockLimit.getWorldName() + ",").contains("," + block.getWorld().getName() + ",");
    }

    /**
     * Exact-match limits come first, then id-only ones.
     */
    public List<BlockLimit> singleList() {
        List<BlockLimit> limitList = new ArrayList<>();
        for (Map.Entry<String, Set<BlockLimit>> blockDataSetEntry : exactLimitMap.entrySet()) {
            limitList.addAll(blockDataSetEntry.getValue());
        }
        limitList.addAll(idLimitMap.values());
        return limitList;
    }

    public List<BlockLimit> groupList() {
        return new ArrayList<>(groupLimitMap.values());
    }

    public Map<String, BlockLimit> allBlockLimit() {
        // Returns the live map, not a copy.
        return allLimit;
    }

    public void clear() {
        this.exactLimitMap.clear();
        this.idLimitMap.clear();
        this.groupLimitMap.clear();
    }
}
