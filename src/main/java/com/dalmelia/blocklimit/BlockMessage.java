/*
 * Holds player-facing texts as a flat map of dotted keys, and fills %{...} placeholders from a
 * limit and its match. reload reads the message file one section level deep and adds every field
 * of each configured limit under "limitName.field". It also fills the model_type descriptions from
 * the file or from LimitMacthHelper's defaults. The getMessage overloads resolve a key and replace
 * each placeholder, looking unknown ones up in the same map. ternaryOperator, toInt, equals and
 * trim evaluate a small quoted if-then-else expression.
 */
package com.dalmelia.blocklimit;

import com.dalmelia.blocklimit.limit.LimitMacthHelper;
import com.dalmelia.utils.UtilsConfig;
import com.dalmelia.utils.UtilsLog;
import com.dalmelia.utils.UtilsString;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.bukkit.block.Block;
import org.bukkit.configuration.MemorySection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class BlockMessage {
    final static String message_file_name = "dalmelia_block_limit_message.yml";
    private Map<String, Object> messageMap = new HashMap<>();

    public BlockMessage() {
    }

    private Plugin plugin;

    /**
     * Matches %{ followed by letters, digits, dots or underscores and a closing brace, such as
     * %{blocklimit.name}.
     */
    private static final String REG_ZWF = "%\\{[_.a-zA-Z0-9]+\\}";

    public BlockMessage(Plugin plugin) {
        this.plugin = plugin;
        reload();
    }

    public String getMessage(String code) {
        return getMessage(code, (String) null);
    }

    public String getMessage(String code, String defaultValue) {
        String msg = messageMap.containsKey(code) ? messageMap.get(code).toString() : "";
        // A missing or empty message gives the default, and an empty default gives "", so the
        // result is not null.
        return UtilsString.isEmpty(msg) ? (UtilsString.isEmpty(defaultValue) ? "" : defaultValue) : msg;
    }

    public void reload() {
        try {
            FileConfiguration messageConfig = UtilsConfig.loadConfig(UtilsConfig.loadFileConfig(plugin, message_file_name));
            messageMap.clear();
            Set<String> keys = messageConfig.getKeys(false);
            for (String key : keys) {
                Object messagenode = messageConfig.get(key);
                // Sections are flattened one level deep: the prefix entry under message becomes
                // the key message.prefix.
                if (messagenode instanceof MemorySection) {
                    MemorySection section = (MemorySection) messagenode;
                    Set<String> messageset = section.getKeys(false);
                    for (String code : messageset) {
                        messageMap.put(key + "." + code, section.getString(code));
                    }
                } else {
                    messageMap.put(key, messagenode.toString());
                }
            }
            FileConfiguration limitsConfig = UtilsConfig.loadConfig(UtilsConfig.loadFileConfig(plugin, BlockConfig.confit_file_name));
            // Each limit section's fields become keys of the form limitName.field, which
            // blocklimit placeholders read as per-limit values.
            MemorySection limits = (MemorySection) limitsConfig.get("limits");
            keys = limits.getKeys(false);
            for (String key : keys) {
                MemorySection limit = (MemorySection) limits.get(key);
                Set<String> limitnode = limit.getKeys(false);
                for (String code : limitnode) {
                    messageMap.put(key + "." + code, limit.getString(code));
                }
            }
            // Runs last, so each model_type.N key ends up with the file's text, or with the
            // built-in description when that text is empty.
            for (Map.Entry<Integer, String> entry : LimitMacthHelper.ModelTypeDESC.entrySet()) {
                String modeltypedesc = messageConfig.getString("model_type." + entry.getKey());
                messageMap.put("model_type." + entry.getKey(),
                        UtilsString.isEmpty(modeltypedesc) ? entry.getValue() : modeltypedesc);
            }
        } catch (Exception e) {
            UtilsLog.warn(plugin, "加载消息文件异常！->" + e.getMessage(), e);
        }
    }


    public String getMessage(String msgcode, BlockLimitMacth blockLimitMacth) {
        BlockLimit blockLimit = blockLimitMacth.getBlockLimit();
        String msg = getMessage(msgcode);
        msg = UtilsString.replace(msg, REG_ZWF, x -> {
            // Strips %{ and } to leave the dotted code.
            String code = x.substring(2, x.length() - 1);
            String[] codes = code.split("\\.");
            if (codes[0].equals("blocklimit") && codes.length > 1) {
                if (codes[1].equals("name")) {
                    return blockLimit.getName();
                }
                if (codes[1].equals("model_type")) {
                    // Before a region has matched, all configured types are shown, for example
                    // "[65, 66]"; afterwards only the matched type is shown.
                    return blockLimitMacth.getMacthModelType() == null ?
                            Arrays.toString(blockLimit.getModelType()) :
                            blockLimitMacth.getMacthModelType().toString();
                }
                if (codes[1].equals("model_type_desc")) {
                    return blockLimitMacth.getMacthModelType() == null ?
                            Arrays.stream(blockLimit.getModelType()).mapToObj(type -> getMessage("model_type." + type))
                                    .collect(Collectors.joining("/")) :
                            getMessage("model_type." + blockLimitMacth.getMacthModelType());
                }
                // These two expand a further message with the same limit, but only when that count
                // is set; otherwise the code falls to the per-limit lookup below.
                if (codes[1].equals("chunk_max_count_desc") && blockLimit.getChunkMaxCount() != null) {
                    return getMessage("message.chunk_max_count_desc", blockLimit);
                }
                if (codes[1].equals("chunk9_max_count_desc") && blockLimit.getChunk9MaxCount() != null) {
                    return getMessage("message.chunk9_max_count_desc", blockLimit);
                }
                // Any other blocklimit field reads the limit's own config value, so
                // %{blocklimit.foo} reads limitName.foo, and an absent key gives "".
                return getMessage(blockLimit.getName() + "." + codes[1]);
            }
            // Other codes are looked up as message keys and fall back to the code text itself:
            // %{abc} becomes abc when no such key exists.
            return getMessage(code, code);
        });
        return msg;
    }

    /**
     * 获取消息
     */
    public String getMessage(String msgcode, BlockLimit blockLimit) {
        // The match has no matched type, so model_type placeholders list every type of the limit.
        return getMessage(msgcode, new BlockLimitMacth(blockLimit));
    }

    /**
     * 获取消息
     */
    public String getMessage(String msgcode, BlockBase blockBase) {
        String msg = getMessage(msgcode);
        msg = UtilsString.replace(msg, REG_ZWF, x -> {
            String code = x.substring(2, x.length() - 1);
            String[] codes = code.split("\\.");
            if (codes[0].equals("blocklimit") && codes.length > 1) {
                if (codes[1].equals("id")) {
                    return blockBase.getItemIdName();
                }
                if (codes[1].equals("contain_nbt")) {
                    return blockBase.getContainNBT();
                }
                if (codes[1].equals("item_lore")) {
                    return blockBase.getItemLore();
                }
            }
            // Only id, contain_nbt and item_lore are filled from the base; other codes, blocklimit
            // ones included, fall back to the map or to their own text.
            return getMessage(code, code);
        });
        return msg;
    }

    public void sendMessage(Player player, String msgcode, BlockLimit blockLimit, Block block) {
        // The message.prefix text is put in front of every sent message.
        player.sendMessage(getMessage("message.prefix") + getMessage(msgcode, blockLimit));
    }

    public void sendMessage(Player player, String msgcode, BlockLimitMacth blockLimitMacth, Block block) {
        player.sendMessage(getMessage("message.prefix") + getMessage(msgcode, blockLimitMacth));
    }

    /**
     * 三元表达式：leftValue?'trueValue':'falseValue'
     */
    public String ternaryOperator(String expression) {
        // Expects left?'yes':'no'; when ?' is missing or sits at the very start, the text is
        // returned unchanged.
        int wh = expression.indexOf("?'");
        if (wh < 1) {
            return expression;
        }
        String leftE = expression.substring(0, wh);
        // Splitting from the opening quote on ':' must give exactly two parts; trim removes the
        // remaining outer quotes.
        String[] rightEs = expression.substring(wh + 1).split("':'");
        if (rightEs.length != 2) {
            return expression;
        }
        boolean lefttrue = true;
        // Operators are tried in this order, so >= and <= are found before > and <, and a
        // condition with none of them counts as true; for 5>=3?'ok':'no' the sides are 5 and 3, 5
        // is not below 3, so the result is ok.
        if (leftE.indexOf("==") > 0) {
            String[] leftEs = leftE.split("==");
            if (!equals(leftEs[0], leftEs[1])) {
                lefttrue = false;
            }
        } else if (leftE.indexOf(">=") > 0) {
            String[] leftEs = leftE.split(">=");
            if (toInt(leftEs[0]) < toInt(leftEs[1])) {
                lefttrue = false;
            }
        } else if (leftE.indexOf("<=") > 0) {
            String[] leftEs = leftE.split("<=");
            if (toInt(leftEs[0]) > toInt(leftEs[1])) {
                lefttrue = false;
            }
        } else if (leftE.indexOf(">") > 0) {
            String[] leftEs = leftE.split(">");
            if (toInt(leftEs[0]) <= toInt(leftEs[1])) {
                lefttrue = false;
            }
        } else if (leftE.indexOf("<") > 0) {
            String[] leftEs = leftE.split("<");
            if (toInt(leftEs[0]) >= toInt(leftEs[1])) {
                lefttrue = false;
            }
        }
        return lefttrue ? trim(rightEs[0]) : trim(rightEs[1]);
    }

    public int toInt(String intStr) {
        intStr = trim(intStr);
        // Blank or non-numeric text counts as 0.
        if (intStr == null || intStr.length() == 0) {
            return 0;
        }
        try {
            return Integer.parseInt(intStr);
        } catch (Exception e) {
            return 0;
        }
    }

    public boolean equals(String str1, String str2) {
        str1 = trim(str1);
        str2 = trim(str2);
        // 0 and blank are treated as equal, so an unset value compares equal to 0.
        return (str1.equals("0") && str2.length() == 0) || (str2.equals("0") && str1.length() == 0) || str1.equals(str2);
    }

    public String trim(String str) {
        if (str == null || str.trim().length() == 0) {
            return "";
        }
        str = str.trim();
        // After trimming, one quote of either kind is removed at each end: " 'abc' " becomes abc.
        if (str.charAt(0) == '"' || str.charAt(0) == '\'') {
            str = str.substring(1).trim();
        }
        if (str.length() > 0 && (str.charAt(str.length() - 1) == '"' || str.charAt(str.length() - 1) == '\'')) {
            str = str.substring(0, str.length() - 1).trim();
        }
        return str;
    }
}
