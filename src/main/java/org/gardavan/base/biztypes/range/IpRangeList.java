/*
 * Combines several IP ranges into one, and an address matches if any member range matches. The
 * string constructor splits a spec on ";" and picks a range type for each segment by the
 * characters it contains. Members can also be added or removed afterwards.
 */
package org.gardavan.base.biztypes.range;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang3.Validate;
import org.gardavan.base.biztypes.IpAddress;

/**
 * IP地址范围列表
 *
 * 
 */
public class IpRangeList implements IpAddressRangable, Serializable {

    /**
     * 分号分隔符
     */
    public static final String SEMICOLON_SEPARATOR = ";";

    protected List<IpAddressRangable> ipRanges = new LinkedList<IpAddressRangable>();

    /**
     * 构造函数
     */
    public IpRangeList() {
    }

    /**
     * 构造函数
     *
     * @param ipRanges IP地址范围字符串
     */
    public IpRangeList(String ipRanges) {
        Validate.notEmpty(ipRanges, "ipRanges is empty!");

        String[] segs = ipRanges.split(SEMICOLON_SEPARATOR);
        for (int i = 0; i < segs.length; ++i) {
            segs[i] = segs[i].trim();

            if (segs[i].indexOf(IpAddressRange.RANGE_CONNECTOR) != -1) {
                this.ipRanges.add(new IpAddressRange(segs[i]));
            } else if (segs[i].indexOf(IpMaskRange.SLASH_SEPARATOR) != -1) {
                this.ipRanges.add(new IpMaskRange(segs[i]));
            } else {
                this.ipRanges.add(new IpCollectionRange(segs[i]));
            }
        }
    }

    @Override
    public boolean inRange(IpAddress ipAddress) {
        if (ipAddress == null)
            return false;

        // An empty list accepts every non-null address.
        if (ipRanges.size() == 0)
            return true;

        for (IpAddressRangable ipAddressRangable : ipRanges) {
            if (ipAddressRangable.inRange(ipAddress))
                return true;
        }

        return false;
    }

    /**
     * 添加IP地址范围
     *
     * @param ipAddressRangable IP地址范围
     */
    public void addIpAddressRange(IpAddressRangable ipAddressRangable) {
        ipRanges.add(ipAddressRangable);
    }

    /**
     * 移除IP地址范围
     *
     * @param ipAddressRangable IP地址范围
     * @return 移除成功返回true，失败返回false
     */
    public boolean removeIpAddressRange(IpAddressRangable ipAddressRangable) {
        // Removal finds the member through its equals, so an equal range built separately removes
        // it.
        return ipRanges.remove(ipAddressRangable);
    }
}
