/*
 * Shared string keys for audit events: category paths, the field names AuditEvent.toMap writes,
 * the prefixes joined to them for flattened keys, and result values.
 */
package org.gardavan.base.event.audit;

public abstract class AuditConstants {

	public static final String AUDIT_CATEGORY = "/audit";

	public static final String AUDIT_CATEGORY_CHANGED = "/audit/stateChanged";

	/**
	 * These are the same strings as MapEvent's header keys, so both event kinds expose eventTime,
	 * duration, eventCategory and severity under one name.
	 */
	public static final String F_EVENT_TIME = "eventTime";

	public static final String F_DURATION = "duration";

	public static final String F_EVENT_CATEGORY = "eventCategory";

	public static final String F_SEVERITY = "severity";

	public static final String F_TYPE = "type";

	public static final String F_ID = "id";

	public static final String F_NAME = "name";

	public static final String F_BEHAVIOR = "behavior";

	public static final String F_RESULT = "result";

	public static final String F_REASON = "reason";

	public static final String F_DESCRIPTION = "description";

	/**
	 * A prefix is joined to a field or qualifier name as prefix.name, giving keys such as sbj.id
	 * or sq.Q_OWNER.
	 */
	public static final String SUBJECT_PREFIX = "sbj";

	public static final String OBJECT_PREFIX = "obj";

	public static final String SUBJECT_QUALIFIER_PREFIX = "sq";

	public static final String BEHAVIOR_QUALIFIER_PREFIX = "bq";

	public static final String OBJECT_QUALIFIER_PREFIX = "oq";

	public static final String STATE_SUCESS = "success";

	public static final String STATE_FAILURE = "failure";

}
