/*
 * Loads block limits from dalmelia_block_limit_config.yml into the shared BlockLimitMap and writes
 * additions and removals back to the same file. The constructor runs initData once; reload clears
 * the map and runs it again, so after a reload the map holds what the file holds. add, remove and
 * removeAll edit the loaded FileConfiguration and save it but do not touch the map, so their
 * effect on matching waits for the next reload. Errors other than FailException are logged, not
 * thrown.
 */
package com.dalmelia.blocklimit;

import com.dalmelia.core.MapEntry;
import com.dalmelia.error.FailException;
import com.dalmelia.utils.UtilsConfig;
import com.dalmelia.utils.UtilsItemStack;
import com.dalmelia.utils.UtilsLog;
import com.dalmelia.utils.UtilsString;

import java.io.File;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.stream.Collectors;

import org.bukkit.configuration.MemorySection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;

public class BlockConfig
{
    //插件
    private Plugin plugin;
    private FileConfiguration config;
    private File configFile;
    final static String confit_file_name = "dalmelia_block_limit_config.yml";
    //方块限制列表
    private BlockLimitMap blockLimitMap;

    private boolean limitOp;
    private boolean matchItem;
    private boolean limitDebug;
    /**
     * Read from nofind_type; 0, the default, and any value above 60 turn off the second pass in
     * BlockLimitMacth.noFindLimitMacth.
     */
    private Integer noFindType;

    /**
     * initData logs its own failures, so construction completes even when the file cannot be
     * parsed.
     */
    public BlockConfig(Plugin plugin,BlockLimitMap blockLimitMap) {
        this.plugin = plugin;
        this.blockLimitMap = blockLimitMap;
        try {
            this.initData();
        }catch (Exception e){
            plugin.getLogger().log(Level.SEVERE,"读取配置文件失败！",e);
        }
    }

    public boolean limitOp() {
        return limitOp;
    }

    public boolean matchItem() {
        return matchItem;
    }

    public boolean limitDebug() {
        return limitDebug;
    }

    public Integer noFindType() {
        return noFindType;
    }

