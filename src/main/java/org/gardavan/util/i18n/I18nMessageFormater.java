/*
 * Loads one ResourceBundle at construction, for the default locale or a given one and class
 * loader, and fills its patterns with MessageFormat.
 */
package org.gardavan.util.i18n;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

public class I18nMessageFormater {

	private ResourceBundle resourceBundle;

	public I18nMessageFormater(String resourceName) {
		Locale lc = Locale.getDefault();
		resourceBundle = ResourceBundle.getBundle(resourceName, lc);
	}

	public I18nMessageFormater(String resourceName, Locale locale) {
		resourceBundle = ResourceBundle.getBundle(resourceName,
				locale);
	}

	public I18nMessageFormater(String resourceName,
			Locale locale, ClassLoader classLoader) {
		resourceBundle = ResourceBundle.getBundle(resourceName, locale,
				classLoader);
	}

	public String format(String key, Object... params) {
		// getString throws MissingResourceException for an unknown key; the pattern "Total {0}"
		// with 3 gives "Total 3".
		String msgPattern = resourceBundle.getString(key);
		return MessageFormat.format(msgPattern, params);
	}

}
