/*
 * Checks Base62 encoding of longs with both the default and a custom 62-character table. It also
 * checks that learnCodeTable rebuilds a usable table from encoded samples alone.
 */
package org.gardavan.util.coder;

import static org.junit.jupiter.api.Assertions.*;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class Base62Test {

    /**
     * The default digit order reversed, so in this table digit 0 is 'Z'.
     */
    private static final String REVERSED = new StringBuilder(
            "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ").reverse().toString();

    @Test
    void encodesAndDecodes() {
        assertEquals("0", Base62.encodeBase62(0));
        assertEquals("10", Base62.encodeBase62(62));
        assertEquals("Z", Base62.encodeBase62(61));
        // 3843 is 62*62-1, the largest two-digit value, and Long.MAX_VALUE checks that the top of
        // the range survives a round trip.
        for (long value : new long[] { 1, 3843, 1234567890123456789L, Long.MAX_VALUE }) {
            assertEquals(value, Base62.decodeBase62(Base62.encodeBase62(value)));
        }
        Base62 custom = new Base62(REVERSED);
        assertEquals("Z", custom.encode(0));
        assertEquals(1234567890123456789L, custom.decode(custom.encode(1234567890123456789L)));
        assertThrows(IllegalArgumentException.class, () -> new Base62("abc"));
        assertThrows(IllegalArgumentException.class, () -> new Base62(""));
    }

    @Test
    void learnsTheTableThatSamplesImply() {
        Base62 secret = new Base62(REVERSED);
        Map<String, Long> samples = new HashMap<String, Long>();
        // 3844*61 + 62*17 + 5 has the three base-62 digits 61, 17 and 5.
        for (long value : new long[] { 123456789L, 987654321L, 3844L * 61 + 62 * 17 + 5 }) {
            samples.put(secret.encode(value), value);
        }
        String table = Base62.learnCodeTable(samples);
        // The learned table need not equal REVERSED. It must only be 62 distinct characters that
        // decode every sample back to its value.
        assertEquals(62, table.length());
        assertEquals(62, table.chars().distinct().count());
        Base62 learned = new Base62(table);
        for (Map.Entry<String, Long> sample : samples.entrySet()) {
            assertEquals(sample.getValue(), learned.decode(sample.getKey()));
        }
    }
}
