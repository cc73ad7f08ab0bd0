// Stand-in for the 1.12 server's MojangsonParser: reads the NBT text form back into tags.
package net.minecraft.server.v1_12_R1;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class MojangsonParser {
    private static final Pattern BYTE = Pattern.compile("[-+]?\\d+[bB]");
    private static final Pattern SHORT = Pattern.compile("[-+]?\\d+[sS]");
    private static final Pattern INT = Pattern.compile("[-+]?\\d+");
    private static final Pattern LONG = Pattern.compile("[-+]?\\d+[lL]");
    private static final Pattern FLOAT = Pattern.compile("[-+]?(\\d+\\.?\\d*|\\.\\d+)([eE][-+]?\\d+)?[fF]");
    private static final Pattern DOUBLE = Pattern.compile("[-+]?(\\d+\\.?\\d*|\\.\\d+)([eE][-+]?\\d+)?[dD]");
    private static final Pattern DOUBLE_PLAIN = Pattern.compile("[-+]?(\\d+\\.\\d*|\\.\\d+)([eE][-+]?\\d+)?");

    private final String text;
    private int pos;

    private MojangsonParser(String text) {
        this.text = text;
    }

    /**
     * Errors come out here as the unchecked IllegalArgumentException, while the 1.12 server's
     * parse declares the checked MojangsonParseException.
     */
    public static NBTTagCompound parse(String text) {
        if (text == null) {
            throw new IllegalArgumentException("no NBT text");
        }
        MojangsonParser p = new MojangsonParser(text);
        try {
            p.skip();
            if (p.peek() != '{') {
                throw p.error("expected '{'");
            }
            NBTTagCompound tag = p.compound();
            p.skip();
            if (p.pos < text.length()) {
                throw p.error("trailing text");
            }
            return tag;
        } catch (NumberFormatException e) {
            // An out-of-range suffixed number such as 300b fails the whole parse in this stub,
            // while the 1.12 server reads such a token as a string instead.
            throw new IllegalArgumentException("bad number in NBT text: " + text, e);
        }
    }

    private IllegalArgumentException error(String what) {
        return new IllegalArgumentException(what + " at " + pos + " in NBT text: " + text);
    }

    private void skip() {
        while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
            pos++;
        }
    }

    private char peek() {
        return pos < text.length() ? text.charAt(pos) : '\0';
    }

    private void expect(char c) {
        skip();
        if (peek() != c) {
            throw error("expected '" + c + "'");
        }
        pos++;
    }

    private NBTBase value() {
        skip();
        char c = peek();
        if (c == '{') {
            return compound();
        }
        if (c == '[') {
            // Only byte and int arrays are read here, while the 1.12 server also reads long arrays
            // written as [L;...], which in this stub fall through to list() and fail at the ';'.
            if (text.startsWith("[B;", pos) || text.startsWith("[I;", pos)) {
                return array();
            }
            return list();
        }
        if (c == '"' || c == '\'') {
            return new NBTTagString(quoted());
        }
        String token = token();
        if (BYTE.matcher(token).matches()) {
            return new NBTTagByte(Byte.parseByte(cut(token)));
        }
        if (SHORT.matcher(token).matches()) {
            return new NBTTagShort(Short.parseShort(cut(token)));
        }
        if (INT.matcher(token).matches()) {
            return new NBTTagInt(Integer.parseInt(token));
        }
        if (LONG.matcher(token).matches()) {
            return new NBTTagLong(Long.parseLong(cut(token)));
        }
        if (FLOAT.matcher(token).matches()) {
            return new NBTTagFloat(Float.parseFloat(cut(token)));
        }
        if (DOUBLE.matcher(token).matches()) {
            return new NBTTagDouble(Double.parseDouble(cut(token)));
        }
        if (DOUBLE_PLAIN.matcher(token).matches()) {
            return new NBTTagDouble(Double.parseDouble(token));
        }
        if (token.equals("true") || token.equals("false")) {
            return new NBTTagByte((byte) (token.equals("true") ? 1 : 0));
        }
        return new NBTTagString(token);
    }

    private static String cut(String token) {
        return token.substring(0, token.length() - 1);
    }

    private NBTTagCompound compound() {
        expect('{');
        NBTTagCompound tag = new NBTTagCompound();
        skip();
        if (peek() == '}') {
            pos++;
            return tag;
        }
        while (true) {
            skip();
            char c = peek();
            String key = c == '"' || c == '\'' ? quoted() : token();
            expect(':');
            tag.set(key, value());
            skip();
            if (peek() == ',') {
                pos++;
            } else {
                expect('}');
                return tag;
            }
        }
    }

    private NBTTagList list() {
        expect('[');
        NBTTagList tag = new NBTTagList();
        skip();
        if (peek() == ']') {
            pos++;
            return tag;
        }
        while (true) {
            tag.add(value());
            skip();
            if (peek() == ',') {
                pos++;
            } else {
                expect(']');
                return tag;
            }
        }
    }

    private NBTBase array() {
        boolean bytes = text.charAt(pos + 1) == 'B';
        pos += 3;
        List<String> items = new ArrayList<>();
        skip();
        if (peek() == ']') {
            pos++;
        } else {
            while (true) {
                skip();
                items.add(token());
                skip();
                if (peek() == ',') {
                    pos++;
                } else {
                    expect(']');
                    break;
                }
            }
        }
        if (bytes) {
            byte[] data = new byte[items.size()];
            for (int i = 0; i < data.length; i++) {
                String item = items.get(i);
                data[i] = Byte.parseByte(BYTE.matcher(item).matches() ? cut(item) : item);
            }
            return new NBTTagByteArray(data);
        }
        int[] data = new int[items.size()];
        for (int i = 0; i < data.length; i++) {
            data[i] = Integer.parseInt(items.get(i));
        }
        return new NBTTagIntArray(data);
    }

    private String quoted() {
        char quote = text.charAt(pos++);
        StringBuilder sb = new StringBuilder();
        while (pos < text.length()) {
            char c = text.charAt(pos++);
            if (c == quote) {
                return sb.toString();
            }
            if (c == '\\') {
                if (pos >= text.length()) {
                    break;
                }
                c = text.charAt(pos++);
            }
            sb.append(c);
        }
        throw error("unterminated string");
    }

    // Unquoted word: letters, digits and . _ + -
    private String token() {
        int start = pos;
        while (pos < text.length()) {
            char c = text.charAt(pos);
            // Character.isLetterOrDigit also accepts non-ASCII letters and digits, while the 1.12
            // server allows only ASCII letters, digits and . _ + - in an unquoted word.
            if (!(Character.isLetterOrDigit(c) || c == '.' || c == '_' || c == '+' || c == '-')) {
                break;
            }
            pos++;
        }
        if (start == pos) {
            throw error("expected a value");
        }
        return text.substring(start, pos);
    }
}
