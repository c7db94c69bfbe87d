/*
 * Holds a six-byte MAC address parsed from hex pairs joined by colons or dashes. It prints the
 * address colon-separated in uppercase, and equality and hashing use the bytes.
 */
package org.gardavan.base.biztypes;

import java.io.Serializable;
import java.util.Arrays;

import org.apache.commons.lang3.Validate;

/**
 * 
 * Mac地址
 * 
 */
public class MacAddress implements Serializable {

	private static final long serialVersionUID = 1L;

	private final byte[] address = new byte[6];

	/**
	 * 构造方法
	 * 
	 * @param address
	 *            Mac地址(例如: 00:1A:2B:3C:4D:5E 或 00-1A-2B-3C-4D-5E)
	 * @throw IllegalArgumentException
	 */
	public MacAddress(String address) {
		Validate.notEmpty(address, "address is empty!");
		// Each separator is matched on its own, so mixed forms such as 00:1A-2B:3C-4D:5E also
		// pass.
		if (!address.matches("[0-9a-fA-F]{2}([:-][0-9a-fA-F]{2}){5}")) {
			throw new IllegalArgumentException(String.format(
					"'%1$s' is not a valid mac address!", address));
		}
		// The pattern guarantees exactly six parts, matching the array.
		String[] segs = address.split("[:-]");
		for (int i = 0; i < segs.length; i++) {
			this.address[i] = (byte) Integer.parseInt(segs[i], 16);
		}
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof MacAddress))
			return false;
		return Arrays.equals(address, ((MacAddress) obj).address);
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(address);
	}

	/**
	 * 冒号分隔的格式(例如: 00:1A:2B:3C:4D:5E)
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < address.length; i++) {
			if (i != 0) {
				sb.append(':');
			}
			// Masks the signed byte so 0xAB prints as AB; "00-1a-2b-3c-4d-5e" therefore prints as
			// 00:1A:2B:3C:4D:5E.
			sb.append(String.format("%02X", address[i] & 0xff));
		}
		return sb.toString();
	}
}
