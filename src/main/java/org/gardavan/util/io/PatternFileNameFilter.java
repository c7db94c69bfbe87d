/*
 * Accepts a file name when the regular expression matches any part of it, because find is used
 * rather than matches: the pattern xml accepts both a.xml and xml.bak. The directory argument is
 * ignored.
 */
package org.gardavan.util.io;

import java.io.File;
import java.io.FilenameFilter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.Validate;

public class PatternFileNameFilter implements FilenameFilter {
	private Pattern pattern;

	public PatternFileNameFilter(String pattern) {
		Validate.notEmpty(pattern, "pattern is empty!");
		this.pattern = Pattern.compile(pattern);
	}

	@Override
	public boolean accept(File dir, String name) {
		Matcher matcher = pattern.matcher(name);
		if (matcher != null && matcher.find()) {
			return true;
		}
		return false;
	}
}
