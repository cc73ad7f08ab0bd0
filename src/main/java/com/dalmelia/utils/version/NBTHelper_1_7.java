/*
 * Converts 1.7 R4 server NBT tags to and from a compact text form, tests tags against path=value
 * match strings, and stores compound tags in compressed files under a plugin's data folder.
 * Parsing runs in two passes. dealSplit tokenizes the text into nested lists of Character
 * delimiters and String tokens, grouping each bracketed span. dealJSON then walks those lists to
 * build compounds and lists, and toNBTBase picks each scalar's tag type from its suffix. All
 * methods are static and share no state; parse errors surface as FailException, while errors
 * inside a match alternative or in file access are logged instead.
 */
package com.dalmelia.utils.version;

import com.dalmelia.error.FailException;
import com.dalmelia.utils.UtilsLog;
import com.dalmelia.utils.UtilsNBT;
import com.dalmelia.utils.UtilsString;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import net.minecraft.server.v1_7_R4.NBTBase;
import net.minecraft.server.v1_7_R4.NBTCompressedStreamTools;
import net.minecraft.server.v1_7_R4.NBTTagByte;
import net.minecraft.server.v1_7_R4.NBTTagByteArray;
import net.minecraft.server.v1_7_R4.NBTTagCompound;
import net.minecraft.server.v1_7_R4.NBTTagDouble;
import net.minecraft.server.v1_7_R4.NBTTagFloat;
import net.minecraft.server.v1_7_R4.NBTTagInt;
import net.minecraft.server.v1_7_R4.NBTTagIntArray;
import net.minecraft.server.v1_7_R4.NBTTagList;
import net.minecraft.server.v1_7_R4.NBTTagLong;
import net.minecraft.server.v1_7_R4.NBTTagShort;
import net.minecraft.server.v1_7_R4.NBTTagString;

import org.bukkit.plugin.Plugin;

/**
 * NBT相关操作(基于1.7.R4)
 */
public class NBTHelper_1_7 {

    /**
     * 将NBTBase对象转换为Json格式字符串
     *
     * @param itemNbt NBTBase实例对象
     * @return Json字符串
     */
    public static String toString(NBTBase itemNbt) {
        String nbtString = "";
        int i = 1;
        if (itemNbt instanceof NBTTagList) {
            nbtString = itemNbt.toString();
            if (itemNbt.getTypeId() == 10) {
                nbtString = nbtString.replace("[0:{", "[{");
                while (nbtString.indexOf("}," + i + ":{") > 0) {
                    nbtString = nbtString.replace("}," + i + ":{", "},{");
                    i++;
                }
            } else {
                // Drops the "0:" after the bracket, then each ",i:" for i = 1, 2, ... until the
                // next marker is absent; e.g. "[0:5,1:6]" becomes "[5,6]", and the search for
                // ",2:" ends the loop. Each replace removes every occurrence of that marker, not
                // just the first.
                nbtString = nbtString.replace("[0:", "[");
                while (nbtString.indexOf("," + i + ":") > 0) {
                    nbtString = nbtString.replace("," + i + ":", ",");
                    i++;
                }
            }
        } else if (itemNbt instanceof NBTTagCompound) {
            String nbttagString = "";
            NBTTagCompound nbttag = (NBTTagCompound) itemNbt;
            Set<String> keys = nbttag.c();
            for (String key : keys) {
                nbttagString += "," + key + ":" + toString(nbttag.get(key));
            }
            // With no keys the result is "{}".
            nbtString = "{" + (keys.size() > 0 ? nbttagString.substring(1) : "") + "}";
        } else {
            // Scalars and arrays keep the tag's own text unchanged.
            nbtString = itemNbt.toString();
        }
        return nbtString;
    }

    /**
     * 将Json字符串转换为NBTBase对象
     *
     * @param strNbt Json字符串
     * @return NBTBase对象
     */
    public static NBTTagCompound toNbt(String strNbt) {
        // dealSplit returns only the first top-level group, so the text should begin with '{' or
        // '[' and anything after that group is ignored.
        NBTBase base = UtilsString.isEmpty(strNbt) ? null : dealJSON(dealSplit(strNbt));
        // Empty text, or any non-compound root such as a top-level list, gives null.
        return base instanceof NBTTagCompound ? (NBTTagCompound) base : null;
    }

