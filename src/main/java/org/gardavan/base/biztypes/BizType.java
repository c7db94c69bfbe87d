package org.gardavan.base.biztypes;

/** 业务类型 */
public enum BizType {
	/** 字节 */
	Byte,
	/** short */
	Short,
	/** int */
	Integer,
	/** long */
	Long,
	/** 日期类型 */
	Datetime,
	/** double */
	Double,
	/** boolean */
	Boolean,
	/** 字符串 */
	String,
	/** 字符 */
	Char,
	/** 二进制 */
	Binary,
	/** 枚举 */
	Enum,
	/** object数组类型 */
	Array,
	/** 持续时间 */
	Duration,
	/** Set类型 */
	Set,
	/** Map类型 */
	Map,
	/** IP地址 */
	Ip,
	/** Mac地址 */
	Mac,
	/** 风险程度, 为枚举类型(Lowest=1,Low=2,Medium=3,High=4,Highest=5,其它为Unknown) */
	Severity,
	/** 文件对象 */
	File,
	/** 可序列化对象 */
	Serializable,
	/** 扩展, 由特定业务定制而成的业务类型 */
	Extend
}
