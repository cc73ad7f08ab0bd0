/*
 * Converts net.minecraft.nbt tags to and from a compact text form and tests dotted tag paths
 * against expected values. toString prints lists without their element indexes and rebuilds
 * compounds key by key through itself. toNbt passes text through dealSplit, which tokenizes it and
 * nests tokens by their brackets, then through dealJSON, which builds compound and list tags and
 * hands each scalar to toNBTBase for typing by quotes and suffix. matchNbt walks key paths with
 * optional [n] indexes from the given compound and compares the reached tag's text with the
 * expected value.
 */
package com.dalmelia.utils.version;

import com.dalmelia.error.FailException;
import com.dalmelia.utils.UtilsString;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import net.minecraft.nbt.ByteArrayNBT;
import net.minecraft.nbt.ByteNBT;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.DoubleNBT;
import net.minecraft.nbt.INBT;
import net.minecraft.nbt.IntArrayNBT;
import net.minecraft.nbt.IntNBT;
import net.minecraft.nbt.ListNBT;
import net.minecraft.nbt.ShortNBT;
import net.minecraft.nbt.StringNBT;

/**
 * 类描述：NBT处理类
 * 适用版本：1.16.*
 */
public class NBTHelper_1_16 {
    /*
     * 将本系统使用的NBT转为文本
     */
    public static String toString(INBT nbt) {
        String nbtString = "";
        // Counting starts at 1 because index 0 is removed by the "[0:" replacement just after the
        // opening bracket.
        int i = 1;
        if (nbt instanceof ListNBT) {
            nbtString = nbt.toString();
            if (nbt.func_74732_a() == 10) {
                nbtString = nbtString.replace("[0:{", "[{");
                while (nbtString.indexOf("}," + i + ":{") > 0) {//处理列表节点冗余序号
                    nbtString = nbtString.replace("}," + i + ":{", "},{");
                    i++;
                }
            } else {
                nbtString = nbtString.replace("[0:", "[");
                // Indexes are removed in rising order until one is missing. Trace: [0:"a",1:"b"]
                // becomes ["a",1:"b"], then ["a","b"], and ",2:" is not found, so the loop ends.
                while (nbtString.indexOf("," + i + ":") > 0) {//处理列表节点冗余序号
                    nbtString = nbtString.replace("," + i + ":", ",");
                    i++;
                }
            }
        } else if (nbt instanceof CompoundNBT) {
            String nbttagString = "";
            CompoundNBT nbttag = (CompoundNBT) nbt;//NBTTagCompound
            // An empty compound produces "{}".
            Set<String> keys = nbttag.func_150296_c();//getKeys
            for (String key : keys) {
                nbttagString += "," + key + ":" + toString(nbttag.func_74781_a(key));//get
            }
            // substring(1) drops the comma written before the first entry.
            nbtString = "{" + (keys.size() > 0 ? nbttagString.substring(1) : "") + "}";
        } else {
            nbtString = nbt.toString();
        }
        return nbtString;
    }

