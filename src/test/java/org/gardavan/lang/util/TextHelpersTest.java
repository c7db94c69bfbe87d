/*
 * Tests for the string helpers in this package. StringIdReplacement fills #-delimited
 * placeholders, StringTranslator escapes and unescapes chosen characters, and PropertyHelper,
 * DoubleFormater and ExceptionUtils are small utilities. Each test builds its inputs inline and
 * checks exact results, including which bad inputs throw.
 */
package org.gardavan.lang.util;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.junit.jupiter.api.Test;

class TextHelpersTest {

    @Test
    void placeholdersAreReplaced() {
        // The four names come back in the order they appear, duplicates included, so "name" is
        // listed twice.
        StringIdReplacement r = new StringIdReplacement("Hi #name#, #name# has #n# items#end#");
        assertEquals(Arrays.asList("name", "name", "n", "end"), r.getOriginalPlaceHolderSequence());
        // Setting one name fills both of its occurrences. adapt then fills n and end from the map,
        // and the Integer 3 becomes the text "3".
        r.setPlaceholder("name", "Bob");
        Map<String, Object> context = new HashMap<String, Object>();
        context.put("n", 3);
        context.put("end", "!");
        r.adapt(context);
        assertEquals("Hi Bob, Bob has 3 items!", r.getReplacementString());
        // Setting a name that the template lacks is expected to pass without an exception.
        r.setPlaceholder("unknown", "x");

        StringIdReplacement adjacent = new StringIdReplacement("x#a#y");
        adjacent.setPlaceholder("a", 1);
        assertEquals("x1y", adjacent.getReplacementString());
        // The second constructor argument changes the delimiter, here to '$'.
        StringIdReplacement dollar = new StringIdReplacement("cost $v$.", '$');
        dollar.setPlaceholder("v", 5);
        assertEquals("cost 5.", dollar.getReplacementString());
        assertEquals("#x#", new StringIdReplacement("#x#").getOriginalString());
        // A null value is rejected with NullPointerException, even for a known name.
        assertThrows(NullPointerException.class, () -> r.setPlaceholder("n", null));
    }

    @Test
    void separatorsThatOpenNoPlaceholderStayText() {
        assertEquals("a#b c", new StringIdReplacement("a#b c").getReplacementString());
        // The text between the first two '#' here is " off, ". The test expects that not to count
        // as a name, so "50#" stays literal and "#n#" is still found.
        StringIdReplacement r = new StringIdReplacement("50# off, #n# left");
        r.setPlaceholder("n", 2);
        assertEquals("50# off, 2 left", r.getReplacementString());
        assertEquals("Language C#", new StringIdReplacement("Language C#").getReplacementString());
        // The "##" between the two names must not yield an empty placeholder; only first and last
        // are listed.
        StringIdReplacement name = new StringIdReplacement("#first##last#");
        assertEquals(Arrays.asList("first", "last"), name.getOriginalPlaceHolderSequence());
        name.setPlaceholder("first", "Ada");
        name.setPlaceholder("last", "Lovelace");
        assertEquals("AdaLovelace", name.getReplacementString());
    }

    @Test
    void escapesChosenCharacters() {
        char[] chars = { ',', '=' };
        // The default escape character is a backslash, and a backslash already in the input is
        // doubled so that decoding is unambiguous: "a,b=c\d" becomes "a\,b\=c\\d".
        String encoded = StringTranslator.escapeEncode("a,b=c\\d", chars);
        assertEquals("a\\,b\\=c\\\\d", encoded);
        assertEquals("a,b=c\\d", StringTranslator.escapeDecode(encoded));
        // With '|' as the escape character, the same rule doubles '|' itself, giving "x|=y||".
        assertEquals("x|=y||", StringTranslator.escapeEncode("x=y|", '|', chars));
        assertEquals("x=y|", StringTranslator.escapeDecode("x|=y||", '|'));
        assertThrows(NullPointerException.class, () -> StringTranslator.escapeEncode(null, chars));
    }

    @Test
    void smallHelpers() {
        Properties properties = new Properties();
        properties.setProperty("a", "");
        // A key set to the empty string returns that empty string, not the default.
        assertEquals("", PropertyHelper.getProperty(properties, "a", "d"));
        assertEquals("d", PropertyHelper.getProperty(properties, "b", "d"));
        // For a missing key the boolean picks the outcome: true gives null, false throws
        // IllegalArgumentException.
        assertNull(PropertyHelper.getProperty(properties, "b", true));
        assertThrows(IllegalArgumentException.class, () -> PropertyHelper.getProperty(properties, "b", false));

        // Rounding to two places turns 1.235 into 1.24, and a scale of -1 rounds to tens, so 15
        // becomes 20.0.
        assertEquals(1.24, DoubleFormater.format(1.235, 2));
        assertEquals(20.0, DoubleFormater.format(15, -1));
        assertTrue(Double.isNaN(DoubleFormater.format(Double.NaN, 2)));

        Exception e = new RuntimeException(new IllegalStateException(new IOException("disk")));
        // The match is found two causes deep, and a supertype such as Exception matches too.
        assertTrue(ExceptionUtils.causeBy(e, IOException.class));
        assertTrue(ExceptionUtils.causeBy(e, Exception.class));
        assertFalse(ExceptionUtils.causeBy(e, IllegalArgumentException.class));
        assertTrue(ExceptionUtils.stackTrace2String(e).contains("Caused by: java.io.IOException: disk"));
        assertThrows(NullPointerException.class, () -> ExceptionUtils.causeBy(null, IOException.class));
    }
}
