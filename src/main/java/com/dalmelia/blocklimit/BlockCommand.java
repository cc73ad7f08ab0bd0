/*
 * Handles the yhbl command and the events that finish or support its subcommands. Some subcommands
 * act at once on the held item or on the limit config. The block and addblock subcommands only
 * store a request time, and for addblock a pending BlockLimit, in static maps keyed by player
 * UUID; the next BlockPlaceEvent reads the request within commandTime seconds and then clears it.
 * Debug mode is a flag in another map that makes interactions with nothing in the held slot print
 * the clicked block's details. The query subcommand builds a paged chest view whose title starts
 * with a fixed prefix, so InventoryClickEvent can recognise it, cancel its clicks and re-run the
 * command for the previous or next page stored for that player.
 */
package com.dalmelia.blocklimit;

import com.dalmelia.blocklimit.limit.LimitMacthHelper;
import com.dalmelia.core.MapEntry;
import com.dalmelia.utils.UtilsBlock;
import com.dalmelia.utils.UtilsBukkit;
import com.dalmelia.utils.UtilsItemStack;
import com.dalmelia.utils.UtilsLog;
import com.dalmelia.utils.UtilsString;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;

public class BlockCommand implements CommandExecutor, Listener {

	/**
	 * Player UUID to the millisecond time a block subcommand was issued; the next placement reads
	 * and removes it, and it is cleared on join. It is static, so every instance of this class
	 * shares it.
	 */
	private static Map<String, Long> commandPlaceMap = new HashMap<String, Long>();
	/**
	 * Player UUIDs with debug mode on; only the presence of a key matters, and the Boolean value
	 * is never read here.
	 */
	private static Map<String, Boolean> commandDebugMap = new HashMap<String, Boolean>();
	/**
	 * Pending addblock requests: the limit built from the arguments, paired with the issue time in
	 * milliseconds.
	 */
	private static Map<String, MapEntry<BlockLimit, Long>> commandAddBlockMap = new HashMap<String, MapEntry<BlockLimit, Long>>();
	/**
	 * The last page that queryCommand showed each player, read by the page buttons; it is not
	 * cleared on join.
	 */
	private static Map<String, Integer> commandQueryPage = new HashMap<String, Integer>();

	/**
	 * Content slots per page; the inventory is this plus one 9-slot footer row, so 54 slots, and
	 * the footer buttons sit at MaxQueryNum + 1 and + 7.
	 */
	private int MaxQueryNum = 45;
	/**
	 * 命令有效时间 20s
	 */
	private final static int commandTime = 20;


	/**
	 * Added to the front of the query inventory title; the click handler treats only views whose
	 * title starts with this string as its own.
	 */
	private final static String INVENTORY_TITLE_PREFIX = "§2§3§3§2§3§3§0";

	// 配置信息
	private BlockConfig blockConfig;
	private BlockMessage blockMessage;

	public BlockCommand(BlockConfig blockConfig, BlockMessage blockMessage) {
		this.blockConfig = blockConfig;
		this.blockMessage = blockMessage;
	}

	/**
	 * Drops pending block, addblock and debug state left from an earlier session, so an old
	 * request can't act on the first placement after rejoining; the stored query page is kept.
	 */
	@EventHandler
	public void PlayerJoinEvent(PlayerJoinEvent event) {
		String playeruuid = event.getPlayer().getUniqueId().toString();
		// 清除所有未执行完成的命令
		if (commandPlaceMap.size() > 0 && commandPlaceMap.containsKey(playeruuid)) {
			commandPlaceMap.remove(playeruuid);
		}
		if (commandAddBlockMap.size() > 0 && commandAddBlockMap.containsKey(playeruuid)) {
			commandAddBlockMap.remove(playeruuid);
		}
		if (commandDebugMap.size() > 0 && commandDebugMap.containsKey(playeruuid)) {
			commandDebugMap.remove(playeruuid);
		}

	}

