/*
 * Tests range types that answer whether an IP address or a date falls inside them. An IpRangeList
 * parses a list of entries, each a dash range, a CIDR mask or a single address. Membership holds
 * if any entry matches. Entries can be added and removed later. Masks are checked for address
 * family as well as leading bits. Time ranges are inclusive intervals or cron expressions matched
 * to the second.
 */
package org.gardavan.base.biztypes.range;

import static org.junit.jupiter.api.Assertions.*;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.gardavan.base.biztypes.IpAddress;
import org.junit.jupiter.api.Test;

class RangesTest {

    private static IpAddress ip(String text) {
        return new IpAddress(text);
    }

    @Test
    void ipRangeListOverTheThreeKinds() {
        // Both ";" and "," separate entries, and spaces around them are allowed.
        IpRangeList list = new IpRangeList("192.168.0.10-192.168.0.20; 10.0.0.0/8; fc00::1, 172.16.0.5");
        // The dash range includes its upper end, so .20 matches and .21 does not.
        assertTrue(list.inRange(ip("192.168.0.20")));
        assertFalse(list.inRange(ip("192.168.0.21")));
        assertTrue(list.inRange(ip("10.200.3.4")));
        assertFalse(list.inRange(ip("11.0.0.1")));
        assertTrue(list.inRange(ip("fc00:0::1")));
        assertTrue(list.inRange(ip("172.16.0.5")));
        // A null address is never in range, even when the list has entries.
        assertFalse(list.inRange(null));

        IpAddressRangable extra = new IpAddressRange(ip("11.0.0.0"), ip("11.0.0.9"));
        list.addIpAddressRange(extra);
        assertTrue(list.inRange(ip("11.0.0.1")));
        // Removal works with a separately parsed range, so ranges compare by value.
        assertTrue(list.removeIpAddressRange(new IpAddressRange("11.0.0.0-11.0.0.9")));
        assertFalse(list.inRange(ip("11.0.0.1")));
        // A list with no entries accepts every address.
        assertTrue(new IpRangeList().inRange(ip("1.1.1.1")));

        assertThrows(IllegalArgumentException.class, () -> new IpRangeList(""));
        // An entry with two dashes has no single start and end, so parsing fails.
        assertThrows(IllegalArgumentException.class, () -> new IpRangeList("1.2.3.4-5.6.7.8-9.9.9.9"));
    }

    @Test
    void masksMatchTheirLeadingBits() {
        assertTrue(new IpMaskRange("0.0.0.0/0").inRange(ip("10.1.2.3")));
        assertTrue(new IpMaskRange("10.16.0.0/12").inRange(ip("10.31.255.255")));
        assertFalse(new IpMaskRange("10.16.0.0/12").inRange(ip("10.32.0.0")));
        assertTrue(new IpMaskRange("128.0.0.0/1").inRange(ip("200.1.1.1")));
        assertFalse(new IpMaskRange("128.0.0.0/1").inRange(ip("127.1.1.1")));
        // fc00 and fdff differ only after the first 7 bits, so both fall under fc00::/7.
        assertTrue(new IpMaskRange(ip("fc00::"), 7).inRange(ip("fdff::1")));
        assertTrue(new IpMaskRange(ip("fc00::1"), 128).inRange(ip("fc00::1")));
        assertFalse(new IpMaskRange(ip("fc00::1"), 128).inRange(ip("fc00::2")));
        assertFalse(new IpMaskRange("2001:db8::/32").inRange(ip("32.1.13.184")));
        assertFalse(new IpMaskRange("10.0.0.0/8").inRange(ip("a00::1")));
        IpRangeList mixed = new IpRangeList("10.0.0.0/8; 2001:db8::/48");
        assertFalse(mixed.inRange(ip("32.1.13.184")));
        assertTrue(mixed.inRange(ip("10.1.1.1")));
        assertTrue(mixed.inRange(ip("2001:db8:0:1::1")));
        assertThrows(IllegalArgumentException.class, () -> new IpMaskRange(ip("fc00::"), 129));
        assertThrows(IllegalArgumentException.class, () -> new IpMaskRange("10.0.0.0"));
        assertThrows(IllegalArgumentException.class, () -> new IpMaskRange("fc00::/129"));
        assertThrows(IllegalArgumentException.class, () -> new IpMaskRange("10.0.0.0/-1"));
    }

    @Test
    void wholeRangeMatchesEveryAddress() {
        IpAddressRange all = new IpAddressRange();
        assertTrue(all.inRange(ip("0.0.0.0")));
        assertTrue(all.inRange(ip("255.255.255.255")));
        assertTrue(all.inRange(ip("ffff:ffff:ffff:ffff:ffff:ffff:ffff:ffff")));
        // A range whose start is above its end matches nothing.
        assertFalse(new IpAddressRange("10.0.0.9-10.0.0.1").inRange(ip("10.0.0.5")));
        assertTrue(new IpCollectionRange().getIpCollection().isEmpty());
    }

    @Test
    void timeRanges() throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        TimeRange range = new TimeRange(format.parse("2020-01-01 00:00:00.000"),
                format.parse("2020-01-31 00:00:00.000"));
        // The end date itself counts as inside the range.
        assertTrue(range.inRange(format.parse("2020-01-31 00:00:00.000")));
        assertFalse(range.inRange(format.parse("2020-02-01 00:00:00.000")));
        // The default range does not include an instant before the epoch.
        assertFalse(new TimeRange().inRange(new Date(-1)));
        // toString prints to the second and leaves out the milliseconds.
        assertEquals("[2020-01-01 00:00:00,2020-01-31 00:00:00]", range.toString());

        CronTimeRange cron = new CronTimeRange("0 0 10 * * ?");
        assertTrue(cron.inRange(format.parse("2020-01-01 10:00:00.000")));
        // The cron fires at 10:00:00, and any instant within that second, here .900 ms, matches.
        assertTrue(cron.inRange(format.parse("2020-01-01 10:00:00.900")));
        assertFalse(cron.inRange(format.parse("2020-01-01 09:59:59.000")));
        // The seventh field pins the year to 2000, so a 2020 date never matches.
        assertFalse(new CronTimeRange("0 0 10 1 1 ? 2000").inRange(format.parse("2020-01-01 10:00:01.000")));
        assertTrue(new CronTimeRange().inRange(new Date()));
        assertThrows(IllegalArgumentException.class, () -> new CronTimeRange("every day"));
    }
}
