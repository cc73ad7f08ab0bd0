/*
 * Static registry from model type to limit mode. init builds the residence, island and plot modes
 * and passes each to add. add rejects duplicate types and types of 64 or less, then stores the
 * mode and copies its label into ModelTypeDESC next to the built-in chunk labels.
 */
package com.dalmelia.blocklimit.limit;

import com.dalmelia.blocklimit.BlockLimitPlugin;
import com.dalmelia.utils.UtilsLog;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;

public class LimitMacthHelper {

	/**
	 * 描述
	 */
	public static final Map<Integer, String> ModelTypeDESC = new LinkedHashMap<Integer, String>();

	static {
		ModelTypeDESC.put(1, "单区块");
		ModelTypeDESC.put(9, "9个区块");
		ModelTypeDESC.put(25, "25个区块");
	}

	private static Map<Integer, LimitMacth> macthMap = new HashMap<Integer, LimitMacth>();

	public static void init() {
		try {
			add(new ResidenceMacth());
			add(new AskyBlockMacth());
			// Both plot modes use type 69, so only one of them can be registered.
			if (Plot2LimitMacth.isSupport()) {
				add(new Plot2LimitMacth());
			} else {
				add(new PlotLimitMacth());
			}
		} catch (Exception e) {
			UtilsLog.log(BlockLimitPlugin.plugin, Level.WARNING, e.getMessage(), e);
		}
	}

	public static void add(LimitMacth pluginLimitMacth) {
		int modelType = pluginLimitMacth.getModelType();
		if (macthMap.containsKey(modelType)) {
			throw new RuntimeException("限制类型ModelType:" + modelType + ",已存在！");
		}
		// Keeps plugin modes clear of the built-in keys 1, 9 and 25.
		if (modelType <= 64) {
			throw new RuntimeException("限制类型ModelType不能小于等于64");
		}
		macthMap.put(modelType, pluginLimitMacth);
		ModelTypeDESC.put(modelType, pluginLimitMacth.getModelTypeDesc());
	}

	public static Map<Integer, LimitMacth> getAllLimitMacth() {
		return macthMap;
	}

	public static LimitMacth getLimitMacth(int modelType) {
		return macthMap.get(modelType);
	}

}
