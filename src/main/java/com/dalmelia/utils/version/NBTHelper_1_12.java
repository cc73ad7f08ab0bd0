/*
 * Converts tags from the v1_12_R1 server NBT classes to and from a compact text form, tests tag
 * paths against expected values, and saves or loads a compound in the plugin's data folder.
 * toString prints lists without their element indexes and rebuilds compounds key by key. toNbt
 * passes text through dealSplit, which groups tokens into nested lists by their brackets, then
 * through dealJSON, which turns those lists into tags, with toNBTBase typing each scalar by its
 * suffix. matchNbt walks dotted key paths with optional [n] indexes and compares the reached tag's
 * text. localSave and localRead share one .dat naming rule and log failures through UtilsLog
 * instead of throwing.
 */
package com.dalmelia.utils.version;

import com.dalmelia.error.FailException;
import com.dalmelia.utils.UtilsLog;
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

import net.minecraft.server.v1_12_R1.NBTBase;
import net.minecraft.server.v1_12_R1.NBTCompressedStreamTools;
import net.minecraft.server.v1_12_R1.NBTTagByte;
import net.minecraft.server.v1_12_R1.NBTTagByteArray;
import net.minecraft.server.v1_12_R1.NBTTagCompound;
import net.minecraft.server.v1_12_R1.NBTTagDouble;
import net.minecraft.server.v1_12_R1.NBTTagFloat;
import net.minecraft.server.v1_12_R1.NBTTagInt;
import net.minecraft.server.v1_12_R1.NBTTagIntArray;
import net.minecraft.server.v1_12_R1.NBTTagList;
import net.minecraft.server.v1_12_R1.NBTTagLong;
import net.minecraft.server.v1_12_R1.NBTTagShort;
import net.minecraft.server.v1_12_R1.NBTTagString;

import org.bukkit.plugin.Plugin;

/**
 * 类描述：NBT处理类
 * 适用版本：1.12.*
 */
public class NBTHelper_1_12 {
    /*
     * 将本系统使用的NBT转为文本
     */
    public static String toString(NBTBase nbt) {
        String nbtString = "";
        // i starts at 1 because index 0 is removed separately by the "[0:" replacement, which can
        // only match right after the opening bracket.
        int i = 1;
        if (nbt instanceof NBTTagList) {
            nbtString = nbt.toString();
            if (nbt.getTypeId() == 10) {
                nbtString = nbtString.replace("[0:{", "[{");
                while (nbtString.indexOf("}," + i + ":{") > 0) {//处理列表节点冗余序号
                    nbtString = nbtString.replace("}," + i + ":{", "},{");
                    i++;
                }
            } else {
                nbtString = nbtString.replace("[0:", "[");
                // Each pass removes every ",i:" for the current i and then moves to the next
                // index; the loop ends at the first index that is not found. Trace: [0:5,1:6,2:7]
                // becomes [5,1:6,2:7], then [5,6,2:7], then [5,6,7], and ",3:" is absent, so it
                // stops.
                while (nbtString.indexOf("," + i + ":") > 0) {//处理列表节点冗余序号
                    nbtString = nbtString.replace("," + i + ":", ",");
                    i++;
                }
            }
        } else if (nbt instanceof NBTTagCompound) {
            String nbttagString = "";
            NBTTagCompound nbttag = (NBTTagCompound) nbt;
            // Keys are rebuilt recursively so nested lists and compounds get the same index
            // stripping; an empty compound gives "{}".
            Set<String> keys = nbttag.c();
            for (String key : keys) {
                nbttagString += "," + key + ":" + toString(nbttag.get(key));
            }
            // substring(1) drops the comma that the loop puts before the first entry, so keys a
            // and b give {a:...,b:...}.
            nbtString = "{" + (keys.size() > 0 ? nbttagString.substring(1) : "") + "}";
        } else {
            nbtString = nbt.toString();
        }
        return nbtString;
    }

