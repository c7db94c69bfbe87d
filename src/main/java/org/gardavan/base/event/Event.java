package org.gardavan.base.event;

import java.util.Date;

import org.gardavan.base.biztypes.Severity;

/**
 * Header shared by all events; eventTime is the moment the event was created.
 */
public abstract class Event {

	protected Date eventTime;

	protected String eventCategory;

	protected Severity severity;

	/**
	 * Duration in milliseconds.
	 */
	protected long duration;

	public Event(String eventCategory, Severity severity) {
		// Set when the constructor runs. duration stays 0 until assigned.
		this.eventTime = new Date();
		this.eventCategory = eventCategory;
		this.severity = severity;
	}
}
