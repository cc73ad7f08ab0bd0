/*
 * Holds one named limit: either a single main BlockBase or, when the main id is empty, a group of
 * BlockBases, plus a maximum count, one or more counting modes, optional per-chunk and 9-chunk
 * caps, a world and a lore. The predicate from macthBlock() tests a block against the main base or
 * against any group member by id, data value and NBT substring. The cap getters return null
 * whenever the first mode or maxCount makes a cap meaningless. equals compares only the first
 * mode, the world and the main contain_nbt, and hashCode is derived from the last two.
 */
package com.dalmelia.blocklimit;

import com.dalmelia.blocklimit.limit.LimitMacthHelper;
import com.dalmelia.utils.UtilsBlock;
import com.dalmelia.utils.UtilsItemStack;
import com.dalmelia.utils.UtilsLog;
import com.dalmelia.utils.UtilsString;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

import org.bukkit.block.Block;

public class BlockLimit
{
    //限制名称
    private String name;
    //限制方块
    private BlockBase blockBase;
    //限制集合
    private List<BlockBase> blockBases = new ArrayList<>();
    //最大数量
    private int maxCount;
    //数量类型
    private int[] modelType = {1};
    //区块限制
    private Integer chunkMaxCount;
    //9区块数量
    private Integer chunk9MaxCount;
    //物品会lore
    private String itemLore;
    //限制所属世界
    private String worldName;

    /**
     * Starts with an empty main base, so the limit counts as a group until setBlockBase gives it
     * an id.
     */
    public BlockLimit() {
        this.blockBase = new BlockBase();
    }

    /**
     * A null mode becomes mode 1 through setModelType.
     */
    public BlockLimit(BlockBase blockBase, Integer modelType, int maxCount) {
        this.blockBase = blockBase;
        this.setModelType(Collections.singletonList(modelType));
        this.setMaxCount(maxCount);
    }
    public BlockLimit(BlockBase blockBase, Collection<Integer> modelType, int maxCount) {
        this.blockBase = blockBase;
        this.setModelType(modelType);
        this.setMaxCount(maxCount);
    }

    /**
     * Returns the live member list rather than a copy.
     */
    public List<BlockBase> addBlockBase(BlockBase blockBase) {
        this.blockBases.add(blockBase);
        return blockBases;
    }

    public List<BlockBase> getBlockBases() {
        return blockBases;
    }

    public void setWorldName(String worldName) {
        this.worldName = worldName;
    }

    public int[] getModelType() {
        return modelType;
    }

