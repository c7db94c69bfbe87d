/*
 * Checks BaseTypeFactory's typed strings, a type prefix and a colon before the value, in both
 * directions: parsing to Java values, printing them back, and the round trip for many value kinds.
 * It also covers splitting set and map text with enclosed separators, value conversion, date
 * parsing and severity lookup. Failures split by kind: a missing or unknown prefix throws
 * IllegalArgumentException, and a bad value after a known prefix throws BizTypeCreateException.
 */
package org.gardavan.base.biztypes;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

@SuppressWarnings("deprecation")
class BaseTypeFactoryTest {

    @Test
    void parsesAndPrintsTypedValues() throws Exception {
        // assertEquals compares boxed values, so "I:" must yield an Integer and "D:" a Double, not
        // just an equal number.
        assertEquals(5, BaseTypeFactory.createInstance("I:5", null));
        assertEquals(1.5, BaseTypeFactory.createInstance("D:1.5", null));
        assertEquals(true, BaseTypeFactory.createInstance("B:true", null));
        assertEquals("abc", BaseTypeFactory.createInstance("S:abc", null));
        // The three-argument form takes a type name, the text and a format; X reads hex, so "ff"
        // is 255.
        assertEquals(255L, BaseTypeFactory.createInstance("Long", "ff", "X"));
        // 1.5 minutes is 90000 ms.
        assertEquals(new Duration(90000), BaseTypeFactory.createInstance("DU:1.5MI", null));
        Date date = (Date) BaseTypeFactory.createInstance("DT:2020-01-01 10:00:00", null);
        assertEquals("DT:2020-01-01 10:00:00", BaseTypeFactory.toTString(date, null));
        // The TS prefix yields a Date equal to the one from DT.
        assertEquals(date, BaseTypeFactory.createInstance("TS:2020-01-01 10:00:00", null));
        assertEquals(BizType.Ip, BaseTypeFactory.getType(new IpAddress("10.0.0.1")));
        assertEquals(BizType.Extend, BaseTypeFactory.getType(new Object()));
        // Null prints as the text "null", not as a Java null.
        assertEquals("null", BaseTypeFactory.toString((Object) null, null));
        // The string comes back wrapped in double quotes.
        assertEquals("\"a b\"", BaseTypeFactory.toString("a b"));

        assertThrows(IllegalArgumentException.class, () -> BaseTypeFactory.createInstance("5", null));
        assertThrows(IllegalArgumentException.class, () -> BaseTypeFactory.createInstance("XX:5", null));
        assertThrows(BizTypeCreateException.class, () -> BaseTypeFactory.createInstance("I:five", null));
        assertThrows(BizTypeCreateException.class, () -> BaseTypeFactory.createInstance("IP:1.2.3", null));
    }

    @Test
    void typedStringsReadBack() throws Exception {
        Map<String, String> map = new HashMap<String, String>();
        map.put("a", "1");
        map.put("b", null);
        // Includes a map with a null value and an empty map, so null and empty must survive
        // printing and parsing.
        Object[] values = { 7, 7L, 2.5, false, "text", Severity.HIGH, Set.of("x", "y"), map,
                new HashMap<String, String>(), new IpAddress("10.0.0.200"), new IpAddress("fc00::1"),
                new MacAddress("00-1A-2B-3C-4D-5E"), new Duration(2010) };
        for (Object value : values) {
            String tString = BaseTypeFactory.toTString(value, null);
            // The typed string is the failure message, showing which value broke.
            assertEquals(value, BaseTypeFactory.createInstance(tString, null), tString);
        }
    }

    @Test
    void setsAndMapsKeepEnclosedSeparators() {
        // The comma inside quotes does not split, and the quotes stay in the element.
        assertEquals(Set.of("\"a,b\"", "c"), BaseTypeFactory.createSet("\"a,b\",c"));
        // Each entry is braced. Nested braces stay in the value, an empty value and NULL both give
        // null, only the first = splits, and an entry without = is dropped, leaving four keys.
        Map<String, String> map = BaseTypeFactory.createMap("{a={x,y}},{b=},{c=NULL},{d=1=2},{nokey}");
        assertEquals("{x,y}", map.get("a"));
        assertTrue(map.containsKey("b") && map.get("b") == null);
        assertNull(map.get("c"));
        assertEquals("1=2", map.get("d"));
        assertEquals(4, map.size());
        assertTrue(BaseTypeFactory.createMap("").isEmpty());
    }

    @Test
    void convertsAndClassifiesValues() throws Exception {
        assertEquals(12L, BaseTypeFactory.convertObject2Type(12, BizType.Long, null));
        assertEquals("12", BaseTypeFactory.convertObject2Type(12, BizType.String, null));
        Date date = new Date();
        // assertSame: a Date aimed at String comes back as the same object, unconverted.
        assertSame(date, BaseTypeFactory.convertObject2Type(date, BizType.String, null));
        assertNull(BaseTypeFactory.convertObject2Type(null, BizType.Long, null));
        // "0" fails the date pattern and is read as epoch milliseconds.
        assertEquals(new Date(0), BaseTypeFactory.createDate("0", null));
        assertThrows(BizTypeCreateException.class, () -> BaseTypeFactory.createDate("soon", null));
    }

    @Test
    void severityByNumberAndByName() {
        assertEquals(Severity.LOWEST, BaseTypeFactory.createSeverity("1"));
        assertEquals(Severity.HIGHEST, BaseTypeFactory.createSeverity("5"));
        // Numbers outside 1 to 5 give UNKNOWN rather than an error, while names must match the
        // constant's case exactly.
        assertEquals(Severity.UNKNOWN, BaseTypeFactory.createSeverity("9"));
        assertEquals(Severity.MEDIUM, BaseTypeFactory.createSeverity("MEDIUM"));
        assertThrows(IllegalArgumentException.class, () -> BaseTypeFactory.createSeverity("medium"));
    }
}