    /**
     * Returns null for empty text, or when the top-level text parses to a list instead of a
     * compound.
     */
    public static NBTTagCompound toNbt(String strNbt) {
        // Malformed text throws FailException out of dealJSON or toNBTBase rather than returning
        // null.
        NBTBase base = UtilsString.isEmpty(strNbt) ? null : dealJSON(dealSplit(strNbt));
        if (base instanceof NBTTagCompound) {
            return (NBTTagCompound) base;
        } else {
            return null;
        }
    }

    /**
     * 对json进行拆分
     */
    private static List<Object> dealSplit(String strJson) {
        if (UtilsString.isEmpty(strJson)) {
            return null;
        }
        // resultList works as a stack: separators are pushed as Character objects and text as
        // trimmed Strings, and each closing bracket pops back to its opener and pushes the popped
        // run as one nested list.
        List<Object> resultList = new ArrayList<Object>();
        String curStr = "";// 当前处理的字符串
        boolean yhs = false;// 双引号
        boolean yhd = false;// 单引号
        for (int i = 0; i < strJson.length(); i++) {
            char chart = strJson.charAt(i);
            // Inside double quotes a single quote is ordinary text, and the other way round,
            // because the open-quote branch is checked first. A backslash keeps the next
            // character, so an escaped quote does not end the string.
            if (!yhs && chart == '"') {// 以双引号升起
                yhs = true;
                curStr += chart;
            } else if (yhs) {// 双引号结束
                curStr += chart;
                if (chart == '\\' && i + 1 < strJson.length()) {
                    curStr += strJson.charAt(++i);
                } else if (chart == '"') {
                    yhs = false;
                }
            } else if (!yhd && chart == '\'') {
                yhd = true;
                curStr += chart;
            } else if (yhd) {// 单引号结束
                // Inside single quotes there is no backslash handling, so the next single quote
                // always ends the string.
                curStr += chart;
                if (chart == '\'') {
                    yhd = false;
                }
            } else {
                if ("{}:,[]".indexOf(chart) > -1) {// 当前需要拆分的字符
                    // Text collected since the last separator becomes a token only when it is not
                    // blank, so whitespace between separators leaves no token.
                    if (curStr.trim().length() > 0) {
                        resultList.add(curStr.trim());
                        curStr = "";
                    }
                    if (chart == '}') {// 获取Map条目
                        List<Object> childResultList = new ArrayList<Object>();
                        childResultList.add(chart);
                        // Popping from the end and inserting at index 0 keeps the original order.
                        // Trace for {a:1}: the stack holds '{', "a", ':', "1"; on '}' these become
                        // the single element ['{', "a", ':', "1", '}'].
                        for (int j = resultList.size() - 1; j > -1; j--) {
                            Object prevval = resultList.get(j);
                            resultList.remove(j);
                            childResultList.add(0, prevval);
                            if (prevval.equals('{')) {
                                resultList.add(childResultList);
                                break;
                            }
                        }
                    } else if (chart == ']') {// 获取阵列
                        List<Object> childResultList = new ArrayList<Object>();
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
                        resultList.add(chart);
                    }
                    curStr = "";
                } else {
                    curStr += chart;
                }
            }
        }
        // The first element is the list pushed when the outermost bracket closed; for {a:1} it is
        // the whole parsed structure.
        return (List<Object>) resultList.get(0);
    }

