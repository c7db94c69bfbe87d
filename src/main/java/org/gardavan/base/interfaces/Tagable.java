/*
 * Contract for a string-keyed tag store that holds values of type T.
 */
package org.gardavan.base.interfaces;

import java.util.Map;

public interface Tagable<T> {
	T addTag(String tag, T value);
	
	T removeTag(String tag);
	
	T getTag(String tag);
	
	Map<String, T> getAllTags();
}
