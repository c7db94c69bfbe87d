/*
 * Formats localized messages from one named resource bundle. The locale comes from the caller or
 * from a per-thread context property. One I18nMessageFormater is cached per locale, so each
 * locale's bundle is looked up once.
 */
package org.gardavan.util.i18n;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.Validate;
import org.gardavan.lang.util.ClassLoaderUtils;
import org.gardavan.util.thread.ThreadLocalContext;

public class I18nMessageSource {
	public static final String TLC_LOCALE = "tlc.i18n.locale";
	protected String resourceName;
	protected ClassLoader classLoader;
	/**
	 * Shared across threads. ConcurrentHashMap rejects null keys, which is why format replaces a
	 * null locale before the lookup.
	 */
	protected Map<Locale, I18nMessageFormater> messageFormaters = new ConcurrentHashMap<Locale, I18nMessageFormater>();

	public I18nMessageSource(String resourceName) {
		Validate.notEmpty(resourceName, "resourceName is empty!");
		this.resourceName = resourceName;
		this.classLoader = ClassLoaderUtils.getDefaultClassLoader();
	}

	public I18nMessageSource(String resourceName, ClassLoader classLoader) {
		Validate.notEmpty(resourceName, "resourceName is empty!");
		Validate.notNull(classLoader, "classLoader is empty!");
		this.resourceName = resourceName;
		this.classLoader = classLoader;
	}

	public String format(String key, Object... params) {
		// The TLC_LOCALE property must hold a Locale or be unset; an unset value falls back to the
		// JVM default locale.
		Locale locale = (Locale) ThreadLocalContext.getProperty(TLC_LOCALE);
		return format(locale, key, params);
	}

	public String format(Locale locale, String key, Object... params) {
		if (locale == null) {
			locale = Locale.getDefault();
		}
		I18nMessageFormater messageFormater = messageFormaters.get(locale);
		// Two threads missing the same locale at once may each build a formatter; the later put
		// replaces the earlier one.
		if (messageFormater == null) {
			messageFormater = new I18nMessageFormater(resourceName, locale,
					classLoader);
			messageFormaters.put(locale, messageFormater);
		}
		return messageFormater.format(key, params);
	}
}