	/**
	 * In debug mode, an interaction with a null held slot prints the clicked block's id, type name
	 * and NBT, then cancels the interaction so it has no other effect. Interactions without a
	 * clicked block are ignored.
	 */
	@EventHandler
	public void PlayerInteractEvent(PlayerInteractEvent event) {
		Player player = event.getPlayer();
		String playeruuid = player.getUniqueId().toString();
		if (commandDebugMap.size() > 0 && commandDebugMap.containsKey(playeruuid)) {
			PlayerInventory playerInventory = player.getInventory();
			int idx = playerInventory.getHeldItemSlot();
			ItemStack item = playerInventory.getItem(idx);
			if (item == null) {// 空手
				Block block = event.getClickedBlock();
				if (block == null) {
					return;
				}
				player.sendMessage("§4========YUHAI-BlockLimit-DEBUG========");
				player.sendMessage("§6方块信息-ID：§3" + UtilsBlock.getIdName(block));
				if (block.getType() != Material.AIR) {
					player.sendMessage("§6方块信息-名称：§3" + block.getType().name());
				}
				String blockNbtStr = UtilsBlock.getNBTString(block);
				if (!UtilsString.isEmpty(blockNbtStr)) {
					player.sendMessage("§6方块信息-NBT：§3" + blockNbtStr);
				}
				player.sendMessage("§4========YUHAI-BlockLimit-DEBUG========");
				// 取消事件
				event.setCancelled(true);
			}
		}
	}

	/**
	 * Only placements the server allows are used; a pending block request prints the placed
	 * block's details, and a pending addblock request completes and saves the stored limit.
	 */
	@EventHandler
	public void BlockPlaceEvent(BlockPlaceEvent event) {

		if (event.canBuild()) {// 能够放置
			Block block = event.getBlockPlaced();
			Player player = event.getPlayer();
			String playeruuid = player.getUniqueId().toString();
			if (commandPlaceMap.size() > 0 && commandPlaceMap.containsKey(playeruuid)) {
				// 放置命令需要显示块的信息
				if ((new Date().getTime() / 1000L - commandPlaceMap.get(playeruuid) / 1000L) <= commandTime) {
					player.sendMessage("§4========YUHAI-BlockLimit-BLOCK========");
					player.sendMessage("§6方块信息-ID：§3" + UtilsBlock.getIdName(block));
					if (block.getType() != Material.AIR) {
						player.sendMessage("§6方块信息-名称：§3" + block.getType().name());
					}
					String blockNbtStr = UtilsBlock.getNBTString(block);
					if (!UtilsString.isEmpty(blockNbtStr)) {
						player.sendMessage("§6方块信息-NBT：§3" + blockNbtStr);
					}
					player.sendMessage("§4========YUHAI-BlockLimit-BLOCK========");
				}
				// Removed whether or not it expired, so one placement always ends the request.
				commandPlaceMap.remove(playeruuid);
			}
			if (commandAddBlockMap.size() > 0 && commandAddBlockMap.containsKey(playeruuid)) {
				// 添加方块限制命令
				MapEntry<BlockLimit, Long> mapEntry = commandAddBlockMap.get(playeruuid);
				if ((new Date().getTime() / 1000L - mapEntry.getValue() / 1000L) <= commandTime) {
					BlockLimit blockLimit = mapEntry.getKey();
					// The base takes block data from the placed block and item data from the stack
					// used to place it; the limit is then saved, and config and messages reload so
					// it takes effect.
					blockLimit.getBlockBase().bindBlock(block);
					blockLimit.getBlockBase().bindItemStack(event.getItemInHand());
					// 保存
					blockConfig.add(blockLimit);
					// 重载配置文件
					blockConfig.reload();
					blockMessage.reload();
					player.sendMessage("§6成功添加方块限制!");
				}
				commandAddBlockMap.remove(playeruuid);
			}
		}
	}

	/**
	 * OP always passes. An explicit "-dalmelia.blocklimit.<command>" node denies even when the
	 * wildcard node would allow. With command null, only OP or the wildcard node grants access.
	 */
	public boolean hasPermission(Player player, String command) {
		if (player.isOp()) {
			return true;
		}
		if (command != null && player.hasPermission("-dalmelia.blocklimit." + command)) {
			return false;
		}
		if (player.hasPermission("dalmelia.blocklimit.*")) {
			return true;
		}
		if (command != null && player.hasPermission("dalmelia.blocklimit." + command)) {
			return true;
		}
		return false;
	}

