/*
 * Wires the block-limit feature into a plugin and enforces limits when a player places a block.
 * The constructor stores the plugin and sets up the limit matchers, this listener, the config, the
 * messages and the yhbl command, keeping them in static fields that the other classes read. On
 * each placement the handler looks up the limit for the block and refuses it at once when the
 * limit's maximum is zero. Otherwise it asks BlockLimitMacthHelper whether the placement exceeds
 * the limit.
 */
package com.dalmelia.blocklimit;

import com.dalmelia.blocklimit.limit.LimitMacthHelper;
import com.dalmelia.utils.UtilsBukkit;
import com.dalmelia.utils.UtilsLog;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class BlockLimitPlugin implements Listener {
    public static Plugin plugin;

    public static BlockLimitMap blackLimits = new BlockLimitMap();

    public static BlockConfig blockConfig;
    public static BlockMessage blockMessage;

    public BlockLimitPlugin(JavaPlugin plugin) {
        BlockLimitPlugin.plugin = plugin;
        LimitMacthHelper.init();
        Bukkit.getPluginManager().registerEvents(this, plugin);
        blockConfig = new BlockConfig(plugin, blackLimits);
        blockMessage = new BlockMessage(plugin);
        BlockCommand command = new BlockCommand(blockConfig, blockMessage);
        UtilsBukkit.registerCommand(plugin, "yhbl", command);
        Bukkit.getPluginManager().registerEvents(command, plugin);
    }

    /**
     * Runs late in the handler order; placements already marked as not buildable are left alone.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void BlockPlaceEvent(BlockPlaceEvent event) {
        try {
            if (!event.canBuild()) {
                return;
            }
            Block block = event.getBlockPlaced();
            Player player = event.getPlayer();
            // Operators are exempt unless the config's limitOp setting is on.
            if (blockConfig.limitOp() || !player.isOp()) {
                BlockLimit blackLimit = blackLimits.get(block, event.getItemInHand());
                if (blackLimit == null) {
                    return;
                }
                if (blackLimit.getMaxCount() == 0) {
                    event.setCancelled(true);
                    blockMessage.sendMessage(player, "message.stop0", blackLimit, block);
                    return;
                }
                // Counting is centred on the replaced block's location, which is where the new
                // block goes.
                BlockState replacedBlock = event.getBlockReplacedState();
                Location location = replacedBlock.getLocation();
                BlockLimitMacth blockLimitMacth = new BlockLimitMacth(blackLimit, player, block, location);
                if (BlockLimitMacthHelper.whetherUpperLimit(blockLimitMacth)) {
                    event.setCancelled(true);
                    // Only the first model type decides on the loop message; other overruns pass
                    // the match, so placeholders can show the region type that matched.
                    if (blackLimit.getModelType()[0] == 4) {
                        blockMessage.sendMessage(player, "message.stop4", blackLimit, block);
                        return;
                    }
                    blockMessage.sendMessage(player, "message.stop", blockLimitMacth, block);
                    return;
                }
            }
        } catch (Exception e) {
            // Errors are logged instead of breaking the event.
            UtilsLog.error(plugin, "方块放置事假监听异常", e);
        }
    }
}