    /**
     * 根据JSON中的"{ }"拆分数组
     *
     * @param strJson json字符串
     * @return 拆分后的数组
     */
    @SuppressWarnings("unchecked")
    private static List<Object> dealSplit(String strJson) {
        if (UtilsString.isEmpty(strJson)) {
            return null;
        }
        List<Object> resultList = new ArrayList<>();
        String curStr = "";
        // yhs and yhd are set while inside a double- or single-quoted run; inside one, every
        // character, delimiters included, stays in the current token together with the quote
        // marks.
        boolean yhs = false;
        boolean yhd = false;
        for (int i = 0; i < strJson.length(); i++) {
            char chart = strJson.charAt(i);
            if (!yhs && chart == '"') {
                yhs = true;
                curStr += chart;
            } else if (yhs) {
                curStr += chart;
                if (chart == '"') yhs = false;
            } else if (!yhd && chart == '\'') {
                yhd = true;
                curStr += chart;
            } else if (yhd) {
                curStr += chart;
                if (chart == '\'') yhd = false;
            } else {
                // Outside quotes, each of these six delimiters ends the current token; the trimmed
                // token is kept as a String only if non-blank, so spaces around delimiters vanish.
                if ("{}:,[]".indexOf(chart) > -1) {
                    if (curStr.trim().length() > 0) {
                        resultList.add(curStr.trim());
                    }
                    curStr = "";
                    // A closing brace pops entries back to the nearest '{' and replaces them with
                    // one nested list running from '{' to '}'. Only Character entries equal '{',
                    // so a quoted "{" string never closes a group. E.g. "{a:1b}" leaves the single
                    // element ['{', "a", ':', "1b", '}'].
                    if (chart == '}') {
                        List<Object> childResultList = new ArrayList<>();
                        childResultList.add(chart);
                        for (int j = resultList.size() - 1; j > -1; j--) {
                            Object prevval = resultList.get(j);
                            resultList.remove(j);
                            childResultList.add(0, prevval);
                            if (prevval.equals('{')) {
                                resultList.add(childResultList);
                                break;
                            }
                        }
                    } else if (chart == ']') {
                        List<Object> childResultList = new ArrayList<>();
                        childResultList.add(chart);
                        for (int j = resultList.size() - 1; j > -1; j--) {
                            Object prevval = resultList.get(j);
                            resultList.remove(j);
                            childResultList.add(0, prevval);
                            if (prevval.equals('[')) {
                                resultList.add(childResultList);
                                break;
                            }
                        }
                    } else {
                        // ':' and ',' and the opening brackets stay as Character markers for
                        // dealJSON and for the grouping above.
                        resultList.add(chart);
                    }
                } else {
                    curStr += chart;
                }
            }
        }
        // Only the first top-level element is returned, cast to a list.
        return (List<Object>) resultList.get(0);
    }

