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
	 * Used as the prefix before ':' in typed strings; each code names the BizType that
	 * createInstance(String, String) creates.
	 */
	I(BizType.Integer), L(BizType.Long), D(BizType.Double), B(BizType.Boolean), S(BizType.String),
	DT(BizType.Datetime), TS(BizType.Datetime), DU(BizType.Duration), ST(BizType.Set),
	MP(BizType.Map), IP(BizType.Ip), MC(BizType.Mac), SV(BizType.Severity), EX(BizType.Extend);

	private final BizType bizType;

	BizSimpleType(BizType bizType) {
		this.bizType = bizType;
	}

	public BizType getBizType() {
		return bizType;
	}
}
