/*
 * Event carrying a free-form map of named fields beside the header values it inherits. toMap
 * merges both into one new map, with the header written first.
 */
package org.gardavan.base.event;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.Validate;
import org.gardavan.base.biztypes.Severity;

public class MapEvent extends Event {

	public static final String EVENT_TIME = "eventTime";
	public static final String DURATION = "duration";
	public static final String EVENT_CATEGORY = "eventCategory";
	public static final String SEVERITY = "severity";

	protected Map<String, Object> bodyMap = new HashMap<String, Object>();

	public MapEvent(String eventCategory, Severity severity) {
		super(eventCategory, severity);
	}

	public void addField(String fieldName, Object value) {
		Validate.notEmpty(fieldName, "filedName is empty!");
		// Reserved names are the four header keys. toMap writes bodyMap after the header, so
		// without this check a body field could overwrite a header value.
		Validate.isTrue(!isReservedField(fieldName));
		bodyMap.put(fieldName, value);
	}

	/**
	 * Matching is exact and case-sensitive, so "EventTime" is not reserved and is accepted.
	 */
	protected boolean isReservedField(String fieldName) {
		if (fieldName.equals(EVENT_TIME)) {
			return true;
		} else if (fieldName.equals(DURATION)) {
			return true;
		} else if (fieldName.equals(EVENT_CATEGORY)) {
			return true;
		} else if (fieldName.equals(SEVERITY)) {
			return true;
		}
		return false;
	}

	/**
	 * Returns null both when the field is absent and when it was stored with a null value;
	 * isFieldExist tells the two apart.
	 */
	public Object getField(String fieldName) {
		Validate.notEmpty(fieldName, "filedName is empty!");
		return bodyMap.get(fieldName);
	}

	public Object removeField(String fieldName) {
		Validate.notEmpty(fieldName, "filedName is empty!");
		return bodyMap.remove(fieldName);
	}

	public boolean isFieldExist(String fieldName) {
		Validate.notEmpty(fieldName, "filedName is empty!");
		return bodyMap.containsKey(fieldName);
	}

	/**
	 * Holds the header (eventTime, category, severity and duration) and the bodyMap fields.
	 */
	public Map<String, Object> toMap() {
		// The map is built fresh on each call, so adding or removing keys in the result leaves
		// bodyMap unchanged.
		Map<String, Object> eventMap = new HashMap<String, Object>();
		eventMap.put(EVENT_TIME, eventTime);
		eventMap.put(EVENT_CATEGORY, eventCategory);
		eventMap.put(SEVERITY, severity);
		eventMap.put(DURATION, duration);
		eventMap.putAll(bodyMap);
		return eventMap;
	}
}