    /**
     * 根据List结构生成NMS的NBT结构
     *
     * @param resultList 根据JSON拆解后的对象转换成List
     * @return NBTBase实例对象
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static NBTBase dealJSON(List<Object> resultList) {
        // Each nested list starts with its opening Character, which chooses compound or list.
        if (resultList.get(0).equals('{')) {
            NBTTagCompound tagMap = new NBTTagCompound();
            // Entries repeat as key, ':', value, separator, so i steps by 4 from the key and the
            // separator is not checked. For "{a:1b,c:2}" (size 9) keys are read at 1 and 5 and the
            // loop stops at 9; "{}" (size 2) gives an empty compound, and "{a:1,}" (size 6)
            // tolerates the trailing comma.
            for (int i = 1; i < resultList.size() - 1; i += 4) {
                if (!resultList.get(i + 1).equals(':')) {
                    throw new FailException("格式异常！");
                }
                // The key is the token text as written, so quotes around a key remain part of it.
                String key = resultList.get(i).toString();
                Object val = resultList.get(i + 2);
                // A nested group is built recursively; any other token is typed by toNBTBase.
                if (val instanceof Collection) {
                    val = dealJSON((List) val);
                }
                if (val instanceof NBTBase) {
                    tagMap.set(key, (NBTBase) val);
                } else {
                    tagMap.set(key, toNBTBase(val.toString()));
                }
            }
            return tagMap;
        } else {
            NBTTagList tagList = new NBTTagList();
            int typeid = 0;
            // List tokens alternate value, ',' so every second entry is a value, starting after
            // the opening '[' and stopping before the closing ']'.
            for (int i = 1; i < resultList.size() - 1 && i <= resultList.size(); i += 2) {
                // For "[1,2,]" (size 6) values at 1 and 3 pass this check and the loop stops at 5,
                // so a trailing comma is accepted; "[]" (size 2) gives an empty list.
                if (!resultList.get(i + 1).equals(',') && !resultList.get(i + 1).equals(']')) {
                    throw new FailException("格式异常！");
                }
                Object val = resultList.get(i);
                if (val instanceof Collection) {
                    tagList.add(dealJSON((List) val));
                } else {
                    NBTBase base = toNBTBase(val.toString());
                    if (typeid == 0) {
                        typeid = base.getTypeId();
                    }
                    tagList.add(base);
                }
            }
            return tagList;
        }
    }

    /**
     * 根据字符串转NBTBase
     *
     * @param strval 字符串
     * @return NBTBase实例
     */
    @SuppressWarnings("rawtypes")
    private static NBTBase toNBTBase(String strval) {
        // The order of tests matters: after the float "f" and long "L" suffixes, a dot anywhere
        // after the first character makes a double before any other suffix is checked, and
        // " bytes" is tested before "s" would take its last letter as a short suffix. Parse
        // failures are rethrown as FailException with the offending text.
        try {
            // The first and last characters are removed, so "\"abc\"" gives abc; an empty token
            // throws on charAt and is wrapped below.
            if (strval.charAt(0) == '"') {
                return new NBTTagString(strval.substring(1, strval.length() - 1));
            } else if (strval.equals("true")) {
                return new NBTTagByte((byte) 1);
            } else if (strval.equals("false")) {
                return new NBTTagByte((byte) 0);
            } else if (strval.endsWith("f")) {
                return new NBTTagFloat(Float.parseFloat(strval));
            } else if (strval.endsWith("L")) {
                return new NBTTagLong(Long.parseLong(strval.substring(0, strval.length() - 1)));
            } else if (strval.indexOf(".") > 0) {
                return new NBTTagDouble(Double.parseDouble(strval));
            } else if (strval.endsWith("b")) {
                return new NBTTagByte(Byte.parseByte(strval.substring(0, strval.length() - 1)));
            } else if (strval.endsWith(" bytes")) {
                return new NBTTagInt(Integer.parseInt(strval.substring(0, strval.length() - 6)));
            } else if (strval.endsWith("s")) {
                return new NBTTagShort(Short.parseShort(strval.substring(0, strval.length() - 1)));
            } else {
                return new NBTTagInt(Integer.parseInt(strval));
            }
        } catch (Exception e) {
            throw new FailException("字符串转NBTBase异常！->" + strval, e);
        }
    }

