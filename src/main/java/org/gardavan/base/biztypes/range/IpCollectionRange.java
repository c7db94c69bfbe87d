/*
 * Represents a range as an explicit set of single IP addresses, parsed from a comma-separated
 * string or supplied as a set. Membership is a linear scan using IpAddress.compareTo. equals,
 * hashCode and toString all derive from the set's contents alone.
 */
package org.gardavan.base.biztypes.range;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.Validate;
import org.gardavan.base.biztypes.IpAddress;

/**
 * IP集合范围
 * 
 * 
 */
public class IpCollectionRange implements IpAddressRangable, Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 逗号分隔符
     */
    public static final String COMMA_SEPARATOR = ",";

    private Set<IpAddress> ipCollection = new HashSet<IpAddress>();

    /**
     * 构造函数
     */
    public IpCollectionRange() {

    }

    /**
     * 构造函数
     * 
     * @param ipCollectionRange
     *            IP集合范围
     */
    public IpCollectionRange(String ipCollectionRange) {
	Validate.notEmpty(ipCollectionRange, "ipCollectionRange is empty!");

	String[] ips = ipCollectionRange.split(COMMA_SEPARATOR);
	for (int i = 0; i < ips.length; ++i) {
	    IpAddress ipAddress = new IpAddress(ips[i].trim());
	    ipCollection.add(ipAddress);
	}
    }

    @Override
    public boolean inRange(IpAddress ipAddress) {
	for (IpAddress ip : ipCollection) {
	    // Matches through compareTo == 0 rather than a hash lookup, stopping at the first hit.
	    if (ipAddress.compareTo(ip) == 0)
		return true;
	}

	return false;
    }

    /**
     * 获取IP集合
     * 
     * @return IP集合
     */
    public Set<IpAddress> getIpCollection() {
	// Returns the live set, so changes made through it alter this range.
	return ipCollection;
    }

    /**
     * 设置IP集合
     * 
     * @param ipCollection
     *            IP集合
     */
    public void setIpCollection(Set<IpAddress> ipCollection) {
	// A null argument becomes an empty set, which matches no address. Otherwise the caller's set
	// itself is kept, not a copy.
	if (ipCollection == null)
	    ipCollection = new HashSet<IpAddress>();
	this.ipCollection = ipCollection;
    }

    @Override
    public String toString() {
	StringBuffer sb = new StringBuffer();
	boolean first = true;
	for (IpAddress ipAddress : ipCollection) {
	    if (!first) {
		sb.append(COMMA_SEPARATOR);
	    }
	    sb.append(ipAddress.toAbbreviationFormat());
	    first = false;
	}

	return sb.toString();
    }

    @Override
    public int hashCode() {
	// Summing element hashes makes the result independent of iteration order, consistent with the
	// set comparison in equals.
	int hashCode = 0;
	for (IpAddress ipAddress : ipCollection) {
	    hashCode += ipAddress.hashCode();
	}
	return hashCode;
    }

    @Override
    public boolean equals(Object obj) {
	if (!(obj instanceof IpCollectionRange))
	    return false;

	IpCollectionRange ipCollectionRange = (IpCollectionRange) obj;
	return CollectionUtils.isEqualCollection(ipCollectionRange.ipCollection,
		ipCollection);
    }

}
