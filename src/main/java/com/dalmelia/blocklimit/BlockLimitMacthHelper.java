/*
 * Decides whether a block placement goes over a limit, and collects the blocks a limit counts,
 * choosing the counting scheme from the limit's model type. Types 1, 9 and 25 count the own chunk
 * and rings of neighbouring chunks through ChunkLimitMacth, type 4 goes to LoopMacth, and types
 * above 64 go to matchers looked up by type in LimitMacthHelper. whetherUpperLimit threads a
 * running count from the inner chunk outward, so each ring adds to the total of the rings inside
 * it. A LimitException thrown by any of these checks becomes an over-limit result.
 */
package com.dalmelia.blocklimit;

import com.dalmelia.blocklimit.limit.ChunkLimitMacth;
import com.dalmelia.blocklimit.limit.LimitMacth;
import com.dalmelia.blocklimit.limit.LimitMacthHelper;
import com.dalmelia.blocklimit.limit.LoopMacth;
import com.dalmelia.utils.UtilsBukkit;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.block.Block;

/**
 * 方块限制匹配逻辑帮助类
 */
public class BlockLimitMacthHelper {

    /**
     * Whether a chunk_max_count applies: types 9 and 25 and the region types. Type 1 counts only its
     * own chunk, and type 4 counts nothing.
     */
    public static boolean hasChunkCount(int type) {
        return type == 9 || type == 25 || validModeType(type);
    }

    /**
     * 比较上限大小
     */
    public static boolean compareUpperLimit(int num1, int num2) {
        // When isUranium holds, reaching the limit already counts as over it: a count of 5 against
        // a limit of 5 gives true there and false otherwise.
        if (UtilsBukkit.isUranium()) {
            return num1 >= num2;
        }
        return num1 > num2;
    }

    /**
     * 返回匹配到的方块对象，用于后续处理
     */
    public static List<Block> getMacthBlock(Location location, BlockLimit blocklimit) {
        // Only the first model type picks the scheme; further types of the limit are not consulted
        // here.
        int type = blocklimit.getModelType()[0];

        Predicate<Block> macthblock = blocklimit.macthBlock();
        if (type == 1) {//区块方块
            return ChunkLimitMacth.getChunkBlock(location.getChunk(), macthblock);
        } else if (type == 9) {//区块及相邻8区块
            return ChunkLimitMacth.getChunkBlockAndSide9(location.getChunk(), macthblock);
        } else if (type == 25) {//区块及相邻24区块
            return ChunkLimitMacth.getChunkBlockAndSide25(location.getChunk(), macthblock);
        } else {
            LimitMacth limitMacth = LimitMacthHelper.getLimitMacth(type);
            if (limitMacth != null && limitMacth.isEnabled()) {
                List<Block> listBlocks = limitMacth.getMacthBlock(location, blocklimit.macthBlock());
                // A matcher may return null, which is replaced by an empty list so callers such as
                // the debug message can call size() directly.
                return listBlocks == null ? new ArrayList<>() : listBlocks;
            }
        }
        // Reached when no matcher is registered for the type or it is disabled.
        return new ArrayList<>();

    }

