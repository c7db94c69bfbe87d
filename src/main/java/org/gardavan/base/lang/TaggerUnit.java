/*
 * Map-backed Tagable that keeps tags in insertion order through a LinkedHashMap. addTag and
 * removeTag return the previous value, or null if there was none.
 */
package org.gardavan.base.lang;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

import org.gardavan.base.interfaces.Tagable;

public class TaggerUnit<T> implements Tagable<T>, Serializable {
	protected Map<String, T> tags;

	public TaggerUnit() {
		this.tags = new LinkedHashMap<String, T>();
	}

	@Override
	public T addTag(String tag, T value) {
		return tags.put(tag, value);
	}

	@Override
	public T removeTag(String tag) {
		return tags.remove(tag);
	}

	@Override
	public T getTag(String tag) {
		return tags.get(tag);
	}

	@Override
	public Map<String, T> getAllTags() {
		// Returns the live map, so any change made through it alters this unit's tags.
		return tags;
	}
}