    /**
     * Re-reads the file on each call and appends to blockLimitMap without clearing it, which is
     * why reload clears first. Failures are contained at three levels: a bad ids entry skips only
     * that entry, a bad limit node skips only that limit, and a broken file, such as one with no
     * limits section so that limits is null, stops the whole parse with one warning.
     */
    protected void initData(){
        try
        {
            this.configFile = UtilsConfig.loadFileConfig(plugin,confit_file_name);
            this.config = UtilsConfig.loadConfig(configFile);
            // Missing keys fall back to limit_op true, match_item false, limit_debug false and
            // nofind_type 0.
            this.limitOp = config.getBoolean("limit_op",true);
            this.matchItem = config.getBoolean("match_item",false);
            this.limitDebug = config.getBoolean("limit_debug",false);
            this.noFindType = config.getInt("nofind_type",0);

            MemorySection limits = (MemorySection) config.get("limits");
            Set<String> items = limits.getKeys(false);
            for(String limit_name:items){
                try{
                    BlockLimit blockLimit = new BlockLimit();
                    MemorySection limit = (MemorySection) limits.get(limit_name);
                    BlockBase blockBase = new BlockBase();
                    blockBase.setContainNBT(limit.getString("contain_nbt"));
                    blockBase.setItemLore(limit.getString("item_lore"));
                    blockLimit.setItemLore(limit.getString("item_lore"));
                    //主id不为空即为组添加方块
                    String id = limit.getString("id");
                    if ( !UtilsString.isEmpty(id) ){
                        String item_id = limit.getString("item_id");
                        String item_nbt = limit.getString("item_nbt");
                        blockBase.setItemNbt(item_nbt);
                        //基础id
                        MapEntry<String, Short> id_damage = UtilsItemStack.dealName(id);
                        blockBase.setId(id_damage.getKey());
                        blockBase.setDamage(id_damage.getValue());
                        //基本物品id
                        item_id = UtilsString.isEmpty( item_id ) ? id : item_id;
                        MapEntry<String, Short> itemid_damage = UtilsItemStack.dealName(item_id);
                        blockBase.setItemId(itemid_damage.getKey());
                        blockBase.setItemDamage(itemid_damage.getValue());
                        blockLimit.setBlockBase(blockBase);
                    }
                    // Missing count keys read as 0 through getInt; BlockLimit treats a chunk or
                    // 9-chunk cap of 0 as unset.
                    blockLimit.setMaxCount(limit.getInt("max_count"));
                    // Defaults to "1"; several modes may be listed, as in "1,9".
                    blockLimit.setModelType(limit.getString("model_type","1"));
                    blockLimit.setChunkMaxCount(limit.getInt("chunk_max_count"));
                    blockLimit.setChunk9MaxCount(limit.getInt("chunk9_max_count"));
                    blockLimit.setWorldName(limit.getString("world"));
                    blockLimit.setName(limit_name);
                    //多id组
                    List<Map<String, Object>> ids = (ArrayList) limit.get("ids");
                    if (ids != null) {
                        // Each entry is a map: id is required, since a missing one throws and only
                        // that entry is skipped with a warning, while item_id, contain_nbt,
                        // item_nbt and item_lore default to empty and are trimmed.
                        for(Map<String, Object> idMap:ids){
                            try{
                                BlockBase zblockBase = new BlockBase();
                                String zid = idMap.get("id").toString();
                                String zitemid = idMap.getOrDefault("item_id","").toString();
                                //id
                                MapEntry<String, Short> zid_damage = UtilsItemStack.dealName(zid);
                                zblockBase.setId(zid_damage.getKey());
                                zblockBase.setDamage(zid_damage.getValue());
                                //itemid
                                zitemid = UtilsString.isEmpty( zitemid ) ? zid : zitemid;
                                MapEntry<String, Short> zitemid_damage = UtilsItemStack.dealName(zitemid);
                                zblockBase.setItemId(zitemid_damage.getKey());
                                zblockBase.setItemDamage(zitemid_damage.getValue());
                                //nbt
                                zblockBase.setContainNBT(idMap.getOrDefault("contain_nbt","").toString().trim());
                                zblockBase.setItemNbt(idMap.getOrDefault("item_nbt","").toString().trim());
                                zblockBase.setItemLore(idMap.getOrDefault("item_lore","").toString().trim());

                                blockLimit.addBlockBase(zblockBase);
                            }catch (Exception e){
                                UtilsLog.warn(plugin,"解析节点["+limit_name+"][ids]["+ idMap +"]失败！",e);
                            }
                        }
                    }
                    // Added even when neither id nor ids gave a block; such a limit is a group
                    // with no members and its predicate matches nothing.
                    blockLimitMap.add(blockLimit);
                }catch (Exception e){
                    UtilsLog.warn(plugin,"解析节点["+limit_name+"]失败！",e);
                }
            }
        }catch (Exception e){
            UtilsLog.warn(plugin,"解析配置文件失败！",e);
        }
    }

