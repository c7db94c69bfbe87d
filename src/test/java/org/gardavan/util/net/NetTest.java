/*
 * Checks LocalIpUtils against the loopback interface found through InetAddress. It also checks
 * ResourceUriUtils, which joins, splits and takes parents and names of slash-separated URIs.
 * Address lookups accept patterns such as "127\\..*" matched against the address text, and an
 * empty name or pattern is rejected.
 */
package org.gardavan.util.net;

import static org.junit.jupiter.api.Assertions.*;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

class NetTest {

    @Test
    void readsTheLoopbackInterface() throws Exception {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        // The interface name is looked up at run time because it differs between platforms.
        String name = NetworkInterface.getByInetAddress(loopback).getName();
        assertTrue(LocalIpUtils.getAllIpAddresses().contains(loopback));
        assertTrue(LocalIpUtils.getIpAddressesByNIName(name).contains(loopback));
        assertTrue(LocalIpUtils.getIpv4AddressesByNIName(name).contains(loopback));
        // The IPv4 list holds only 4-byte addresses and the IPv6 list only 16-byte ones.
        assertTrue(LocalIpUtils.getAllIpv4Addresses().stream().allMatch(a -> a.getAddress().length == 4));
        assertTrue(LocalIpUtils.getAllIpv6Addresses().stream().allMatch(a -> a.getAddress().length == 16));
        // This pattern leaves exactly the loopback address on its interface.
        assertEquals(Arrays.asList(loopback), LocalIpUtils.getIpv4AddressesByNIName(name, "127\\.0\\.0\\.1"));
        assertTrue(LocalIpUtils.getIpv4Addresses("127\\..*").contains(loopback));
        assertTrue(LocalIpUtils.getIpAddresses("no match").isEmpty());
        // An unknown interface name gives an empty list, while an empty name throws.
        assertTrue(LocalIpUtils.getIpAddressesByNIName("no-such-nic0").isEmpty());
        assertThrows(IllegalArgumentException.class, () -> LocalIpUtils.getIpAddressesByNIName(""));
        assertThrows(IllegalArgumentException.class, () -> LocalIpUtils.getIpv6Addresses(""));
    }

    @Test
    void uriPaths() {
        // Parts are joined with exactly one slash between them and one in front, whatever slashes
        // they already carry. A null first part is skipped.
        assertEquals("/a/b", ResourceUriUtils.make("a", "/b"));
        assertEquals("/a/b", ResourceUriUtils.make("/a/", "b"));
        assertEquals("/b", ResourceUriUtils.make(null, "b"));
        assertEquals("/a/b", ResourceUriUtils.make(new String[] { "a", "b" }));
        // An empty list gives the root "/".
        assertEquals("/", ResourceUriUtils.make(Arrays.asList()));
        // A trailing slash is ignored, and "/" splits into a single empty segment.
        assertArrayEquals(new String[] { "a", "b" }, ResourceUriUtils.split("/a/b/"));
        assertArrayEquals(new String[] { "" }, ResourceUriUtils.split("/"));
        // The parent keeps its trailing slash, and the parent of the root is the root.
        assertEquals("/a/", ResourceUriUtils.getParentUri("/a/b"));
        assertEquals("/a/", ResourceUriUtils.getParentUri("/a/b/"));
        assertEquals("/", ResourceUriUtils.getParentUri("/a"));
        assertEquals("/", ResourceUriUtils.getParentUri("/"));
        assertEquals("b", ResourceUriUtils.getName("/a/b"));
        assertEquals("b", ResourceUriUtils.getName("/a/b/"));
        // The name of the root is the empty string.
        assertEquals("", ResourceUriUtils.getName("/"));
        // A URI must start with "/". Empty segments, from "//" or an empty part, are rejected.
        assertThrows(IllegalArgumentException.class, () -> ResourceUriUtils.validateUri("a/b"));
        assertThrows(IllegalArgumentException.class, () -> ResourceUriUtils.split("/a//b"));
        assertThrows(IllegalArgumentException.class, () -> ResourceUriUtils.make("/a", ""));
    }
}
