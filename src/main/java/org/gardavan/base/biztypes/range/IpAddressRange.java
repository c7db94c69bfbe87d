/*
 * Describes an inclusive range of IP addresses between a begin and an end address, built from two
 * addresses or parsed from a "begin-end" string. inRange checks a candidate against both bounds
 * with IpAddress.compareTo. equals and hashCode are both built from the two bounds.
 */
package org.gardavan.base.biztypes.range;

import java.io.Serializable;

import org.apache.commons.lang3.Validate;
import org.gardavan.base.biztypes.IpAddress;

/**
 * IP地址范围
 * 
 * 
 */
public class IpAddressRange implements IpAddressRangable, Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 范围连接符
     */
    public static final String RANGE_CONNECTOR = "-";

    /**
     * Together with the end default, this gives the no-argument constructor a range from
     * MIN_ADDRESS to MAX_ADDRESS.
     */
    private IpAddress beginIpAddress = IpAddress.MIN_ADDRESS;

    private IpAddress endIpAddress = IpAddress.MAX_ADDRESS;

    /**
     * 构造函数
     * 
     * @param beginIpAddress
     *            开始IP地址
     * @param endIpAddress
     *            结束IP地址
     */
    public IpAddressRange(IpAddress beginIpAddress, IpAddress endIpAddress) {
	Validate.notNull(beginIpAddress, "beginIpAddress is null!");
	Validate.notNull(endIpAddress, "endIpAddress is null!");

	this.beginIpAddress = beginIpAddress;
	this.endIpAddress = endIpAddress;
    }

    /**
     * 构造函数
     * 
     * @param ipAddressRange
     *            IP范围
     */
    public IpAddressRange(String ipAddressRange) {
	Validate.notEmpty(ipAddressRange, "ipAddressRange is empty!");

	String[] segs = ipAddressRange.split(RANGE_CONNECTOR);
	if (segs.length != 2)
	    throw new IllegalArgumentException(
		    "The ip range format should be 'ip-ip'!");

	this.beginIpAddress = new IpAddress(segs[0].trim());
	this.endIpAddress = new IpAddress(segs[1].trim());
    }

    /**
     * 构造函数
     */
    public IpAddressRange() {

    }

    @Override
    public boolean inRange(IpAddress ipAddress) {
	// Both bounds are inclusive: an address equal to begin or end is in range.
	if (ipAddress.compareTo(beginIpAddress) < 0)
	    return false;

	if (ipAddress.compareTo(endIpAddress) > 0)
	    return false;

	return true;
    }

    /**
     * 获取开始IP地址
     * 
     * @return 开始IP地址
     */
    public IpAddress getBeginIpAddress() {
	return beginIpAddress;
    }

    /**
     * 设置开始IP地址
     * 
     * @param beginIpAddress
     *            开始IP地址
     */
    public void setBeginIpAddress(IpAddress beginIpAddress) {
	Validate.notNull(beginIpAddress, "beginIpAddress is null!");

	this.beginIpAddress = beginIpAddress;
    }

    /**
     * 获取结束IP地址
     * 
     * @return 结束IP地址
     */
    public IpAddress getEndIpAddress() {
	return endIpAddress;
    }

    /**
     * 设置结束IP地址
     * 
     * @param endIpAddress
     *            结束IP地址
     */
    public void setEndIpAddress(IpAddress endIpAddress) {
	Validate.notNull(endIpAddress, "endIpAddress is null!");

	this.endIpAddress = endIpAddress;
    }

    @Override
    public String toString() {
	StringBuffer sb = new StringBuffer();
	sb.append("[");
	// Produces "[begin,end]" with each bound in its abbreviation format.
	if (beginIpAddress != null)
	    sb.append(beginIpAddress.toAbbreviationFormat());

	sb.append(",");
	if (endIpAddress != null)
	    sb.append(endIpAddress.toAbbreviationFormat());

	sb.append("]");
	return sb.toString();
    }

    @Override
    public int hashCode() {
	// The sum ignores order, so a range and its reverse share a hash, while equals still tells
	// them apart by position.
	return beginIpAddress.hashCode() + endIpAddress.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
	if (!(obj instanceof IpAddressRange))
	    return false;

	IpAddressRange ipAddressRange = (IpAddressRange) obj;
	if (!ipAddressRange.beginIpAddress.equals(this.beginIpAddress))
	    return false;

	return ipAddressRange.endIpAddress.equals(this.endIpAddress);
    }
}
