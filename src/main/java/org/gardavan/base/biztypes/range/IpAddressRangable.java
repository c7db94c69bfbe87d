package org.gardavan.base.biztypes.range;

import org.gardavan.base.biztypes.IpAddress;

/**
 * IP地址是否在范围中
 * 
 * 
 */
public interface IpAddressRangable {
    /**
     * IP地址是否在范围中
     * 
     * @param ipAddress
     *            IP地址
     * @return IP地址在范围中返回true
     */
    boolean inRange(IpAddress ipAddress);
}
