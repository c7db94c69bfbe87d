/*
 * Parses dotted IPv4 or colon-hex IPv6 text into a big-endian byte array of 4 or 16 bytes, and
 * prints it back in its shortest form. The constructor picks the parser by whether the text has a
 * colon. The IPv6 path splits at "::" and fills the gap with zero groups, while printing finds the
 * longest zero run to compress. Equality and hashing use the raw bytes, and ordering uses their
 * unsigned numeric value.
 */
package org.gardavan.base.biztypes;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.Arrays;

import org.apache.commons.lang3.Validate;

/**
 * 
 * IP地址, IPv4为4字节, IPv6为16字节
 * 
 */
public class IpAddress implements Serializable, Comparable<IpAddress> {

	private static final long serialVersionUID = 1L;

	/**
	 * Sixteen zero bytes, the lowest value compareTo can give.
	 */
	public static final IpAddress MIN_ADDRESS = new IpAddress("::");

	public static final IpAddress MAX_ADDRESS = new IpAddress(
			"ffff:ffff:ffff:ffff:ffff:ffff:ffff:ffff");

	/**
	 * Four bytes for IPv4 or sixteen for IPv6, high byte first; toBytes hands out copies only.
	 */
	private final byte[] address;

	/**
	 * 构造方法
	 * 
	 * @param address
	 *            点分十进制的IPv4地址或IPv6地址(例如: 10.0.0.1, fc00::1)
	 * @throw IllegalArgumentException
	 */
	public IpAddress(String address) {
		Validate.notEmpty(address, "address is empty!");
		if (address.indexOf(':') == -1) {
			this.address = parseIpv4(address);
		} else {
			this.address = parseIpv6(address);
		}
	}

	protected static byte[] parseIpv4(String text) {
		// The limit -1 keeps empty trailing parts, so "1.2.3." yields four parts and fails on the
		// empty one.
		String[] segs = text.split("\\.", -1);
		if (segs.length != 4) {
			throw invalid(text);
		}
		byte[] bytes = new byte[4];
		for (int i = 0; i < segs.length; i++) {
			// At most three digits, so parseInt cannot overflow; "010" is read as 10.
			if (!segs[i].matches("\\d{1,3}")) {
				throw invalid(text);
			}
			int number = Integer.parseInt(segs[i]);
			if (number > 255) {
				throw invalid(text);
			}
			bytes[i] = (byte) number;
		}
		return bytes;
	}

	protected static byte[] parseIpv6(String text) {
		// "::" stands for as many zero groups as are missing, and may appear once.
		String[] halves = text.split("::", -1);
		// "fc00::" splits into "fc00" and "", and "::" into two empty halves; a second "::" gives
		// three halves.
		if (halves.length > 2) {
			throw invalid(text);
		}
		int[] head = parseGroups(halves[0], text);
		int[] tail = halves.length == 2 ? parseGroups(halves[1], text)
				: new int[0];
		int count = head.length + tail.length;
		// Without "::" all eight groups must be written; with it at most seven, so "::" stands for
		// at least one. For "fc00::1", head [fc00] and tail [1] fill groups 0 and 7.
		if (halves.length == 1 ? count != 8 : count > 7) {
			throw invalid(text);
		}
		int[] groups = new int[8];
		System.arraycopy(head, 0, groups, 0, head.length);
		System.arraycopy(tail, 0, groups, groups.length - tail.length, tail.length);
		byte[] bytes = new byte[16];
		for (int i = 0; i < groups.length; i++) {
			bytes[2 * i] = (byte) (groups[i] >> 8);
			bytes[2 * i + 1] = (byte) groups[i];
		}
		return bytes;
	}

	protected static int[] parseGroups(String part, String text) {
		if (part.isEmpty()) {
			return new int[0];
		}
		String[] segs = part.split(":", -1);
		int[] groups = new int[segs.length];
		for (int i = 0; i < segs.length; i++) {
			// One to four hex digits keeps each group within 0..0xffff. A stray colon leaves an
			// empty part, which fails here.
			if (!segs[i].matches("[0-9a-fA-F]{1,4}")) {
				throw invalid(text);
			}
			groups[i] = Integer.parseInt(segs[i], 16);
		}
		return groups;
	}

	/**
	 * Returns rather than throws, so callers write throw invalid(text); Ipv6Address reuses it.
	 */
	protected static IllegalArgumentException invalid(String text) {
		return new IllegalArgumentException(String.format(
				"'%1$s' is not a valid ip address!", text));
	}

	/**
	 * 返回地址字节, 高位在前
	 * 
	 * @return IPv4为4字节, IPv6为16字节
	 */
	public byte[] toBytes() {
		return address.clone();
	}

	/**
	 * IPv6地址的第index个16位组
	 */
	protected int group(int index) {
		// Reads big-endian and masks the signed bytes; meaningful only for the 16-byte form, with
		// index 0 to 7.
		return ((address[2 * index] & 0xff) << 8) | (address[2 * index + 1] & 0xff);
	}

	/**
	 * 返回缩写格式字符串(例如: 10.0.0.1, fc00::)
	 * 
	 * @return
	 */
	public String toAbbreviationFormat() {
		StringBuilder sb = new StringBuilder();
		if (address.length == 4) {
			for (int i = 0; i < address.length; i++) {
				if (i != 0) {
					sb.append('.');
				}
				sb.append(address[i] & 0xff);
			}
			return sb.toString();
		}
		// The longest run of two or more zero groups, the first one on a tie, becomes "::".
		int zeroStart = -1;
		// Starting at 1 with a strict comparison means only runs of two or more qualify, and the
		// first of equal runs wins.
		int zeroLength = 1;
		for (int i = 0; i < 8; i++) {
			int j = i;
			while (j < 8 && group(j) == 0) {
				j++;
			}
			if (j - i > zeroLength) {
				zeroStart = i;
				zeroLength = j - i;
			}
			// Jumps over the run; the loop's i++ then passes the non-zero group that ended it.
			i = j;
		}
		for (int i = 0; i < 8; i++) {
			if (i == zeroStart) {
				sb.append("::");
				// Skips the rest of the run, so fc00 followed by seven zero groups prints as
				// "fc00::", and all zeros as "::".
				i += zeroLength - 1;
				continue;
			}
			if (sb.length() > 0 && sb.charAt(sb.length() - 1) != ':') {
				sb.append(':');
			}
			sb.append(Integer.toHexString(group(i)));
		}
		return sb.toString();
	}

	/**
	 * Orders by unsigned numeric value; an IPv4 address counts as its 32-bit number.
	 */
	@Override
	public int compareTo(IpAddress o) {
		return new BigInteger(1, address).compareTo(new BigInteger(1, o.address));
	}

	@Override
	public boolean equals(Object obj) {
		// An Ipv6Address with the same bytes counts as equal.
		if (!(obj instanceof IpAddress))
			return false;
		return Arrays.equals(address, ((IpAddress) obj).address);
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(address);
	}

	@Override
	public String toString() {
		return toAbbreviationFormat();
	}
}
