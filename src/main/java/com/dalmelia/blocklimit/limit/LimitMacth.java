/*
 * Contract each limit mode implements: a numeric type and label, an enabled flag, a check for
 * whether a location lies in the mode's area, and two scans of that area.
 */
package com.dalmelia.blocklimit.limit;

import com.dalmelia.blocklimit.BlockLimitMacth;
import com.dalmelia.blocklimit.LimitException;

import java.util.List;
import java.util.function.Predicate;

import org.bukkit.Location;
import org.bukkit.block.Block;

/**
 * 限制匹配接口
 */
public interface LimitMacth {
	/**
	 * 限制模式
	 * 
	 * @return 模式类型
	 */
	int getModelType();

	String getModelTypeDesc();

	boolean isEnabled();

	List<Block> getMacthBlock(Location location, Predicate<Block> macth);

	boolean hasThere(BlockLimitMacth blockLimit);

	/**
	 * 校验区块数量
	 * 
	 * @param blockLimit
	 *            配置
	 * @return 数量
	 */
	int checkBlock(BlockLimitMacth blockLimit) throws LimitException;
}