    /**
     * 获取使用JSON格式解析文本为内部NBT
     */
    private static NBTBase dealJSON(List<Object> resultList) {
        // A compound list has the shape '{', key, ':', value, separator, ..., '}', so each entry
        // spans four elements from index 1. Trace for ['{', "a", ':', "1", ',', "b", ':', [...],
        // '}'] (size 9): i=1 reads a and 1, i=5 reads b and the nested list, i=9 stops. "{}" has
        // size 2 and adds nothing.
        if (resultList.get(0).equals('{')) {// 为Map类型
            NBTTagCompound tagMap = new NBTTagCompound();
            for (int i = 1; i < resultList.size() - 1; i = i + 4) {
                if (!resultList.get(i + 1).equals(':')) {
                    throw new FailException("格式异常！");
                }
                // The key is the token text as written, so a quoted key keeps its quote
                // characters.
                String key = resultList.get(i).toString();
                Object val = resultList.get(i + 2);

                // A nested list is parsed recursively and the resulting tag is stored as it is;
                // only plain text tokens go through toNBTBase.
                if (val instanceof Collection) {
                    val = dealJSON((List<Object>) val);
                }
                if (val instanceof NBTBase) {
                    tagMap.set(key, (NBTBase) val);
                } else {
                    tagMap.set(key, toNBTBase(val.toString()));
                }
            }
            return tagMap;
        } else {// 为List类型
            NBTTagList tagList = new NBTTagList();
            int typeid = 0;
            // List elements are read in steps of two: value, then ',' or ']'. The closing ']' is
            // never read as a value because i stays below size - 1, so "[]" gives an empty list.
            for (int i = 1; i < resultList.size() - 1 && i <= resultList.size(); i = i + 2) {
                if (resultList.get(i + 1).equals(',') || resultList.get(i + 1).equals(']')) {
                    Object val = resultList.get(i);
                    if (val instanceof Collection) {
                        tagList.add(dealJSON((List<Object>) val));
                    } else {
                        NBTBase base = toNBTBase(val.toString());
                        if (typeid == 0) {
                            typeid = base.getTypeId();
                        }
                        tagList.add(base);
                    }
                } else {
                    throw new FailException("格式异常！");
                }
            }
            return tagList;
        }
    }