    /**
     * Writes the limit under its name in the limits section and saves the file; blockLimitMap is
     * left unchanged. Needs config to have been loaded with a limits section.
     */
    public void add(BlockLimit blockLimit) {
        BlockBase blockBase = blockLimit.getBlockBase();
        try {
            MemorySection limits = (MemorySection) config.get("limits");
            String blockName = blockLimit.getName();
            if ( blockName == null ){
                //使用时间戳防止名称重复
                blockName = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
                blockLimit.setName(blockName);
            }
            YamlConfiguration config_limit = new YamlConfiguration();
            // id and item_id are written in the id:damage form from getIdName and getItemIdName,
            // which initData parses back through dealName.
            config_limit.set("id",blockBase.getIdName());
            config_limit.set("item_id",blockBase.getItemIdName());
            if (!UtilsString.isEmpty(blockBase.getItemNbt())) {
                config_limit.set("item_nbt",blockBase.getItemNbt());
            }
            //区块数量,多个以逗号分隔
            config_limit.set("model_type",Arrays.stream(blockLimit.getModelType()).mapToObj(String::valueOf).collect(Collectors.joining(",")));
            //最大数
            config_limit.set("max_count",blockLimit.getMaxCount());
            //条件满足设置区块限制
            if ( BlockLimitMacthHelper.hasChunkCount(blockLimit.getModelType()[0]) && blockLimit.getChunkMaxCount() != null ){
                // Reached only when hasChunkCount accepts the first mode and getChunkMaxCount is
                // non-null, which already excludes a cap of 0, a cap above maxCount and a first
                // mode of 1.
                config_limit.set("chunk_max_count",blockLimit.getChunkMaxCount());
            }
            if ( blockLimit.getChunk9MaxCount() != null ){
                config_limit.set("chunk9_max_count",blockLimit.getChunk9MaxCount());
            }
            if ( !UtilsString.isEmpty(blockLimit.getWorldName()) ){
                config_limit.set("world",blockLimit.getWorldName());
            }
            if ( !UtilsString.isEmpty(blockLimit.getItemLore()) ){
                config_limit.set("item_lore",blockLimit.getItemLore());
            }
            //nbt不为空添加
            if ( !UtilsString.isEmpty(blockBase.getContainNBT()) ) {
                config_limit.set("contain_nbt",blockBase.getContainNBT());
            }
            // Setting a section under a name that already exists replaces that limit.
            limits.set(blockLimit.getName(),config_limit);
            config.save(this.configFile);
        }catch (FailException e){
            throw e;
        } catch (Exception e)
        {
            plugin.getLogger().log(Level.WARNING,"解析配置文件失败！",e);
        }
    }

    /**
     * initData only appends, so the map must be emptied first or every limit would be added twice.
     */
    public void reload() {
        blockLimitMap.clear();
        initData();
    }

    public void remove(String name) {
        try {
            MemorySection limits = (MemorySection) config.get("limits");
            // Setting a key to null deletes that node; an unknown name changes nothing, and the
            // file is still saved.
            limits.set(name,null);
            config.save(this.configFile);
        }catch (FailException e){
            throw e;
        } catch (Exception e)
        {
            plugin.getLogger().log(Level.WARNING,"解析配置文件失败！",e);
        }
    }

    /**
     * Removes every limit whose main id matches the item by id name, by type name or by the id that
     * add writes for it (such as "WOOL:14"). Group limits are never removed here.
     */
    public void removeAll(ItemStack itemStack) {
        try {
            MemorySection limits = (MemorySection) config.get("limits");
            Set<String> keys = limits.getKeys(false);
            //直接判断原始名称
            String itemIdName = UtilsItemStack.getIdName(itemStack);
            String itemName = UtilsItemStack.getTypeName(itemStack);
            // Rendered with BlockBase.getIdName, so a limit saved by add compares in the same form
            // it was written.
            String addedId = new BlockBase(itemStack, null).getIdName();
            for (String limit_name:keys){
                MemorySection limit = (MemorySection) limits.get(limit_name);
                String rawId = limit.getString("id");
                //多id组没有主id
                if (rawId == null){
                    continue;
                }
                // Dropping :0 lets an id written as STONE:0 compare equal to STONE.
                String id = rawId.trim().replace(":0","");
                if (itemIdName.equals(id) || itemName.equals(id) || addedId.equals(id)){
                    limits.set(limit_name,null);
                }
            }
            // Saved whether or not any limit matched.
            config.save(this.configFile);
        }catch (FailException e){
            throw e;
        } catch (Exception e)
        {
            plugin.getLogger().log(Level.WARNING,"解析配置文件失败！",e);
        }
    }
}
