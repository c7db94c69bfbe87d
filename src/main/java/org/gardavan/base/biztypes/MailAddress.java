/*
 * Parses a mail address in plain form name@domain or extended form alias<name@domain> into three
 * fields, and writes it back in either form. The constructor trims the input and picks the parser
 * by whether a '<' is present. Equality, hashing and ordering use only name and domain, so two
 * addresses that differ only in alias are equal.
 */
package org.gardavan.base.biztypes;

import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.Validate;

/**
 * 
 * 邮件地址
 * 
 */
public class MailAddress implements Serializable, Comparable<Object> {

	private static final long serialVersionUID = 1L;

	public static final char MAIL_SEPARATOR = '@';

	public static final char LEFT_ANGLE_BRACKET = '<';

	public static final char RIGHT_ANGLE_BRACKET = '>';

	public static final String EXT_MAIL_ADDRESS_PATTERN = "^(.*)<([^@]+)@([^>]+)>.*";

	private String name;
	private String alias;
	private String domain;

	/**
	 * 构造方法
	 */
	public MailAddress() {

	}

	/**
	 * 构造方法
	 * 
	 * <pre>
	 * 邮件地址格式为:
	 * '姓名或姓名代号(或随意写上的一段文字)'+'<'+邮件名称(即@符号前面部分)+'@'+邮件域名(即@符号后部分)+'>'
	 * 或者是邮件名称(即@符号前面部分)+'@'+邮件域名(即@符号后部分)
	 * </pre>
	 * 
	 * @param mailAddress
	 */
	public MailAddress(String mailAddress) {
		Validate.notEmpty(mailAddress, "mailAddress is empty!");
		mailAddress = mailAddress.trim();
		int index = mailAddress.indexOf(LEFT_ANGLE_BRACKET);
		if (index == -1) {
			parseMailAddress(mailAddress);
		} else {
			parseExtMailAddress(mailAddress);
		}
	}

	/**
	 * 解析邮件地址
	 * 
	 * @param mailAddress
	 */
	protected void parseMailAddress(String mailAddress) {
		int index = mailAddress.indexOf(MAIL_SEPARATOR);
		if (index == -1) {
			throw new IllegalArgumentException(String.format(
					"'%1$s' is invalid!", mailAddress));
		} else {
			// Splits at the first '@', so a@b@c gives name a and domain b@c; the plain form has no
			// alias, so alias copies name.
			name = mailAddress.substring(0, index);
			alias = name;
			domain = mailAddress.substring(index + 1);
		}
	}

	/**
	 * 解析扩展邮件地址
	 * 
	 * @param mailAddress
	 */
	protected void parseExtMailAddress(String mailAddress) {
		Pattern pattern = Pattern.compile(EXT_MAIL_ADDRESS_PATTERN);
		Matcher matcher = pattern.matcher(mailAddress);
		if (matcher.find()) {
			alias = matcher.group(1);
			name = matcher.group(2);
			domain = matcher.group(3);
		} else {
			throw new IllegalArgumentException(String.format(
					"'%1$s' is invalid!", mailAddress));
		}
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		Validate.notEmpty(name, "name is empty!");
		this.name = name;
	}

	/**
	 * @return the alias
	 */
	public String getAlias() {
		return alias;
	}

	/**
	 * @param alias
	 *            the alias to set
	 */
	public void setAlias(String alias) {
		Validate.notEmpty(alias, "alias is empty!");
		this.alias = alias;
	}

	/**
	 * @return the domain
	 */
	public String getDomain() {
		return domain;
	}

	/**
	 * @param domain
	 *            the domain to set
	 */
	public void setDomain(String domain) {
		Validate.notEmpty(domain, "domain is empty!");
		this.domain = domain;
	}

	@Override
	public int compareTo(Object o) {
		// Casts without checking, so comparing with anything but a MailAddress throws
		// ClassCastException; name is compared first, then domain.
		MailAddress ma = (MailAddress) o;
		int rslt = name.compareTo(ma.name);
		if (rslt != 0)
			return rslt;
		return domain.compareTo(ma.domain);
	}

	@Override
	public boolean equals(Object obj) {
		// name and domain must be set before equals, hashCode or compareTo is used, since all
		// three dereference them and the no-argument constructor leaves them null.
		if (!(obj instanceof MailAddress))
			return false;
		MailAddress ma = (MailAddress) obj;
		if (!name.equals(ma.name))
			return false;
		return domain.equals(ma.domain);
	}

	@Override
	public int hashCode() {
		return name.hashCode() + domain.hashCode();
	}

	@Override
	public String toString() {
		// Gives the plain form without the alias, so parsing the result yields an alias equal to
		// name.
		return new StringBuffer().append(name).append(MAIL_SEPARATOR)
				.append(domain).toString();
	}

	/**
	 * 输出邮件地址的扩展格式字符串
	 * 
	 * @return
	 */
	public String toExtString() {
		// A null alias, possible after the no-argument constructor, is written as the text null by
		// StringBuffer.append.
		return new StringBuffer().append(alias).append(LEFT_ANGLE_BRACKET)
				.append(name).append(MAIL_SEPARATOR).append(domain)
				.append(RIGHT_ANGLE_BRACKET).toString();
	}
}
