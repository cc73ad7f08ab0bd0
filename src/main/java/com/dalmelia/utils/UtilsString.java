/*
 * Static string helpers: a null-or-empty test, an integer check done by attempting to parse, and a
 * regex replace whose replacement text is computed from each match.
 */
package com.dalmelia.utils;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UtilsString {
    public static final Charset CHARSET_UTF_8 = StandardCharsets.UTF_8;

    /**
     * null 与 "" 为空
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * 是否为整数，例如 "1" 为 true，"stone"、"*"、"" 为 false
     */
    public static boolean isStringNumber(String str) {
        try {
            // Only values in the int range pass: "-5" is true, but "3000000000" overflows and
            // gives false. parseInt rejects null with NumberFormatException, so null also gives
            // false.
            Integer.parseInt(str);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * 每个匹配到的文本（整段）替换为 function 的结果
     */
    public static String replace(String text, String regex, Function<String, String> function) {
        Matcher matcher = Pattern.compile(regex).matcher(text);
        StringBuffer result = new StringBuffer();
        while (matcher.find()) {
            // quoteReplacement keeps any $ and \ in the function's result as literal text, and
            // String.valueOf turns a null result into "null".
            matcher.appendReplacement(result, Matcher.quoteReplacement(String.valueOf(function.apply(matcher.group()))));
        }
        matcher.appendTail(result);
        return result.toString();
    }
}
