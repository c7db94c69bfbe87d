/*
 * Tests the value types for durations, counts, mail, IP and MAC addresses. Each is built from a
 * number or from text, printed back, and checked for equality, ordering and rejection of bad
 * input. Durations have two text forms: a short unit form such as "1.5MI", and a period form such
 * as "P1DT1H". Each form must parse back to the same milliseconds it was printed from.
 */
package org.gardavan.base.biztypes;

import static org.junit.jupiter.api.Assertions.*;

import java.util.HashSet;
import java.util.List;

import org.junit.jupiter.api.Test;

class BizValuesTest {

    @Test
    void durationsPrintAndParse() {
        assertEquals("1MS", new Duration(1).toString());
        // Once the value reaches a larger unit, the text gains a decimal part: 1000 ms prints as
        // "1.0S", not "1000MS".
        assertEquals("1.0S", new Duration(1000).toString());
        // 90000 ms is 1.5 minutes, so the minute unit is written "MI" and keeps one decimal.
        assertEquals("1.5MI", new Duration(90000).toString());
        assertEquals("0MS", new Duration(0).toString());
        // An explicit precision of 2 rounds 1234 ms to 1.234 s and then to "1.23S".
        assertEquals("1.23S", Duration.toPrecisionString(1234, 2));
        // The round trip 2010 → "2.01S" → 2010 shows that a printed value parses back without loss
        // at this size.
        assertEquals(2010, new Duration(new Duration(2010).toString()).getDuration());
        assertEquals(1500, Duration.precisionString2Long("1.5S"));
        // A bare number with no unit is read as milliseconds.
        assertEquals(12, new Duration("12").getDuration());
        assertTrue(new Duration(5).compareTo(new Duration(7)) < 0);
        // The HashSet lookup only succeeds if equal durations also share a hash code.
        assertTrue(new HashSet<>(List.of(new Duration(5))).contains(new Duration(5)));

        assertThrows(IllegalArgumentException.class, () -> new Duration(-1));
        assertThrows(IllegalArgumentException.class, () -> new Duration(""));
        assertThrows(IllegalArgumentException.class, () -> Duration.precisionString2Long("3X"));
    }

    @Test
    void criterionStringsReadBack() {
        // 1 d (86400000) + 1 h (3600000) + 1 m (60000) + 1 s (1000) + 1 ms sums to 90061001, and
        // each part gets its own letter.
        assertEquals("P1DT1H1M1S1MS", Duration.toCriterionString(90061001L));
        assertEquals(90061001L, Duration.criterionString2Long("P1DT1H1M1S1MS"));
        assertEquals(60000L, Duration.criterionString2Long("PT1M"));
        // In the date part "M" means a month and maps to this fixed count, while in "PT1M" after
        // the T it means a minute.
        assertEquals(2629743831L, Duration.criterionString2Long("P1M"));
        assertEquals(0L, Duration.criterionString2Long(Duration.toCriterionString(0)));
        // Each value must survive the trip through toCriterionString and back into the
        // constructor, including one above a year's worth of milliseconds.
        for (long value : new long[] { 5, 61000, 31556925975L + 86400000L }) {
            assertEquals(value, new Duration(new Duration(value).toCriterionString()).getDuration());
        }
    }

    @Test
    void smartCountsPickTheirUnit() {
        assertEquals("999", new SmartCount(999).toString());
        assertEquals("1.0K", new SmartCount(1000).toString());
        // The default precision is two digits, so 1234567 becomes "1.23M". The next line asks for
        // three digits and gets "1.235M" by rounding.
        assertEquals("1.23M", new SmartCount(1234567).toString());
        assertEquals("1.235M", SmartCount.toString(1234567, 3));
        assertEquals("0", new SmartCount(0).toString());
        // equals accepts a plain Integer as well as another SmartCount.
        assertTrue(new SmartCount(5).equals(5));
        assertTrue(new HashSet<>(List.of(new SmartCount(5))).contains(new SmartCount(5)));
        assertThrows(IllegalArgumentException.class, () -> new SmartCount(-1));
    }

