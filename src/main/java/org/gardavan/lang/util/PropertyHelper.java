/*
 * Looks up string properties, either throwing IllegalArgumentException for a missing required key
 * or substituting a caller-given default.
 */
package org.gardavan.lang.util;

import java.util.Properties;

public abstract class PropertyHelper {

	public static String getProperty(Properties properties, String name, boolean option) {
		String value = properties.getProperty(name);
		if (value == null) {
			// A missing property with option true comes back as null.
			if (!option)
				throw new IllegalArgumentException(String.format("The property '%s' doesn't exist!", name));
		}
		return value;
	}

	public static String getProperty(Properties properties, String name, String defaultValue) {
		String value = properties.getProperty(name);
		if (value == null) {
			return defaultValue;
		}
		return value;
	}

}