    /**
     * 判断NBT是否满足指定的条件
     *
     * @param itemNbt  NBT对象
     * @param matchStr 匹配字符串
     * @return true:满足 false:不满足
     */
    @SuppressWarnings("rawtypes")
    public static boolean matchNbt(NBTTagCompound itemNbt, String matchStr) {
        // Alternatives are separated by '|' and the first one that matches returns true; each has
        // the form path=value, where the path is dot-separated keys, each optionally followed by
        // [n].
        String[] mnbts = matchStr.split("\\|");
        for (String mnbt : mnbts) {
            try {
                // Only the path before the first '=' and the text before any second '=' are used;
                // with nothing after '=', reading nbtks[1] throws and the catch logs it.
                String[] nbtks = mnbt.split("=");
                NBTBase curItemNbt = itemNbt.clone();
                boolean normal = true;
                for (String nbtk : nbtks[0].split("\\.")) {
                    Integer arrindex = null;
                    // "ench[0]" splits into key ench and index 0; the index is applied after the
                    // key lookup.
                    if (nbtk.endsWith("]")) {
                        String[] ai = nbtk.split("\\[");
                        nbtk = ai[0];
                        arrindex = Integer.parseInt(ai[1].substring(0, ai[1].length() - 1));
                    }
                    int nbttype = curItemNbt.getTypeId();
                    // Every key step needs a compound (type 10); stepping into any other type
                    // marks the alternative as not matching.
                    if (nbttype == 10) {
                        curItemNbt = ((NBTTagCompound) curItemNbt).get(nbtk);
                    } else {
                        normal = false;
                        break;
                    }
                    // An index picks an element from a byte array (7), int array (11) or list (9),
                    // wrapping array elements as byte or int tags so they compare as text; for
                    // other types the index is ignored, and an out-of-range index throws and is
                    // logged.
                    if (arrindex != null) {
                        nbttype = curItemNbt.getTypeId();
                        if (nbttype == 7) {
                            curItemNbt = new NBTTagByte(((NBTTagByteArray) curItemNbt).c()[arrindex]);
                        } else if (nbttype == 11) {
                            curItemNbt = new NBTTagInt(((NBTTagIntArray) curItemNbt).c()[arrindex]);
                        } else if (nbttype == 9) {
                            curItemNbt = ((NBTTagList) curItemNbt).get(arrindex);
                        }
                    }
                }
                // A missing key leaves null here, which fails the alternative; if more path steps
                // follow, the getTypeId call on null throws and is logged instead.
                if (normal && curItemNbt != null) {
                    // Comparison is on the tag's text form; either side that starts with a double
                    // quote loses its first and last characters, so a string tag's contents match
                    // a quoted or unquoted expected value.
                    String strval = curItemNbt.toString();
                    if (strval.length() > 1 && strval.charAt(0) == '\"') {
                        strval = strval.substring(1, strval.length() - 1);
                    }
                    if (nbtks[1].length() > 1 && nbtks[1].charAt(0) == '\"') {
                        nbtks[1] = nbtks[1].substring(1, nbtks[1].length() - 1);
                    }
                    if (strval.equals(nbtks[1])) {
                        return true;
                    }
                }
            } catch (Exception e) {
                // A failure in one alternative is printed and the loop goes on, so later
                // alternatives can still match.
                System.out.println("NBT匹配异常！NBT:" + UtilsNBT.toNBTString(itemNbt) + ";matchStr:" + mnbt);
            }
        }
        return false;
    }

    /**
     * 保存NBT到本地文件
     *
     * @param plugin       Bukkit插件
     * @param nbtFileName  NBT文件名
     * @param nbtTagCompound NBT内容
     */
    public static void localSave(Plugin plugin, String nbtFileName, NBTTagCompound nbtTagCompound) {
        try {
            // A trailing .dat is removed so "data" and "data.dat" name the same file.
            if (nbtFileName.endsWith(".dat")) {
                nbtFileName = nbtFileName.substring(0, nbtFileName.length() - 4);
            }
            // 创建tmp临时文件
            File tmpFile = new File(plugin.getDataFolder(), nbtFileName + ".dat.tmp");
            File nbtFile = new File(plugin.getDataFolder(), nbtFileName + ".dat");
            // The data is written to a .tmp file first and only then moved over the target. If
            // the write or the move fails, the existing .dat file is left as it was.
            NBTCompressedStreamTools.a(nbtTagCompound, new FileOutputStream(tmpFile));
            Files.move(tmpFile.toPath(), nbtFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (Exception e) {
            // Failures are only logged; the caller gets no signal.
            UtilsLog.warn(plugin, "创建修改文件(" + nbtFileName + ")失败！失败提示：" + e.getMessage());
        }
    }

    /**
     * 读取NBT保存本地文件
     *
     * @param plugin      Bukkit插件
     * @param nbtFileName NBT文件名
     * @return NBT内容
     */
    public static NBTTagCompound localRead(Plugin plugin, String nbtFileName) {
        try {
            // Same naming rule as localSave, so both read and write the same .dat file.
            if (nbtFileName.endsWith(".dat")) {
                nbtFileName = nbtFileName.substring(0, nbtFileName.length() - 4);
            }
            // 读取NBT文件
            File nbtFile = new File(plugin.getDataFolder(), nbtFileName + ".dat");
            FileInputStream inputStream = new FileInputStream(nbtFile);
            return NBTCompressedStreamTools.a(inputStream);
        } catch (Exception e) {
            UtilsLog.warn(plugin, "读取文件失败(" + nbtFileName + ".dat)失败！失败提示：" + e.getMessage(), e);
        }
        // Reached only after a failure; callers receive an empty compound rather than null, so a
        // missing or unreadable file looks like empty data.
        return new NBTTagCompound();
    }


}