	public boolean hasPermission(Player player) {
		return this.hasPermission(player, null);
	}

	/**
	 * Only the yhbl command is handled. Console may only reload, and any other console input is
	 * accepted silently. For players, args[0] is matched by exact, case-sensitive comparison in
	 * order, and unmatched input ends with a pointer to help. Exceptions from any branch are
	 * caught at the end, sent to the sender and logged.
	 */
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

		if (command.getName().equalsIgnoreCase("yhbl")) {

			if (sender instanceof ConsoleCommandSender) {// 控制台权限
				if (args.length > 0 && args[0].equals("reload")) {
					// 重载配置文件
					blockConfig.reload();
					blockMessage.reload();
					sender.sendMessage("§6重新加载配置文件成功!");
					return true;
				}
				return true;
			}

			if (!(sender instanceof Player)) {// 不是玩家
				sender.sendMessage("§6必须是一名玩家!");
				return true;
			}

			try {

				Player player = (Player) sender;

				if (args.length == 0) {// 帮助

					// Without general access the bare command prints nothing but still returns
					// true, so no usage text appears.
					if (this.hasPermission(player)) {
						helpCommand(player);
					}
					return true;
				}

				// Returning false makes Bukkit show the command's usage text rather than a denial
				// message.
				if (!this.hasPermission(player, args[0])) {
					// 权限不足
					return false;
				}

				if (args[0].equals("reload")) {
					// 重载配置文件
					blockConfig.reload();
					blockMessage.reload();
					player.sendMessage("§6重新加载配置文件成功!");
					return true;
				}

				if (args[0].equals("item")) {
					PlayerInventory playerInventory = player.getInventory();
					int idx = playerInventory.getHeldItemSlot();
					ItemStack item = playerInventory.getItem(idx);
					// Only a null slot counts as an empty hand; an AIR stack is still printed,
					// without the type name line.
					if (item == null) {// 空手
						sender.sendMessage("§6请手持物品!");
						return true;
					}
					player.sendMessage("§4========YUHAI-BlockLimit-ITEM========");
					player.sendMessage("§6物品信息-ID：§3" + UtilsItemStack.getIdName(item));
					if (item.getType() != Material.AIR) {
						player.sendMessage("§6物品信息-名称：§3" + item.getType().name());
					}
					String tagNbtStr = UtilsItemStack.getTagNBTString(item);
					if (!UtilsString.isEmpty(tagNbtStr)) {
						player.sendMessage("§6物品信息-NBT：§3" + tagNbtStr);
					}
					player.sendMessage("§4========YUHAI-BlockLimit-ITEM========");
					return true;
				}

				if (args[0].equals("block")) {
					player.sendMessage("§6请放置一个方块,显示方块信息。有效时间： " + commandTime + "s");
					// Only the request time is stored; BlockPlaceEvent does the printing.
					commandPlaceMap.put(player.getUniqueId().toString(), new Date().getTime());
					return true;
				}

				if (args[0].equals("addblock")) {

					int maxCount;
					try {
						// A missing count throws an index exception and gets the same message as a
						// non-number.
						maxCount = Integer.parseInt(args[1]);
					} catch (Exception e) {
						player.sendMessage("§6请输入有效的限制数量！且为数字类型！0禁止放置！");
						return true;
					}

					// Mode defaults to 1; unlike add, a single value is parsed and not checked
					// against ModelTypeDESC.
					int modelType = 1;
					if (args.length > 2) {
						try {
							modelType = Integer.parseInt(args[2]);
						} catch (Exception e) {
							player.sendMessage("§6未知限制类型！" + LimitMacthHelper.ModelTypeDESC);
							return true;
						}
					}

					// NBT匹配字符串
					String containNBT = null;
					if (args.length > 3) {
						containNBT = args[3];
					}

					BlockLimit blockLimit = new BlockLimit();
					BlockBase blockBase = new BlockBase();
					blockLimit.setBlockBase(blockBase);
					blockLimit.setMaxCount(maxCount);
					blockLimit.setModelType(modelType);
					blockBase.setContainNBT(containNBT);

					player.sendMessage("§6请放置一个方块,限制放置的方块。有效时间：" + commandTime + "s");
					// Replaces any earlier pending addblock for this player; nothing is saved
					// until a block is placed in time.
					commandAddBlockMap.put(player.getUniqueId().toString(),
							new MapEntry<BlockLimit, Long>(blockLimit, new Date().getTime()));
					return true;
				}

				// Needs a count argument; a bare add falls through every remaining check to the
				// closing help hint.
				if (args.length > 1 && args[0].equals("add")) {
					PlayerInventory playerInventory = player.getInventory();
					int idx = playerInventory.getHeldItemSlot();
					ItemStack item = playerInventory.getItem(idx);
					if (item == null) {// 空手
						player.sendMessage("§6请手持物品!");
						return true;
					}

					int maxCount;
					try {
						maxCount = Integer.parseInt(args[1]);
					} catch (Exception e) {
						player.sendMessage("§6请输入有效的限制数量！且为数字类型！0禁止放置！");
						return true;
					}

					Set<Integer> modelTypes = new HashSet<Integer>();
					if (args.length > 2) {
						try {
							// The mode list is comma separated, e.g. "1,9" gives {1, 9}; each
							// value must be a key of ModelTypeDESC, and a non-number such as "x"
							// lands in the catch. With no third argument the set stays empty.
							String[] typessplit = args[2].split(",");
							for(String typestr:typessplit) {
								Integer type=Integer.parseInt(typestr);
								if(!LimitMacthHelper.ModelTypeDESC.containsKey(type)) {
									player.sendMessage("§6未知限制类型["+type+"]！类型有："+LimitMacthHelper.ModelTypeDESC);
									return true;
								}
								modelTypes.add(type);
							}
						} catch (Exception e) {
							player.sendMessage("§6未知限制类型！类型有："+LimitMacthHelper.ModelTypeDESC);
							return true;
						}
					}

					// NBT匹配字符串
					String containNBT = null;
					if (args.length > 3) {
						containNBT = args[3];
					}
					// 保存
					blockConfig.add(new BlockLimit(new BlockBase(item, containNBT), modelTypes, maxCount));
					// 重载配置文件
					blockConfig.reload();
					blockMessage.reload();
					player.sendMessage("§6成功添加方块限制!");
					return true;
				}

				// Removes by the limit name in args[1]; only the config reloads here, not the
				// messages.
				if (args.length > 1 && args[0].equals("remove")) {

					blockConfig.remove(args[1]);
					// 重载配置文件
					blockConfig.reload();
					player.sendMessage("§6成功删除物品限制!");
					return true;
				}

				if (args[0].equals("removeall")) {
					PlayerInventory playerInventory = player.getInventory();
					int idx = playerInventory.getHeldItemSlot();
					ItemStack item = playerInventory.getItem(idx);
					if (item == null) {// 空手
						player.sendMessage("§6请手持物品!");
						return true;
					}
					blockConfig.removeAll(item);
					// 重载配置文件
					blockConfig.reload();
					player.sendMessage("§6成功删除物品限制!");
					return true;

				}

				if (args[0].equals("query")) {

					// A non-number page throws NumberFormatException, which the outer catch
					// reports; out-of-range pages are clamped in queryCommand.
					int page=args.length > 1 ? Integer.parseInt(args[1]) : 1;
					queryCommand(player, page);
					return true;
				}

				if (args[0].equals("count")) {
					player.sendMessage("§4========YUHAI-BlockLimit-COUNT========");
					// 按节点名称或手持物品统计方块个数
					BlockLimit blockLimit=null;
					// A single argument starting with @ names a configured limit, e.g. @ores looks
					// up "ores". Otherwise a temporary limit is built from the held stack, an
					// optional mode (default 1) and optional NBT text, with a max count of 0.
					if (args.length == 2 && args[1].charAt(0) == '@') {// 名称
						// 获取限制的方块和物品
						blockLimit =  BlockLimitPlugin.blackLimits.allBlockLimit().get(args[1].substring(1));
						if (blockLimit == null) {
							player.sendMessage("§6未找到对应的节点信息(" + args[1].substring(1) + ")!");
							return true;
						}
					} else {
						PlayerInventory playerInventory = player.getInventory();
						int idx = playerInventory.getHeldItemSlot();
						ItemStack item = playerInventory.getItem(idx);
						if (item == null) {// 空手
							player.sendMessage("§6请手持物品!");
							return true;
						}
						Integer modelType = args.length > 1 ? Integer.parseInt(args[1]) : 1;
						String containNBT = args.length > 2 ? args[2] : null;
						blockLimit = new BlockLimit(new BlockBase(item, containNBT), modelType, 0);
					}

					// Matches are searched relative to the player's location.
					List<Block> blocks = BlockLimitMacthHelper.getMacthBlock(player.getLocation(), blockLimit);

					// Named limits show their name; otherwise the base item's id, type and NBT are
					// shown.
					String blockName = blockLimit.getName();
					if (!UtilsString.isEmpty(blockName)) {//有名称
						player.sendMessage("§6匹配节点：§3" + blockName);
					} else {
						ItemStack itemstack = blockLimit.getBlockBase().getItemStack();
						player.sendMessage("§6物品信息-ID：§3" + UtilsItemStack.getIdName(itemstack));
						player.sendMessage("§6物品信息-名称：§3" + itemstack.getType().name());
						String nbtStr = UtilsItemStack.getTagNBTString(itemstack);
						if (!UtilsString.isEmpty(nbtStr)) {
							player.sendMessage("§6物品信息-NBT：§3" + nbtStr);
						}
					}
					player.sendMessage("§6物品数量("+blockLimit.getModelTypeDesc()+")：§3" + blocks.size());
					String locations = "";
					// Lists at most the first 20 coordinates in one message, with a line break
					// after each fifth entry (i = 4, 9, 14, 19).
					for (int i = 0; i < blocks.size() && i < 20; i++) {
						Block block = blocks.get(i);
						Location location = block.getLocation();
						locations += "[" + location.getBlockX() + "," + location.getBlockY() + ","
								+ location.getBlockZ() + "]";
						if (i % 5 == 4) {
							locations += "\n";
						}
					}
					player.sendMessage("§3"+locations);
					return true;

				}
				if (args[0].equals("delete")) {
					// 清除手持物品对应的方块
					PlayerInventory playerInventory = player.getInventory();
					int idx = playerInventory.getHeldItemSlot();
					ItemStack item = playerInventory.getItem(idx);
					if (item == null) {// 空手
						player.sendMessage("§6请手持物品!");
						return true;
					}
					Integer keepNum = 0;
					try {
						keepNum = args.length > 1 ? Integer.parseInt(args[1]) : 0;
					}catch(Exception e) {
						player.sendMessage("§6请输入有效的保留数！0清除所有！");
						return true;
					}
					// Unlike keepNum, a non-number mode is not caught here and falls to the outer
					// catch.
					Integer modelType = args.length > 2 ? Integer.parseInt(args[2]) : 1;
					String containNBT = args.length > 3 ? args[3] : null;
					BlockLimit blockLimit=new BlockLimit(new BlockBase(item, containNBT), modelType, 0);

					int i=0;
					List<Block> blocks = BlockLimitMacthHelper.getMacthBlock(player.getLocation(), blockLimit);
					// Clears matches from the end of the list down to index keepNum, so the first
					// keepNum matches are kept; a negative keepNum keeps none. When the loop ends, i
					// is keepNum - 1 (at least -1), or size - 1 if nothing was cleared, so the count
					// shown below is the number actually cleared.
					for ( i = blocks.size() - 1; i >= keepNum && i >= 0; i--) {
						Block block = blocks.get(i);
						block.setType(Material.AIR);
					}
					player.sendMessage("§6成功删除" + (blocks.size() - i - 1) + "个方块！");
					return true;
				}
				if (args[0].equals("debug")) {
					String playeruuid = player.getUniqueId().toString();
					// Toggles the flag; the reply reads the map again to report the new state.
					if (commandDebugMap.containsKey(playeruuid)) {
						commandDebugMap.remove(playeruuid);
					} else {
						commandDebugMap.put(player.getUniqueId().toString(), true);
					}
					player.sendMessage(
							"§6DEBUG 模式：§4" + (commandDebugMap.containsKey(playeruuid) ? "已开启！§6右键方块查看方块信息！" : "已关闭"));
					return true;
				}
				
				if (args[0].equals("help")) {
					helpCommand(player);
					return true;
				}
				
				player.sendMessage("请输入指令 /yhbl help 查看指令帮助。");
				return true;
			} catch (Exception e) {
				sender.sendMessage("§4执行命令异常！" + e.getMessage());
				UtilsLog.error(BlockLimitPlugin.plugin, "§4执行命令异常！" + e.getMessage(), e);
				return false;
			}
		}
		return false;
	}


	/**
	 * Every click in a view whose title starts with the prefix is cancelled in finally, so items
	 * can't be moved out of the query chest; only plain left clicks on the two footer buttons act.
	 */
	@EventHandler
	public void InventoryClickEvent(InventoryClickEvent event) {
		String title = event.getView().getTitle();
		if (title == null || title.indexOf(INVENTORY_TITLE_PREFIX) != 0) {
			return;
		}
		try {

			if (event.getClick() == ClickType.LEFT) {
				// 判断点击
				if (event.getSlot() == this.MaxQueryNum + 1) {// 上一页
					ItemStack itemStack = event.getCurrentItem();
					if (itemStack == null || itemStack.getType() == Material.AIR) {
						return;
					}
					Player player = (Player) event.getView().getPlayer();
					Integer nowPage=commandQueryPage.get(player.getUniqueId().toString());
					// Re-runs the query command, which clamps the page and opens a new inventory;
					// it relies on commandQueryPage holding the page set when this view was
					// opened.
					player.performCommand("yhbl query " + (nowPage - 1));
				} else if (event.getSlot() == this.MaxQueryNum + 7) {// 下一页
					ItemStack itemStack = event.getCurrentItem();
					if (itemStack == null || itemStack.getType() == Material.AIR) {
						return;
					}
					Player player = (Player) event.getView().getPlayer();
					Integer nowPage=commandQueryPage.get(player.getUniqueId().toString());
					player.performCommand("yhbl query " + (nowPage + 1));
				}
			}

		} finally {
			event.setCancelled(true);
		}

	}

	/**
	 * 使用箱子显示
	 */
	public void queryCommand(Player player, int page) {
		// Pages below 1 become 1; the upper bound is applied once the entry count is known.
		page=page<1?1:page;
		List<ItemStack> itemStacks = new ArrayList<ItemStack>();
		// 首先单个方块匹配
		List<BlockLimit> blockLimits = BlockLimitPlugin.blackLimits.singleList();
		// Each single limit becomes one stack: its base item, or a named paper when there is none
		// or it doesn't exist, with lore lines from message templates.
		for (int i = 0; i < blockLimits.size(); i++) {
			BlockLimit blockLimit = blockLimits.get(i);
			BlockBase blockBase = blockLimit.getBlockBase();
			ItemStack itemStack = blockBase.getItemStack();
			if (itemStack == null || !UtilsItemStack.hasExist(itemStack)) {
				itemStack = new ItemStack(Material.PAPER);
				ItemMeta itemMeta = itemStack.getItemMeta();
				itemMeta.setDisplayName("§d未知物品");
				itemStack.setItemMeta(itemMeta);
			}

			List<String> loreList = new ArrayList<String>();
			loreList.add(blockMessage.getMessage("query.id", blockLimit));

			if (blockBase.getContainNBT() != null) {
				loreList.add(blockMessage.getMessage("query.contain_nbt", blockLimit));
			}
			
			loreList.add(blockMessage.getMessage("query.model_type", blockLimit));
			loreList.add(blockMessage.getMessage("query.max_count", blockLimit));
			// Chunk and 9-chunk count lines depend on the first model type only.
			if(BlockLimitMacthHelper.hasChunkCount(blockLimit.getModelType()[0]) &&blockLimit.getChunkMaxCount()!=null) {
				loreList.add(blockMessage.getMessage("query.chunk_max_count", blockLimit));
			}
			
			if(blockLimit.getModelType()[0]>9 &&blockLimit.getChunk9MaxCount()!=null) {
				loreList.add(blockMessage.getMessage("query.chunk9_max_count", blockLimit));
			}

			if (!UtilsString.isEmpty(blockLimit.getWorldName())) {
				loreList.add(blockMessage.getMessage("query.world", blockLimit));
			}

			if (!UtilsString.isEmpty(blockBase.getItemLore())) {
				loreList.add(blockBase.getItemLore());
			}
			itemStack.setAmount(1);
			ItemMeta itemMeta = itemStack.getItemMeta();
			// A stack may have no meta, so a new one is taken from the item factory for its type.
			if(itemMeta == null) {
				itemMeta = Bukkit.getItemFactory().getItemMeta(itemStack.getType());
			}
			itemMeta.setLore(loreList);
			itemStack.setItemMeta(itemMeta);

			itemStacks.add(itemStack);
		}
		// Pads to a row boundary so group entries start on a new row; the formula always moves to
		// the next multiple of 9, so 10 stacks pad to 18, exactly 9 also pad to 18, leaving an
		// empty row, and 0 pad to 9.
		int i = (itemStacks.size() / 9 + 1) * 9;
		while (itemStacks.size() < i) {
			itemStacks.add(null);
		}

		// 在匹配方块限制
		for (BlockLimit blockLimit : BlockLimitPlugin.blackLimits.groupList()) {
			ItemStack itemStack = new ItemStack(Material.PAPER);
			ItemMeta itemMeta = itemStack.getItemMeta();
			itemMeta.setDisplayName(blockMessage.getMessage("query.ids"));
			itemStack.setItemMeta(itemMeta);

			List<String> loreList = new ArrayList<String>();
			loreList.add(blockMessage.getMessage("query.model_type", blockLimit));
			loreList.add(blockMessage.getMessage("query.max_count", blockLimit));

			if(blockLimit.getModelType()[0]>8 &&blockLimit.getChunkMaxCount()!=null) {
				loreList.add(blockMessage.getMessage("query.chunk_max_count", blockLimit));
			}
			
			if(blockLimit.getModelType()[0]>9 &&blockLimit.getChunk9MaxCount()!=null) {
				loreList.add(blockMessage.getMessage("query.chunk9_max_count", blockLimit));
			}
			
			if (!UtilsString.isEmpty(blockLimit.getWorldName())) {
				loreList.add(blockMessage.getMessage("query.world", blockLimit));
			}

			if (!UtilsString.isEmpty(blockLimit.getItemLore())) {
				loreList.add(blockLimit.getItemLore());
			}

			itemStack.setAmount(1);
			itemMeta.setLore(loreList);
			itemStack.setItemMeta(itemMeta);

			List<BlockBase> blockBases = blockLimit.getBlockBases();
			itemStacks.add(itemStack);

			for (BlockBase blockBase : blockBases) {
				// i grows by one per base but not for the header, and the next boundary is
				// computed from it: with i at 18 and 3 bases, i becomes 21 and rounds to 27, and
				// the 22-entry list is padded to 27.
				i += 1;
				ItemStack blockItemStack = blockBase.getItemStack();
				UtilsItemStack.addLore(blockItemStack, blockMessage.getMessage("query.id", blockBase));

				if (!UtilsString.isEmpty(blockBase.getContainNBT())) {
					UtilsItemStack.addLore(blockItemStack,
							blockMessage.getMessage("query.contain_nbt", blockBase));
				}

				if (!UtilsString.isEmpty(blockBase.getItemLore())) {
					UtilsItemStack.addLore(blockItemStack, blockBase.getItemLore());
				}

				itemStacks.add(blockItemStack);
			}
			// 从新填充
			i = (i / 9 + 1) * 9;
			while (itemStacks.size() < i) {
				itemStacks.add(null);
			}
		}

		// 总页码
		int pageMax = (itemStacks.size() - 1) / MaxQueryNum + 1;
		page = page > pageMax ? pageMax : page;
		
		// Stored so the page buttons know which page is open.
		commandQueryPage.put(player.getUniqueId().toString(), page);

		// 54 slots: 45 for the page slice and the last row for the footer; unfilled slots stay
		// null.
		ItemStack[] itemStackArr = new ItemStack[MaxQueryNum + 9];

		int startnum = (page - 1) * this.MaxQueryNum;
		// Page 2 copies entries 45 to 89, stopping at the end of the list.
		for (int j = startnum; j < page * this.MaxQueryNum && j <= itemStacks.size() - 1; j++) {
			itemStackArr[j - startnum] = itemStacks.get(j);
		}


		Inventory inventory = Bukkit.createInventory(null,MaxQueryNum + 9, INVENTORY_TITLE_PREFIX+blockMessage.getMessage("query.title", "DalmeLiaBlockLimit"));
		inventory.setContents(itemStackArr);

		// The footer has 9 positions placed at MaxQueryNum + j: a previous button at 1 only after
		// page 1, the page indicator at 4, and a next button at 7 only before the last page. The
		// click handler depends on positions 1 and 7.
		List<ItemStack> footer = new ArrayList<ItemStack>();
		footer.add(null);
		if (page == 1) {
			footer.add(null);
		} else {
			footer.add(UtilsItemStack.setDisplayName(new ItemStack(Material.EMERALD, 1), "§3上一页"));
		}
		footer.add(null);
		footer.add(null);
		ItemStack itemStack = new ItemStack(Material.PAPER, 1);
		UtilsItemStack.setDisplayName(itemStack,
				"§3当前第" + page + "页" + ",共" + pageMax + "页(" + page + "/" + pageMax + ")");
		footer.add(itemStack);
		footer.add(null);
		footer.add(null);
		if (page == pageMax) {
			footer.add(null);
		} else {
			footer.add(UtilsItemStack.setDisplayName(new ItemStack(Material.EMERALD, 1), "§3下一页"));
		}
		footer.add(null);
		for (int j = 0; j < footer.size() && j < 9; j++) {
			ItemStack foot = footer.get(j);
			if (foot != null) {
				inventory.setItem(MaxQueryNum + j, foot);
			}
		}

		player.openInventory(inventory);

	}

	public void helpCommand(Player player) {
		player.sendMessage("§4========YUHAI-BlockLimit========");

		StringBuilder modetype=new StringBuilder();
		// Builds "key->value" pairs, each preceded by a comma; substring(1) then drops the leading
		// comma.
		for(Map.Entry<Integer, String> typedesc:LimitMacthHelper.ModelTypeDESC.entrySet()) {
			modetype.append(",").append(typedesc.getKey()).append("->").append(typedesc.getValue());
		}
		String modetypestr=modetype.substring(1);
		player.sendMessage("§6模式限制方式：§b"+modetypestr+"。");
		// help item
		player.sendMessage("§2/yhbl item");
		player.sendMessage("§b说明:§6查看手持物品的信息！");
		// help block
		player.sendMessage("§2/yhbl block");
		player.sendMessage("§b说明:§6输入指令后放置方块，查看放置方块的信息！");

		// add
		player.sendMessage("§2/yhbl add 限制数量 [模式] [NBT匹配字符串]");
		player.sendMessage("§b说明:§6限制手持的方块(name随机)！");

		// addblock
		player.sendMessage("§2/yhbl addblock 限制数量 [模式] [NBT匹配字符串]");
		player.sendMessage("§b说明:§6输入指令后放置方块 限制放置的方块(name随机)！");

		player.sendMessage("§2/yhbl remove name");
		player.sendMessage("§b说明:§6根据name删除方块限制！");

		player.sendMessage("§2/yhbl removeall");
		player.sendMessage("§b说明:§6删除手持物品的所有限制！");

		if(!UtilsBukkit.isV_1_16()) {
			player.sendMessage("§2/yhbl query [页码]");
			player.sendMessage("§b说明:§6查看所有方块的限制！默认为1");
		}

		player.sendMessage("§2/yhbl reload");
		player.sendMessage("§b说明:§6重新加载配置文件！");

		player.sendMessage("§2/yhbl count [模式] [NBT匹配字符串]  ");
		player.sendMessage("§b说明:§6统计手持物品的数量(以输入指令玩家所在区块开始计算)!");

		player.sendMessage("§2/yhbl delete [保留数] [模式] [NBT匹配字符串]  ");
		player.sendMessage("§b说明:§6清除当前区块(默认)中手持的物品的方块！保留数为只清除超过保留数的方块。默认0清除所有。");

		player.sendMessage("§2/yhbl debug");
		player.sendMessage("§b说明:§6开启/关闭 DEBUG 模式！ 开启后空手右键可查看方块信息！");

	}

}
