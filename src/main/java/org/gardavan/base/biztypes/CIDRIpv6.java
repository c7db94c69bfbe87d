/*
 * Holds an IPv6 address together with a prefix length, parsed from text of the form
 * address/prefix, and compares, orders and prints such pairs. Ipv6Address parses the address part
 * and supplies the full and abbreviated text forms used by the formatters. Equality, hashing and
 * ordering all use both fields, address first.
 */
package org.gardavan.base.biztypes;

import java.io.Serializable;

public class CIDRIpv6 implements Serializable, Comparable<CIDRIpv6> {
	public static final char SLASH_SEPARATOR = '/';

	private static final long serialVersionUID = 1L;

	private Ipv6Address ip;

	/**
	 * Stays 64 when the text has no '/', so "fc00::" and "fc00::/64" give equal objects.
	 */
	private int prefixLength = 64;

	/**
	 * 构造方法
	 * 
	 * @param ipv6CIDR
	 *            CIDR字符串(例如:1080::8:800:200C:417A/104)
	 * @throw IllegalArgumentException
	 */
	public CIDRIpv6(String ipv6CIDR) {
		int index = ipv6CIDR.indexOf(SLASH_SEPARATOR);

		if (index != -1) {
			String ipStr = ipv6CIDR.substring(0, index);
			ip = new Ipv6Address(ipStr);

			String prefixStr = ipv6CIDR.substring(index + 1);
			// A non-numeric prefix throws NumberFormatException from Integer.valueOf, and a number
			// outside 0 to 128 throws IllegalArgumentException.
			prefixLength = Integer.valueOf(prefixStr);
			if (prefixLength < 0 || prefixLength > 128) {
				throw new IllegalArgumentException(String.format(
						"Prefix length of the ipv6 CIDR is %d that's not in [0,128]!",
						prefixLength));
			}
		} else {
			ip = new Ipv6Address(ipv6CIDR);
		}
	}

	/**
	 * @return the ip
	 */
	public Ipv6Address getIp() {
		return ip;
	}

	/**
	 * @return the prefixLength
	 */
	public int getPrefixLength() {
		return prefixLength;
	}

	@Override
	public int hashCode() {
		return ip.hashCode() * 31 + prefixLength;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof CIDRIpv6))
			return false;
		CIDRIpv6 cidrIpv6 = (CIDRIpv6) obj;
		if (!ip.equals(cidrIpv6.ip))
			return false;

		return (prefixLength == cidrIpv6.prefixLength);
	}

	@Override
	public String toString() {
		return String.format("%s/%d", ip.toString(), prefixLength);
	}

	/**
	 * 返回完整的格式字符串(例如: fc00:0000:0000:0000:0000:0000:0000:0000/64)
	 * 
	 * @return
	 */
	public String toIntegrityFormat() {
		return String.format("%s/%d", ip.toIntegrityFormat(), prefixLength);
	}

	/**
	 * 返回缩写格式字符串(例如: fc00::/64)
	 * 
	 * @return
	 */
	public String toAbbreviationFormat() {
		return String.format("%s/%d", ip.toAbbreviationFormat(), prefixLength);
	}

	@Override
	public int compareTo(CIDRIpv6 cidrIpv6) {
		int ret = ip.compareTo(cidrIpv6.ip);
		if (ret != 0)
			return ret;

		// The subtraction cannot overflow, because both lengths lie in 0 to 128.
		return prefixLength - cidrIpv6.prefixLength;
	}

}
