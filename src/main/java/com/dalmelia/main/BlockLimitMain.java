/*
 * Bukkit plugin entry point: on enable it logs, builds a BlockLimitPlugin around this plugin and
 * logs again; on disable it only logs.
 */
package com.dalmelia.main;

import com.dalmelia.blocklimit.BlockLimitPlugin;
import com.dalmelia.utils.UtilsLog;

import org.bukkit.plugin.java.JavaPlugin;

public class BlockLimitMain extends JavaPlugin {

	@Override
	public void onEnable() {
		UtilsLog.info(this,"示例插件-方块限制-加载中。。");
		new BlockLimitPlugin(this);
		UtilsLog.info(this,"示例插件-方块限制-加载完成。。");
	}

	@Override
	public void onDisable() {
		UtilsLog.info(this,"示例插件-方块限制-卸载完成。。");
	}
}
