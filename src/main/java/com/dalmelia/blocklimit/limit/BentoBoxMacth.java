/*
 * Placeholder island mode, type 66, that always reports itself disabled, finds no island and
 * counts 0; LimitMacthHelper.init does not register it.
 */
package com.dalmelia.blocklimit.limit;

import com.dalmelia.blocklimit.BlockLimitMacth;
import com.dalmelia.blocklimit.LimitException;

import java.util.List;
import java.util.function.Predicate;

import org.bukkit.Location;
import org.bukkit.block.Block;

public class BentoBoxMacth implements LimitMacth {

	@Override
	public int getModelType() {
		return 66;
	}

	@Override
	public String getModelTypeDesc() {
		return "空岛";
	}

	@Override
	public boolean isEnabled() {
		return false;
	}

	@Override
	public List<Block> getMacthBlock(Location location, Predicate<Block> macth) {
		// Returns null rather than the empty list the other modes give when disabled.
		return null;
	}

	@Override
	public boolean hasThere(BlockLimitMacth blockLimit) {
		return false;
	}

	@Override
	public int checkBlock(BlockLimitMacth blockLimit) throws LimitException {
		return 0;
	}

}