    @Test
    void mailAddresses() {
        // The surrounding spaces are trimmed before the address is split at "@".
        MailAddress plain = new MailAddress(" bob@example.org ");
        assertEquals("bob", plain.getName());
        assertEquals("example.org", plain.getDomain());
        // When no alias was given, the local part serves as the alias in the extended form.
        assertEquals("bob<bob@example.org>", plain.toExtString());
        MailAddress ext = new MailAddress("Bob Smith <bob@example.org>");
        // The alias keeps the space before "<" as written.
        assertEquals("Bob Smith ", ext.getAlias());
        assertEquals("bob@example.org", ext.toString());
        // Equality ignores the alias, so the bare and extended forms of one address are equal.
        assertEquals(plain, ext);
        assertThrows(IllegalArgumentException.class, () -> new MailAddress("nobody"));
        assertThrows(IllegalArgumentException.class, () -> new MailAddress("Bob <bob>"));
    }

    @Test
    void ipAndMacAddresses() {
        IpAddress v4 = new IpAddress("10.0.0.200");
        // 200 does not fit a signed byte, hence the cast in the expected array.
        assertArrayEquals(new byte[] { 10, 0, 0, (byte) 200 }, v4.toBytes());
        assertTrue(v4.compareTo(new IpAddress("10.0.0.1")) > 0);
        assertEquals("10.0.0.200", v4.toAbbreviationFormat());
        IpAddress v6 = new IpAddress("1080:0:0:0:8:800:200C:417A");
        assertEquals(16, v6.toBytes().length);
        // The abbreviated form lowercases the hex and replaces the run of zero groups with "::".
        assertEquals("1080::8:800:200c:417a", v6.toAbbreviationFormat());
        assertEquals(v6, new IpAddress("1080::8:800:200c:417a"));
        // A zero run at the end collapses to a trailing "::".
        assertEquals("1:0:0:1::", new IpAddress("1:0:0:1:0:0:0:0").toString());
        assertEquals("::1", new IpAddress("::1").toString());
        // A single zero group stays as "0" and is not turned into "::".
        assertEquals("1:2:0:4:5:6:7:8", new IpAddress("1:2:0:4:5:6:7:8").toString());
        // Any IPv6 address sorts after any IPv4 address.
        assertTrue(v6.compareTo(v4) > 0);
        assertEquals(0, new IpAddress("0.0.0.0").compareTo(IpAddress.MIN_ADDRESS));

        Ipv6Address ipv6 = new Ipv6Address("fc00::");
        assertEquals("fc00:0000:0000:0000:0000:0000:0000:0000", ipv6.toIntegrityFormat());
        assertEquals("fc00::", ipv6.toAbbreviationFormat());
        CIDRIpv6 cidr = new CIDRIpv6("1080::8:800:200C:417A/104");
        assertEquals(104, cidr.getPrefixLength());
        assertEquals("1080::8:800:200c:417a/104", cidr.toAbbreviationFormat());
        assertTrue(new HashSet<>(List.of(cidr)).contains(new CIDRIpv6("1080::8:800:200C:417A/104")));

        MacAddress mac = new MacAddress("00-1a-2b-3c-4d-5e");
        assertEquals("00:1A:2B:3C:4D:5E", mac.toString());
        assertEquals(mac, new MacAddress("00:1A:2B:3C:4D:5E"));

        // Each case fails a different rule: too few parts, an octet over 255, a negative octet,
        // two "::", seven groups, a group over four digits, a non-hex digit, or a host name.
        for (String bad : new String[] { "1.2.3", "1.2.3.256", "1.2.3.-4", "1::2::3", "1:2:3:4:5:6:7",
                "12345::", "g::1", "host.example" }) {
            assertThrows(IllegalArgumentException.class, () -> new IpAddress(bad), bad);
        }
        assertThrows(IllegalArgumentException.class, () -> new Ipv6Address("10.0.0.1"));
        assertThrows(IllegalArgumentException.class, () -> new CIDRIpv6("fc00::/129"));
        assertThrows(IllegalArgumentException.class, () -> new MacAddress("00:1A:2B:3C:4D"));
        assertThrows(IllegalArgumentException.class, () -> new MacAddress("00:1A:2B:3C:4D:5G"));
    }
}
