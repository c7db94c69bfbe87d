/*
 * Escapes chosen characters by prefixing an escape char, backslash unless one is given, and
 * reverses that by dropping the escape chars.
 */
package org.gardavan.lang.util;

/**
 * 转义字符的字符串转化器
 *
 *
 */
public abstract class StringTranslator {
    public static final char DEFAULT_ESCAPE_CHAR = '\\';

    /**
     * 编码
     * 
     * @param data
     * @param transChars
     * @return
     */
    public static String escapeEncode(String data, char[] transChars) {
        return escapeEncode(data, DEFAULT_ESCAPE_CHAR, transChars);
    }

    /**
     * 编码 
     * @param data
     * @param escapeChar
     * @param transChars
     * @return
     */
    public static String escapeEncode(String data, char escapeChar, char[] transChars) {
        StringBuilder sb = new StringBuilder();
        char[] chars = data.toCharArray();
        // With transChars {','}, a,b\ encodes to a\,b\\ because both the comma and the escape char
        // gain a prefix.
        for (int i = 0; i < chars.length; i++) {
            if (isTransChar(chars[i], escapeChar, transChars)) {
                sb.append(escapeChar);
            }
            sb.append(chars[i]);
        }
        return sb.toString();
    }

    protected static boolean isTransChar(char ch, char escapeChar, char[] escapeChars) {
        // The escape char is always escaped itself, so decoding can tell a literal escape char
        // from a prefix.
        if (ch == escapeChar) {
            return true;
        }

        for (int i = 0; i < escapeChars.length; i++) {
            if (ch == escapeChars[i]) {
                return true;
            }
        }

        return false;
    }

    /**
     * 解码
     * 
     * @param data
     * @return
     */
    public static String escapeDecode(String data) {
        return escapeDecode(data, DEFAULT_ESCAPE_CHAR);
    }

    /**
     * 解码 
     * @param data
     * @param escapeChar
     * @return
     */
    public static String escapeDecode(String data, char escapeChar) {
        StringBuilder sb = new StringBuilder();
        char[] chars = data.toCharArray();
        boolean prevCharIsEscape = false;
        for (int i = 0; i < chars.length; i++) {
            // An escape char is dropped and the next char is kept as is, even another escape char;
            // a\,b\\ decodes to a,b\ and a trailing lone escape char vanishes.
            if (chars[i] == escapeChar && !prevCharIsEscape) {
                prevCharIsEscape = true;
            } else {
                sb.append(chars[i]);
                prevCharIsEscape = false;
            }
        }
        return sb.toString();
    }
}
