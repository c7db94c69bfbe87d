/*
 * Represents a prefix range: a base address plus a mask length in bits, parsed from "ip/mask" or
 * given directly. inRange compares the leading mask bits of a candidate with those of the base
 * address, byte by byte. The constructors and setMask keep the mask between 0 and 128.
 */
package org.gardavan.base.biztypes.range;

import java.io.Serializable;

import org.apache.commons.lang3.Validate;
import org.gardavan.base.biztypes.IpAddress;

/**
 * IP地址掩码范围
 * 
 * 
 */
public class IpMaskRange implements IpAddressRangable, Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 掩码斜杠分隔符
     */
    public static final String SLASH_SEPARATOR = "/";

    /**
     * 最小掩码
     */
    public static final int MIN_MASK = 0;

    /**
     * 最大掩码
     */
    public static final int MAX_MASK = 8 * 16;

    private IpAddress ipAddress = IpAddress.MIN_ADDRESS;

    private int mask = MIN_MASK;

    /**
     * 构造函数
     */
    public IpMaskRange() {

    }

    /**
     * 构造函数
     * 
     * @param ipAddress
     *            IP地址
     * @param mask
     *            掩码
     */
    public IpMaskRange(IpAddress ipAddress, int mask) {
	Validate.notNull(ipAddress, "ipAddress is null!");
	Validate.isTrue(mask >= MIN_MASK && mask <= MAX_MASK,
		"mask less than 0 or bigger than 128");

	this.ipAddress = ipAddress;
	this.mask = mask;
    }

    /**
     * 构造函数
     * 
     * @param ipMaskRange
     *            IP地址掩码范围
     */
    public IpMaskRange(String ipMaskRange) {
	Validate.notEmpty(ipMaskRange, "ipMaskRange is empty!");
	String[] segs = ipMaskRange.split(SLASH_SEPARATOR);
	if (segs.length != 2)
	    throw new IllegalArgumentException(
		    "The ip range format should be 'ip/mask'!");

	this.ipAddress = new IpAddress(segs[0].trim());
	// Integer.valueOf throws NumberFormatException for a non-numeric part, and setMask then checks
	// the range.
	setMask(Integer.valueOf(segs[1].trim()));

    }

    @Override
    public boolean inRange(IpAddress ipAddress) {
	// Mask 0 covers no bits, so the loop below is skipped and every address of the family
	// matches.

	byte[] src = ipAddress.toBytes();
	byte[] dst = this.ipAddress.toBytes();
	// An address of the other family is not in the range.
	if (src.length != dst.length)
	    return false;

	// 逐字节比较掩码覆盖的位，最后一个字节只比较剩余的高位
	int maskOffset = mask;
	int i = 0;
	while (maskOffset > 0) {
	    // More than 8 mask bits left means this whole byte is covered and must match exactly.
	    if (maskOffset > 8) {
		if (src[i] - dst[i] != 0)
		    return false;
	    } else {
		// Example: mask 20 on a 4-byte address compares bytes 0 and 1 fully, at offsets 20 and 12.
		// At offset 4 it shifts by 4, so only the top four bits of byte 2 count, and the offset
		// drops to -4, ending the loop.
		int shift = 8 - maskOffset;
		// The byte is sign-extended to int before the shift, but both sides get the same
		// treatment, so the results agree exactly when the top maskOffset bits agree.
		byte s = (byte) (src[i] >> shift);
		byte d = (byte) (dst[i] >> shift);

		if (s - d != 0)
		    return false;
	    }

	    maskOffset -= 8;
	    ++i;

	}

	return true;
    }

    /**
     * 获取IP地址
     * 
     * @return IP地址
     */
    public IpAddress getIpAddress() {
	return ipAddress;
    }

    /**
     * 设置IP地址
     * 
     * @param ipAddress
     *            IP地址
     */
    public void setIpAddress(IpAddress ipAddress) {
	this.ipAddress = ipAddress;
    }

    /**
     * 获取掩码
     * 
     * @return 掩码
     */
    public int getMask() {
	return mask;
    }

    /**
     * 设置掩码
     * 
     * @param mask
     *            掩码
     */
    public void setMask(int mask) {
	Validate.isTrue(mask >= MIN_MASK && mask <= MAX_MASK,
		"mask less than 0 or bigger than 128");

	this.mask = mask;
    }

    @Override
    public String toString() {
	if (ipAddress == null)
	    return "";

	StringBuffer sb = new StringBuffer();
	sb.append(ipAddress.toAbbreviationFormat());
	sb.append(SLASH_SEPARATOR);
	sb.append(mask);

	return sb.toString();
    }

    @Override
    public int hashCode() {
	// Leaves out the mask, so ranges differing only in mask share a hash; equals still separates
	// them.
	return ipAddress.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
	if (!(obj instanceof IpMaskRange))
	    return false;

	IpMaskRange ipMaskRange = (IpMaskRange) obj;
	if (!ipMaskRange.ipAddress.equals(this.ipAddress))
	    return false;

	return ipMaskRange.mask == mask;
    }
}
