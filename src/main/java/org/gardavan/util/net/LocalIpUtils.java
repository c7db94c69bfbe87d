/*
 * Collects the addresses bound to this host's network interfaces, from every interface or from one
 * named interface. Results can be narrowed to IPv4 or IPv6 only, and to those whose textual form
 * fully matches a regex. Each public method snapshots the interfaces into a list, flattens their
 * addresses in interface order, and then filters. The regex overloads filter that freshly built
 * list in place. Socket errors surface as DydkRuntimeException, and a null interface enumeration
 * yields null rather than an empty list.
 */
package org.gardavan.util.net;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.Validate;
import org.gardavan.base.exceptions.DydkRuntimeException;

/**
 * 本地IP
 */
public abstract class LocalIpUtils {

    public static List<InetAddress> getAllIpAddresses() {
        return getIpAddresses(getNetworkInterfaces());
    }

    /**
     * Copies the enumeration into a list so it can be walked more than once; returns null when the
     * platform reports no interfaces, and wraps a SocketException with its message.
     */
    protected static List<NetworkInterface> getNetworkInterfaces() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface
                    .getNetworkInterfaces();
            if (interfaces == null)
                return null;

            List<NetworkInterface> ifs = new LinkedList<NetworkInterface>();
            while (interfaces.hasMoreElements()) {
                ifs.add(interfaces.nextElement());
            }
            return ifs;
        } catch (SocketException e) {
            throw new DydkRuntimeException(e.getMessage(), e);
        }
    }

    /**
     * Flattens every address of every interface, in the order the interfaces and their
     * enumerations give them; a null interface list passes through as null, an empty one gives an
     * empty list.
     */
    protected static List<InetAddress> getIpAddresses(
            List<NetworkInterface> interfaces) {
        List<InetAddress> ipAddresses = new LinkedList<InetAddress>();
        if (interfaces == null)
            return null;

        for (NetworkInterface ni : interfaces) {
            Enumeration<InetAddress> addresses = ni.getInetAddresses();
            while (addresses.hasMoreElements()) {
                ipAddresses.add(addresses.nextElement());
            }
        }
        return ipAddresses;
    }

    public static List<Inet4Address> getAllIpv4Addresses() {
        return getIpv4Addresses(getNetworkInterfaces());
    }

    /**
     * Same walk as getIpAddresses, keeping only Inet4Address instances and casting them so the
     * result is typed.
     */
    protected static List<Inet4Address> getIpv4Addresses(
            List<NetworkInterface> interfaces) {
        List<Inet4Address> ipAddresses = new LinkedList<Inet4Address>();
        if (interfaces == null)
            return null;

        for (NetworkInterface ni : interfaces) {
            Enumeration<InetAddress> addresses = ni.getInetAddresses();
            while (addresses.hasMoreElements()) {
                InetAddress address = addresses.nextElement();
                if (address instanceof Inet4Address)
                    ipAddresses.add((Inet4Address) address);
            }
        }
        return ipAddresses;
    }

    public static List<Inet6Address> getAllIpv6Addresses() {
        return getIpv6Addresses(getNetworkInterfaces());
    }

    /**
     * IPv6 counterpart, keeping only Inet6Address instances.
     */
    protected static List<Inet6Address> getIpv6Addresses(
            List<NetworkInterface> interfaces) {
        List<Inet6Address> ipAddresses = new LinkedList<Inet6Address>();
        if (interfaces == null)
            return null;

        for (NetworkInterface ni : interfaces) {
            Enumeration<InetAddress> addresses = ni.getInetAddresses();
            while (addresses.hasMoreElements()) {
                InetAddress address = addresses.nextElement();
                if (address instanceof Inet6Address)
                    ipAddresses.add((Inet6Address) address);
            }
        }
        return ipAddresses;
    }

    public static List<InetAddress> getIpAddressesByNIName(
            String networkInterfaceName) {
        return getIpAddresses(getNetworkInterfaces(networkInterfaceName));
    }

    /**
     * Validate rejects a null or empty name before the lookup; an unknown name gives an empty
     * list, so the lookups built on this return an empty list rather than null.
     */
    protected static List<NetworkInterface> getNetworkInterfaces(String name) {
        Validate.notEmpty(name, "name is empty!");

        try {
            NetworkInterface ni = NetworkInterface.getByName(name);
            List<NetworkInterface> interfaces = new LinkedList<NetworkInterface>();
            // 找不到指定名称的网卡时返回空列表
            if (ni != null)
                interfaces.add(ni);
            return interfaces;
        } catch (SocketException e) {
            throw new DydkRuntimeException(e.getMessage(), e);

        }
    }

    public static List<Inet4Address> getIpv4AddressesByNIName(
            String networkInterfaceName) {
        return getIpv4Addresses(getNetworkInterfaces(networkInterfaceName));
    }

    public static List<Inet6Address> getIpv6AddressesByNIName(
            String networkInterfaceName) {
        return getIpv6Addresses(getNetworkInterfaces(networkInterfaceName));
    }

    public static List<InetAddress> getIpAddresses(String regex) {
        List<InetAddress> addresses = getAllIpAddresses();
        return matchIpAddresses(addresses, regex);
    }

    protected static List matchIpAddresses(List ipaddresses, String regex) {
        Validate.notEmpty(regex, "regex is empty!");

        Pattern pattern = Pattern.compile(regex);
        Iterator it = ipaddresses.iterator();
        while (it.hasNext()) {
            // Each entry is cast to InetAddress, so the raw list must hold only addresses.
            String data = ((InetAddress) it.next()).getHostAddress();
            Matcher matcher = pattern.matcher(data);
            if (!matcher.matches())
                it.remove();
        }
        return ipaddresses;
    }

    public static List<Inet4Address> getIpv4Addresses(String regex) {
        List<Inet4Address> addresses = getAllIpv4Addresses();
        return matchIpAddresses(addresses, regex);
    }

    public static List<Inet6Address> getIpv6Addresses(String regex) {
        List<Inet6Address> addresses = getAllIpv6Addresses();
        return matchIpAddresses(addresses, regex);
    }

    /**
     * Matching runs on the named interface's addresses only, so an unknown name gives an empty
     * list whatever the regex.
     */
    public static List<InetAddress> getIpAddressesByNIName(String name,
            String regex) {
        List<InetAddress> addresses = getIpAddressesByNIName(name);
        return matchIpAddresses(addresses, regex);
    }

    public static List<Inet4Address> getIpv4AddressesByNIName(String name,
            String regex) {
        List<Inet4Address> addresses = getIpv4AddressesByNIName(name);
        return matchIpAddresses(addresses, regex);
    }

    public static List<Inet6Address> getIpv6AddressesByNIName(String name,
            String regex) {
        List<Inet6Address> addresses = getIpv6AddressesByNIName(name);
        return matchIpAddresses(addresses, regex);
    }
}
