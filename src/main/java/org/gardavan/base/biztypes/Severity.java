package org.gardavan.base.biztypes;

/**
 * 
 * 风险程度
 * 
 */
public enum Severity {
	/**
	 * Ordinal 0 is UNKNOWN, so the ordinals of the named levels match the numbers 1 to 5 that
	 * createSeverity maps from.
	 */
	UNKNOWN,
	/** 最低 */
	LOWEST,
	/** 低 */
	LOW,
	/** 中 */
	MEDIUM,
	/** 高 */
	HIGH,
	/** 最高 */
	HIGHEST
}