    /**
     * Suffixes are checked in order: a quote means string (its backslash escapes undone), "f"
     * float, "L" long, a '.' means double, then "b", " bytes", "s". "1.5b" therefore parses as a
     * double and fails. A bare integer becomes an int. An empty value throws through charAt and
     * is rethrown as FailException.
     */
    private static NBTBase toNBTBase(String strval) {
        try {
            // The quote test comes first, so a quoted value ending in f, L, b or s stays a string.
            // The unescape removes a backslash before any character, so \" becomes " and \\
            // becomes \.
            if (strval.charAt(0) == '"') {
                return new NBTTagString(strval.substring(1, strval.length() - 1).replaceAll("\\\\(.)", "$1"));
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
            // The offending text is appended to the message, and the original exception is kept as
            // the cause.
            throw new FailException("字符串转NBTBase异常！->" + strval, e);
        }
    }

    /**
     * 验证ItemStack的NBT是否匹配
     *
     * @param itemNbt  ItemStack的NBTTagCompound
     * @param matchStr 待匹配的NBT
     */
    public static boolean matchNbt(NBTTagCompound itemNbt, String matchStr) {
        // Alternatives are separated by '|', and the first alternative that matches returns true;
        // false comes back only when none match. Each alternative has the form path=value, for
        // example display.Name="Sword" or items[2]=5.
        String[] mnbts = matchStr.split("\\|");// 多重判断
        for (String mnbt : mnbts) {
            try {
                String[] nbtks = mnbt.split("=");// 对指定字段进行验证
                NBTBase curItemNbt = itemNbt.clone();
                boolean normal = true;
                // Each dotted segment moves curItemNbt one level down; a segment such as items[1]
                // names key items and index 1.
                for (String nbtk : nbtks[0].split("\\.")) {
                    Integer arrindex = null;
                    if (nbtk.endsWith("]")) {// NBTList格式匹配
                        String[] ai = nbtk.split("\\[");
                        nbtk = ai[0];
                        // ai[1] is the part after '[', such as "1]", and dropping its last
                        // character leaves 1; a non-numeric index throws and is caught below.
                        arrindex = Integer.parseInt(ai[1].substring(0, ai[1].length() - 1));
                    }
                    int nbttype = curItemNbt.getTypeId();
                    // Only a compound (type 10, cast to NBTTagCompound) can be stepped into;
                    // meeting any other type before the path ends makes this alternative fail
                    // without an exception.
                    if (nbttype == 10) {// 查询节点结构
                        curItemNbt = ((NBTTagCompound) curItemNbt).get(nbtk);
                        if (arrindex != null) {
                            nbttype = curItemNbt.getTypeId();
                            // The index picks from a byte array (7), an int array (11) or a list
                            // (9); for the arrays the indexed element is wrapped in a new byte or
                            // int tag so it compares like any other value, and for any other type
                            // the index is ignored.
                            if (nbttype == 7) {
                                curItemNbt = new NBTTagByte(((NBTTagByteArray) curItemNbt).c()[arrindex]);
                            } else if (nbttype == 11) {
                                curItemNbt = new NBTTagInt(((NBTTagIntArray) curItemNbt).d()[arrindex]);
                            } else if (nbttype == 9) {
                                curItemNbt = ((NBTTagList) curItemNbt).get(arrindex);
                            }
                        }
                    } else {
                        normal = false;
                        break;
                    }
                }
                // A null tag at the end counts as no match. Surrounding double quotes are stripped
                // on both sides so "Sword" and Sword compare equal; otherwise the expected value
                // must equal the tag's toString text exactly.
                if (normal && curItemNbt != null) {
                    String strval = curItemNbt.toString();
                    if (strval.length() > 1 && strval.charAt(0) == '"') {// 针对字符串进行排除"
                        strval = strval.substring(1, strval.length() - 1);
                    }
                    if (nbtks[1].length() > 1 && nbtks[1].charAt(0) == '"') {// 针对字符串进行排除"
                        nbtks[1] = nbtks[1].substring(1, nbtks[1].length() - 1);
                    }
                    if (strval.equals(nbtks[1])) {
                        return true;
                    }
                }
            } catch (Exception e) {
                // Any exception, such as an index past the end or an alternative without '=', is
                // printed here and the next alternative is tried.
                System.out.println("NBT匹配异常！NBT:" + NBTHelper.toString(itemNbt) + ";matchStr:" + mnbt);
            }
        }
        return false;
    }

    /**
     * 将NBT持久化到本地
     *
     * @param plugin          插件
     * @param nbtFileName     NBT文件名称（不存在则创建）
     * @param nbtTagCompound  NBT数据对象
     */
    public static void localSave(Plugin plugin, String nbtFileName, NBTTagCompound nbtTagCompound) {
        try {
            // The .dat suffix is removed first, so "data" and "data.dat" both name data.dat in the
            // plugin's data folder.
            if (nbtFileName.endsWith(".dat")) {
                nbtFileName = nbtFileName.substring(0, nbtFileName.length() - 4);
            }
            File tmpFile = new File(plugin.getDataFolder(), nbtFileName + ".dat.tmp");
            File datFile = new File(plugin.getDataFolder(), nbtFileName + ".dat");
            // The .tmp path is opened for output and passed to the stream call; only the move that
            // follows puts the result under the .dat name.
            NBTCompressedStreamTools.a(nbtTagCompound, new FileOutputStream(tmpFile));
            //替换原文件，失败时保留原文件
            Files.move(tmpFile.toPath(), datFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (Exception e) {
            // Failures are only logged as warnings; the caller gets no exception or return value
            // telling it that the save failed.
            UtilsLog.warn(plugin, "创建修改文件(" + nbtFileName + ")失败！失败提示：" + e.getMessage());
        }
    }

    /**
     * 从本地读取NBT数据
     *
     * @param plugin      插件
     * @param nbtFileName NBT文件名称
     */
    public static NBTTagCompound localRead(Plugin plugin, String nbtFileName) {
        try {
            // The same suffix rule as localSave, so a name saved there reads back here.
            if (nbtFileName.endsWith(".dat")) {
                nbtFileName = nbtFileName.substring(0, nbtFileName.length() - 4);
            }
            File datFile = new File(plugin.getDataFolder(), nbtFileName + ".dat");
            FileInputStream inputStream = new FileInputStream(datFile);
            return NBTCompressedStreamTools.a(inputStream);
        } catch (Exception e) {
            // Any failure, a missing file included, is logged together with the exception and
            // answered with a new empty compound instead of a throw.
            UtilsLog.warn(plugin, "读取文件失败(" + nbtFileName + ".dat)失败！失败提示：" + e.getMessage(), e);
            return new NBTTagCompound();
        }
    }
}
