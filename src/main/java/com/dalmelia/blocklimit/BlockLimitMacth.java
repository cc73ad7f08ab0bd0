/*
 * Pairs one BlockLimit with the player, block and location of a placement check, and counts
 * matching blocks against the limit's maximum. macthBlock(Block,int) is called for each scanned
 * block with the running count and throws LimitException when this match would pass the limit.
 * modelType starts as the limit's first mode and can be switched by noFindLimitMacth for a second
 * pass.
 */
package com.dalmelia.blocklimit;

import com.dalmelia.blocklimit.limit.ChunkLimitMacth;
import com.dalmelia.utils.UtilsBukkit;

import java.util.function.Predicate;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

/**
 * 限制匹配
 * 该类未使用单例
 */
public class BlockLimitMacth
{
    private Player player;
    private Block block;
    private BlockLimit blockLimit;
    private Location location;
    //方块所属区块的获取区块模式
    private int modelType;
    //匹配区块模式（原始）
    private Integer macthModelType;

    public BlockLimitMacth(BlockLimit blockLimit,Player player,Block block,Location location) {
        this.player = player;
        this.block = block;
        this.blockLimit = blockLimit;
        this.location = location;
        // Only the first mode is cached here; getModelTypes returns all of them.
        this.modelType = blockLimit.getModelType()[0];
    }

    /**
     * Leaves player, block and location null and modelType 0.
     */
    public BlockLimitMacth(BlockLimit blockLimit) {
        this.blockLimit = blockLimit;
    }

    public Player getPlayer() {
        return player;
    }

    public Block getBlock() {
        return block;
    }

    public BlockLimit getBlockLimit() {
        return blockLimit;
    }

    public Location getLocation() {
        return location;
    }

    /**
     * 匹配方块策略
     */
    public Predicate<Block> macthBlock(){
        return blockLimit.macthBlock();
    }

    /**
     * 带策略的匹配方块
     */
    public boolean macthBlock( Block block,int count ){
        if ( blockLimit.macthBlock().test(block) ){
            //优中子需要单独处理
            if ( UtilsBukkit.isUranium() ) {
                // On Uranium servers the block at this check's own location is not counted.
                if ( ChunkLimitMacth.equals(block.getLocation(),this.getLocation()) ){
                    return false;
                }
            }
            //不在区间
            if ( BlockLimitMacthHelper.compareUpperLimit( ++count, blockLimit.getMaxCount() ) ){
                // count holds the matches found so far; it is raised by one for this match before
                // compareUpperLimit checks it against maxCount, and the increment does not reach
                // the caller.
                throw new LimitException();
            }
            return true;
        }else {
            return false;
        }
    }

    public int getMaxCount() {
        return blockLimit.getMaxCount();
    }

    public int getModelType() {
        return modelType;
    }

    public int[] getModelTypes() {
        return blockLimit.getModelType();
    }

    public void setMacthModelType(int macthModelType) {
        this.macthModelType = macthModelType;
    }

    public Integer getMacthModelType() {
        return macthModelType;
    }

    /**
     * 针对未找到方块的第二次限制展开
     */
    public BlockLimitMacth noFindLimitMacth(){
        // Null, 0 or a value above 60 means no second pass; otherwise this object's modelType is
        // overwritten and the same object is returned.
        Integer noFindType = BlockLimitPlugin.blockConfig.noFindType();
        if ( noFindType == null || noFindType == 0 || noFindType > 60 ){
            return null;
        }
        modelType = noFindType;
        return this;
    }
}
