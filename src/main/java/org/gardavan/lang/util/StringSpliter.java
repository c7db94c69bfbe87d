package org.gardavan.lang.util;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang3.Validate;

/**
 * 带包围符的字符串分割器
 *
 */
public abstract class StringSpliter {
    /**
     * Splits at separators outside enclosures; the enclosure characters stay in the tokens, so
     * "{a=1},{b=2}" gives "{a=1}" and "{b=2}". Distinct begin and end characters nest, equal ones
     * (a quote) toggle. An empty string gives no token.
     */
    public static Collection<String> enclosureSplit(String data,
            char separator, char beginEnclosure, char endEnclosure) {
        Validate.notNull(data, "data is null!");
        List<String> tokens = new LinkedList<String>();
        if (data.isEmpty()) {
            return tokens;
        }
        // flag is the nesting depth. Stray end characters drive it negative, and separators are
        // then ignored, so "a},b" stays one token.
        int flag = 0;
        int offset = 0;
        for (int i = 0; i < data.length(); i++) {
            char ch = data.charAt(i);
            if (ch == beginEnclosure) {
                flag++;
                if (beginEnclosure == endEnclosure) {
                    // With equal characters flag alternates between 0 and 1; the end branch below
                    // is never reached because the begin test matches first.
                    flag = flag % 2;
                }
            } else if (ch == endEnclosure) {
                flag--;
            } else if (ch == separator && flag == 0) {
                tokens.add(data.substring(offset, i));
                offset = i + 1;
            }
        }
        // The last token is always added, so "a," gives "a" and "", and text without separators
        // gives itself.
        tokens.add(data.substring(offset));
        return tokens;
    }
}