    /**
     * Empty text gives null without parsing, and text whose top level is a list also gives null,
     * since only a compound is returned; malformed text throws FailException from the parse steps.
     */
    public static CompoundNBT toNbt(String strNbt) {
        INBT base = UtilsString.isEmpty(strNbt) ? null : dealJSON(dealSplit(strNbt));
        if (base instanceof CompoundNBT) {
            return (CompoundNBT) base;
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
        // resultList is a stack of separator Characters and trimmed text Strings; a closing
        // bracket pops back to its opener and pushes that run as one nested list.
        List<Object> resultList = new ArrayList<Object>();
        String curStr = "";// 当前处理的字符串
        boolean yhs = false;// 双引号
        boolean yhd = false;// 单引号
        for (int i = 0; i < strJson.length(); i++) {
            char chart = strJson.charAt(i);
            // A backslash inside quotes keeps the next character, so an escaped quote does not
            // end the string.
            if (!yhs && chart == '"') {// 以双引号升起
                yhs = true;
                curStr += chart;
            } else if (yhs) {// 双引号结束
                curStr += chart;
                // The backslash and the character after it are both kept in the token, and i skips
                // past that character. Trace: "a\"b" stays one token, because the escaped quote
                // never reaches the closing test.
                if (chart == '\\' && i + 1 < strJson.length()) {
                    curStr += strJson.charAt(++i);
                } else if (chart == '"') {
                    yhs = false;
                }
            } else if (!yhd && chart == '\'') {
                yhd = true;
                curStr += chart;
            } else if (yhd) {// 单引号结束
                curStr += chart;
                // Single-quoted text gets the same backslash handling as double-quoted text.
                if (chart == '\\' && i + 1 < strJson.length()) {
                    curStr += strJson.charAt(++i);
                } else if (chart == '\'') {
                    yhd = false;
                }
            } else {
                if ("{}:,[]".indexOf(chart) > -1) {// 当前需要拆分的字符
                    // Blank text between separators produces no token.
                    if (curStr.trim().length() > 0) {
                        resultList.add(curStr.trim());
                        curStr = "";
                    }
                    if (chart == '}') {// 获取Map条目
                        List<Object> childResultList = new ArrayList<Object>();
                        childResultList.add(chart);
                        // Elements are popped from the end and inserted at the front, so the
                        // nested list keeps the source order from the opener to the closer.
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
        // The first element is the list built when the outermost bracket closed.
        return (List<Object>) resultList.get(0);
    }

    /**
     * 获取使用JSON格式解析文本为内部NBT
     */
    private static INBT dealJSON(List<Object> resultList) {
        // Entries take four elements each (key, ':', value, separator) from index 1, so {a:1,b:2}
        // (size 9) reads a at i=1 and b at i=5.
        if (resultList.get(0).equals('{')) {// 为Map类型
            CompoundNBT tagMap = new CompoundNBT();
            for (int i = 1; i < resultList.size() - 1; i = i + 4) {
                if (!resultList.get(i + 1).equals(':')) {
                    throw new FailException("格式异常！");
                }
                // The key is the token text as written, so any quotes around it stay part of the
                // key.
                String key = resultList.get(i).toString();
                Object val = resultList.get(i + 2);

                if (val instanceof Collection) {
                    val = dealJSON((List<Object>) val);
                }
                if (val instanceof INBT) {//NBTBase
                    tagMap.func_218657_a(key, (INBT) val);//set
                } else {
                    tagMap.func_218657_a(key, toNBTBase(val.toString()));//set
                }
            }
            return tagMap;
        } else {// 为List类型
            ListNBT tagList = new ListNBT();//NBTTagList
            int typeid = 0;
            // Values are followed by ',' or the closing ']', which is never read as a value.
            for (int i = 1; i < resultList.size() - 1 && i <= resultList.size(); i = i + 2) {
                if (resultList.get(i + 1).equals(',') || resultList.get(i + 1).equals(']')) {
                    Object val = resultList.get(i);
                    if (val instanceof Collection) {
                        tagList.add(dealJSON((List<Object>) val));
                    } else {
                        INBT base = toNBTBase(val.toString());
                        if (typeid == 0) {
                            typeid = base.func_74732_a();//getTypeId
                        }
                        tagList.add(base);
                    }
                } else {
                    // Any other token after a value, such as a ':' inside brackets, throws
                    // FailException.
                    throw new FailException("格式异常！");
                }
            }
            return tagList;
        }
    }

    /**
     * A string is in double or single quotes, its backslash escapes undone. Suffix order decides
     * the other types: a '.' wins over "b", "s" and " bytes", and a bare integer becomes IntNBT.
     */
    private static INBT toNBTBase(String strval) {
        try {
            // "1.5f" reaches the '.' branch, where Double.parseDouble accepts the trailing f and
            // gives a double 1.5; with no L branch, "12L" falls through to Integer.parseInt and
            // throws FailException.
            if (strval.charAt(0) == '"' || strval.charAt(0) == '\'') {
                return StringNBT.func_229705_a_(strval.substring(1, strval.length() - 1).replaceAll("\\\\(.)", "$1"));
            } else if (strval.equals("true")) {
                return ByteNBT.func_229672_a_(true);
            } else if (strval.equals("false")) {
                return ByteNBT.func_229672_a_(false);
            } else if (strval.indexOf(".") > 0) {
                return DoubleNBT.func_229684_a_(Double.parseDouble(strval));
            } else if (strval.endsWith("b")) {
                return ByteNBT.func_229671_a_(Byte.parseByte(strval.substring(0, strval.length() - 1)));
            } else if (strval.endsWith(" bytes")) {
                return IntNBT.func_229692_a_(Integer.parseInt(strval.substring(0, strval.length() - 6)));
            } else if (strval.endsWith("s")) {
                return ShortNBT.func_229701_a_(Short.parseShort(strval.substring(0, strval.length() - 1)));
            } else {
                return IntNBT.func_229692_a_(Integer.parseInt(strval));
            }
        } catch (Exception e) {
            // The failing text goes into the message, with the original exception as the cause.
            throw new FailException("字符串转NBTBase异常！->" + strval, e);
        }
    }

    /**
     * 验证ItemStack的NBT是否匹配
     *
     * @param itemNbt  ItemStack的NBTTagCompound
     * @param matchStr 待匹配的NBT
     */
    public static boolean matchNbt(CompoundNBT itemNbt, String matchStr) {
        // Alternatives are separated by '|', and the first match returns true; each has the form
        // path=value, such as display.Name="Sword".
        String[] mnbts = matchStr.split("\\|");// 多重判断
        for (String mnbt : mnbts) {
            try {
                String[] nbtks = mnbt.split("=");// 对指定字段进行验证
                // The walk only reassigns this local, moving one level down for each dotted
                // segment.
                INBT curItemNbt = itemNbt;
                boolean normal = true;
                for (String nbtk : nbtks[0].split("\\.")) {
                    Integer arrindex = null;
                    if (nbtk.endsWith("]")) {// NBTList格式匹配
                        String[] ai = nbtk.split("\\[");
                        nbtk = ai[0];
                        // For a segment like items[2], ai[1] is "2]" and dropping the last
                        // character leaves 2.
                        arrindex = Integer.parseInt(ai[1].substring(0, ai[1].length() - 1));
                    }
                    int nbttype = curItemNbt.func_74732_a();//getTypeId
                    // Only a compound (type 10) can be stepped into; any other type before the
                    // path ends fails this alternative quietly.
                    if (nbttype == 10) {// 查询节点结构
                        curItemNbt = ((CompoundNBT) curItemNbt).func_74781_a(nbtk);//get
                        if (arrindex != null) {
                            nbttype = curItemNbt.func_74732_a();//getTypeId
                            // The index picks from a byte array (7), an int array (11) or a list
                            // (9), wrapping array elements in a new byte or int tag; any other
                            // type ignores the index.
                            if (nbttype == 7) {
                                curItemNbt = ByteNBT.func_229671_a_(((ByteArrayNBT) curItemNbt).func_150292_c()[arrindex]);
                            } else if (nbttype == 11) {
                                curItemNbt = IntNBT.func_229692_a_(((IntArrayNBT) curItemNbt).func_150302_c()[arrindex]);
                            } else if (nbttype == 9) {
                                curItemNbt = ((ListNBT) curItemNbt).get(arrindex);
                            }
                        }
                    } else {
                        normal = false;
                        break;
                    }
                }
                // A null result is no match; quotes are stripped on both sides, then the texts
                // must be equal.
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
                // An exception, such as an index past the end or a missing '=', is printed and the
                // next alternative is tried.
                System.out.println("NBT匹配异常！NBT:" + NBTHelper.toString(itemNbt) + ";matchStr:" + mnbt);
            }
        }
        return false;
    }
}
