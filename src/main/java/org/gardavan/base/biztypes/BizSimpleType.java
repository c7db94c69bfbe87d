package org.gardavan.base.biztypes;

/**
 * 
 * 带类型字符串所用的类型
 * 
 * 带类型字符串的格式为:类型:值
 * 
 */
public enum BizSimpleType {
	/**
	 * Used as the prefix before ':' in typed strings; createInstance(String, String) converts it
	 * to BizType by ordinal position.
	 */
	I, L, D, B, S, DT, TS, DU, ST, MP, IP, MC, SV, EX
}