    public String getModelTypeDesc() {
        StringBuilder modelTypeDescs = new StringBuilder();
        for (int type:modelType){
            modelTypeDescs.append((modelTypeDescs.length() == 0)?"":"/").append(LimitMacthHelper.ModelTypeDESC.get(type));
        }
        return modelTypeDescs.toString();
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    /**
     * Null when unset, when the first mode is 1, when the cap is 0, or when it exceeds maxCount;
     * with maxCount 10 a cap of 12 gives null and a cap of 5 gives 5.
     */
    public Integer getChunkMaxCount() {
        if (chunkMaxCount == null || modelType[0] == 1){
            return null;
        }
        return (chunkMaxCount == 0 || chunkMaxCount > getMaxCount()) ? null : chunkMaxCount;
    }

    public void setChunk9MaxCount(Integer chunk9MaxCount) {
        this.chunk9MaxCount = chunk9MaxCount;
    }
    /**
     * Same rules as getChunkMaxCount, except that any first mode up to 9 hides the cap.
     */
    public Integer getChunk9MaxCount() {
        if (chunk9MaxCount == null || modelType[0] <= 9){
            return null;
        }
        return (chunk9MaxCount == 0 || chunk9MaxCount > getMaxCount()) ? null : chunk9MaxCount;
    }

    public String getWorldName() {
        return worldName;
    }

    /**
     * With several modes each must pass validModeType; a null or invalid one is logged and its
     * slot stays 0. A single null mode becomes 1, and an empty collection gives {1}.
     */
    public void setModelType(Collection<Integer> modelTypes) {
        int[] types = new  int[modelTypes.size()];
        if ( modelTypes.size() > 1 ){
            int ti = 0;
            for(Integer model: modelTypes){
                if ( model != null && BlockLimitMacthHelper.validModeType(model) ){
                    types[ti] = model;
                }else {
                    UtilsLog.warn(BlockLimitPlugin.plugin,"若使用多模式不能同时存在区块模式！->"+modelTypes);
                }
                ti++;
            }
        }else if (modelTypes.size() == 1){
            for(Integer type: modelTypes){
                if (type == null){
                    types[0] = 1;
                }else {
                    types[0] = type;
                }
            }
        }
        this.modelType = modelTypes.isEmpty() ? new int[]{1} : types;
    }
    public void setModelType(int modelType)
    {
        this.modelType = new int[]{modelType};
    }

    /**
     * Parses a comma list such as "1,9" into {1,9}; a part that is not an integer is logged and
     * left 0, and validModeType is checked only when there is more than one part. Parts are not
     * trimmed, so "1, 9" fails on " 9".
     */
    public void setModelType(String modelType)
    {
        String[] types = modelType.split(",");
        this.modelType = new int[types.length];
        for (int i = 0; i < types.length; i++) {
            try {
                this.modelType[i] = Integer.parseInt(types[i]);
                if (types.length > 1 && !BlockLimitMacthHelper.validModeType(this.modelType[i])) {
                    BlockLimitPlugin.plugin.getLogger().warning("无效的ModelType写法:" + modelType);
                }
            } catch (Exception e) {
                BlockLimitPlugin.plugin.getLogger().warning("未知的ModelType:" + types[i]);
            }
        }
    }

    public void setChunkMaxCount(Integer chunkMaxCount) {
        this.chunkMaxCount = chunkMaxCount;
    }

    public String getItemLore() {
        return itemLore;
    }

    public void setItemLore(String itemLore) {
        this.itemLore = itemLore;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public BlockBase getBlockBase() {
        return blockBase;
    }

    public void setBlockBase(BlockBase blockBase) {
        this.blockBase = blockBase;
    }

    public static int[] convertModelType(String modelTypeStr) {
        if ( UtilsString.isEmpty(modelTypeStr) ) {
            return new int[0];
        }
        String[] typesStr = modelTypeStr.split(",");
        for (String typeStr:typesStr){
            try {
                Integer type = Integer.parseInt(typeStr);
                if (!LimitMacthHelper.ModelTypeDESC.containsKey(type)) {
                    UtilsLog.warn(BlockLimitPlugin.plugin, "无效限制类型！->" + typeStr);
                }
            } catch (NumberFormatException e)
            {
                UtilsLog.warn(BlockLimitPlugin.plugin, "无效限制类型！->" + typeStr);
            }
        }
        return new int[0];
    }

    @Override
    public boolean equals(Object o){
        if (this == o){
            return true;
        }
        if (o == null){
            return false;
        }
        if ( getClass() != o.getClass() ){
            return false;
        }
        BlockLimit that = (BlockLimit) o;
        // Ids, counts and group members are not compared, and a null main base on either side
        // makes the two unequal.
        if(!Objects.equals(modelType[0], that.modelType[0])){
            return false;
        }
        if(!Objects.equals(worldName, that.worldName)){
            return false;
        }
        if ( blockBase == null || that.getBlockBase() == null){
            return false;
        }
        return Objects.equals(blockBase.getContainNBT(), that.getBlockBase().getContainNBT());
    }

    /**
     * Built only from contain_nbt and world, which equals compares, so equal limits hash alike.
     */
    @Override
    public int hashCode(){
        //全匹配类型取值最大10
        int index = 10;
        //1.包含值
        if (blockBase != null && !UtilsString.isEmpty(blockBase.getContainNBT())) {
            index -= 2;
        }
        //2.map世界
        if (!UtilsString.isEmpty(worldName)) {
            index -= 1;
        }
        // With both contain_nbt and world set this gives 10 - 2 - 1 = 7; with neither it stays 10.
        return index;
    }

    /**
     * 匹配类型
     */
    public boolean macthBlock(BlockBase blockBase,Block block){
        // Ids must match exactly, then the data value unless the base holds ANY_DAMAGE, then, only
        // if contain_nbt is set, the block's NBT string must contain it as a substring.
        if ( !UtilsBlock.getNewId(block).equals(blockBase.getId()) ){
            return false;
        }
        //判断数据值
        if ( blockBase.getDamage() != UtilsItemStack.ANY_DAMAGE && blockBase.getDamage() != UtilsBlock.getDamage(block) ) {
            return false;
        }
        if ( UtilsString.isEmpty( blockBase.getContainNBT() ) ){
            return true;
        }
        // A block with no NBT string fails any non-empty contain_nbt.
        String nbtString = UtilsBlock.getNBTString(block);
        return !UtilsString.isEmpty(nbtString) && nbtString.contains(blockBase.getContainNBT());
    }

    public Predicate<Block> macthBlock(){
        return b -> {
            if (b == null){
                return false;
            }
            // A non-empty main id takes precedence, so group members are ignored when both are
            // set; any exception is logged and counts as no match.
            try {
                //判断bloclLimit还是集合
                if (!UtilsString.isEmpty(blockBase.getId())){
                    return macthBlock(blockBase,b);
                }
                // In a group one matching member is enough; an empty group matches nothing.
                for (BlockBase base:blockBases) {
                    if (macthBlock(base,b)) {
                        return true;
                    }
                }
                return false;
            }catch (Exception e){
                UtilsLog.warn(BlockLimitPlugin.plugin,"匹配方块异常！Block:"+b+";BlockLimit:"+this,e);
                return false;
            }
        };
    }

    /**
     * 是否是一个组合
     */
    public boolean isGroup(){
        // The same test the predicate uses to choose between the main base and the members.
        return UtilsString.isEmpty(blockBase.getId());
    }

    @Override
    public String toString() {
        return "BlockLimit{" +
                "name='" + name + '\'' +
                ", blockBase=" + blockBase +
                ", blockBases=" + blockBases +
                ", maxCount=" + maxCount +
                ", modelType=" + modelType +
                ", chunkMaxCount=" + chunkMaxCount +
                ", chunk9MaxCount=" + chunk9MaxCount +
                ", worldName='" + worldName + '\'' +
                '}';
    }
}
