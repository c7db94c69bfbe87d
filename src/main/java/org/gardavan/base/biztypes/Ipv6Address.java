/*
 * An IpAddress that accepts only the 16-byte IPv6 form and can print all eight groups at full
 * width.
 */
package org.gardavan.base.biztypes;

/**
 * 
 * IPv6地址
 * 
 */
public class Ipv6Address extends IpAddress {

	private static final long serialVersionUID = 1L;

	/**
	 * 构造方法
	 * 
	 * @param address
	 *            IPv6地址(例如: 1080::8:800:200C:417A)
	 * @throw IllegalArgumentException
	 */
	public Ipv6Address(String address) {
		super(address);
		// The parent also accepts dotted IPv4, which parses to 4 bytes and is rejected here.
		if (toBytes().length != 16) {
			throw invalid(address);
		}
	}

	/**
	 * 返回完整的格式字符串(例如: fc00:0000:0000:0000:0000:0000:0000:0000)
	 * 
	 * @return
	 */
	public String toIntegrityFormat() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 8; i++) {
			if (i != 0) {
				sb.append(':');
			}
			// Lowercase and zero-padded to four digits, so "::1" ends in 0000:0001.
			sb.append(String.format("%04x", group(i)));
		}
		return sb.toString();
	}
}