    /**
     * 检查所有规则是否存在超过上限的
     */
    public static boolean whetherUpperLimit(BlockLimitMacth limitmacth) {
        try {
            if (limitmacth == null) {
                return false;
            }
            BlockLimit blocklimit = limitmacth.getBlockLimit();
            int type = limitmacth.getModelType();
            Chunk chunk = limitmacth.getLocation().getChunk();
            Location centerLocation = limitmacth.getLocation();
            if (type == 1) {//区块方块
                if (BlockLimitPlugin.blockConfig.limitDebug()) {
                    limitmacth.getPlayer().sendMessage("\u00a73\u653e\u7f6e\u65f6\u5f53\u524d\u533a\u5757\u6570\u91cf:" +
                            BlockLimitMacthHelper.getMacthBlock(centerLocation, blocklimit).size());
                }
                // The count is not compared here, so type 1 gives true only through a
                // LimitException thrown by this call and caught below.
                ChunkLimitMacth.getChunkBlock(chunk, limitmacth, 0);
                return false;
            } else if (type == 4) {//触发循环检测，如果大于上限就取消
                return LoopMacth.checkBlock(limitmacth);
            } else if (type == 9) {//区块及相邻8区块
                // The own-chunk count is checked against chunk_max_count before neighbours are
                // counted, and it then seeds the neighbour count so the neighbours add to it.
                int count = ChunkLimitMacth.getChunkBlock(chunk, limitmacth, 0);
                if (blocklimit.getChunkMaxCount() != null && compareUpperLimit(count, blocklimit.getChunkMaxCount())) {
                    return true;
                }
                ChunkLimitMacth.getChunkBlockAndSide8(chunk, limitmacth, count);
                return false;
            } else if (type == 25) {//区块及相邻24区块
                int count = ChunkLimitMacth.getChunkBlock(chunk, limitmacth, 0);
                if (blocklimit.getChunkMaxCount() != null && compareUpperLimit(count, blocklimit.getChunkMaxCount())) {
                    return true;
                }
                // Same as type 9 plus a third stage: the nine-chunk total is checked against
                // chunk9_max_count and then seeds the outer 16-chunk count.
                count = ChunkLimitMacth.getChunkBlockAndSide8(chunk, limitmacth, count);
                if (blocklimit.getChunk9MaxCount() != null && compareUpperLimit(count, blocklimit.getChunk9MaxCount())) {
                    return true;
                }
                ChunkLimitMacth.getChunkBlockAndSide16(chunk, limitmacth, count);
                return false;
            } else if (type <= 64) {//无效规则
                return false;
            } else if (blocklimit.getChunkMaxCount() != null && blocklimit.getChunk9MaxCount() != null) {
                int count = ChunkLimitMacth.getChunkBlock(chunk, limitmacth, 0);
                if (compareUpperLimit(count, blocklimit.getChunkMaxCount())) {
                    return true;
                }
                count = ChunkLimitMacth.getChunkBlockAndSide8(chunk, limitmacth, count);
                if (compareUpperLimit(count, blocklimit.getChunk9MaxCount())) {
                    return true;
                }
            } else if (blocklimit.getChunkMaxCount() != null) {//只计算本区块数量，不计算相邻区块数量
                int count = ChunkLimitMacth.getChunkBlock(chunk, limitmacth, 0);
                if (compareUpperLimit(count, blocklimit.getChunkMaxCount())) {
                    return true;
                }
            } else if (blocklimit.getChunk9MaxCount() != null) {
                // With only chunk9_max_count set, the nine chunks are counted in one call starting
                // from zero.
                int count = ChunkLimitMacth.getChunkBlockAndSide9(chunk, limitmacth, 0);
                if (compareUpperLimit(count, blocklimit.getChunk9MaxCount())) {
                    return true;
                }
            }
            //检测是否包含其它模式，如果包含则按照其它模式检测
            int[] types = limitmacth.getModelTypes();
            int findtype = 0;
            // Every region type whose enabled matcher reports the match inside it is checked, not
            // only the first; the last such type stays recorded as the matched type for messages.
            for (int typei : types) {
                if (validModeType(typei)) {
                    LimitMacth limitMacth = LimitMacthHelper.getLimitMacth(typei);
                    if (limitMacth == null) {
                        BlockLimitPlugin.plugin.getLogger().warning("\u672a\u77e5\u7684ModelType:" + typei);
                        continue;
                    }
                    if (limitMacth.isEnabled() && limitMacth.hasThere(limitmacth)) {
                        findtype = typei;
                        limitmacth.setMacthModelType(typei);
                        // Its return value is not used, so this branch reports an overrun only
                        // through a LimitException.
                        limitMacth.checkBlock(limitmacth);
                    }
                }
            }
            if (findtype != 0) {
                return false;
            }
            // When no region matched, the check restarts on the fallback match from
            // noFindLimitMacth; a null fallback returns false at the top.
            return whetherUpperLimit(limitmacth.noFindLimitMacth());
        } catch (LimitException e) {
            return true;
        }


    }

    public static boolean validModeType(int modeltype) {
        // 65 is the first region type; 64 and below are the built-in or invalid types.
        return modeltype > 64;
    }
}
