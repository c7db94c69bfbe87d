/*
 * Audit record shaped as subject, behavior and object, each with its own qualifier map, plus
 * result, reason and description. toMap flattens everything into one map: first the header keys,
 * then each qualifier map and AuditObject under a short prefix and a dot. Nested data thus becomes
 * flat keys such as sbj.id or oq.region. The qualifier-map getters return the live maps, so
 * changes made through them show up in later toMap calls.
 */
package org.gardavan.base.event.audit;

import java.util.HashMap;
import java.util.Map;

import org.gardavan.base.biztypes.Severity;
import org.gardavan.base.event.Event;
import org.gardavan.base.types.DataTypeUtils;

public class AuditEvent extends Event {

	/**
	 * Like any qualifier, it appears in toMap output under the prefix of the map it is stored in,
	 * e.g. sq.Q_OWNER.
	 */
	public static final String QUALIFER_OWNER = "Q_OWNER";

	protected Map<String, Object> subjectQualifers = new HashMap<String, Object>();

	protected AuditObject subject;

	protected Map<String, Object> behaviorQualifers = new HashMap<String, Object>();

	protected String behavior;

	protected Map<String, Object> objectQualifers = new HashMap<String, Object>();

	protected AuditObject object;

	protected String result;

	protected String reason;

	protected String description;

	public AuditEvent(String eventCategory, Severity severity) {
		super(eventCategory, severity);
	}

	public Map<String, Object> getSubjectQualifers() {
		return subjectQualifers;
	}

	/**
	 * An existing name is replaced, and toMap emits the entry as sq.<name>.
	 */
	public void putSubjectQualifer(String name, Object object) {
		subjectQualifers.put(name, object);
	}

	public Object getSubjectQualifer(String name) {
		return subjectQualifers.get(name);
	}

	public AuditObject getSubject() {
		return subject;
	}

	public void setSubject(AuditObject subject) {
		this.subject = subject;
	}

	public Map<String, Object> getBehaviorQualifers() {
		return behaviorQualifers;
	}

	public void putBehaviorQualifer(String name, Object object) {
		behaviorQualifers.put(name, object);
	}

	public Object getBehaviorQualifer(String name) {
		return behaviorQualifers.get(name);
	}

	public String getBehavior() {
		return behavior;
	}

	public void setBehavior(String behavior) {
		this.behavior = behavior;
	}

	public Map<String, Object> getObjectQualifers() {
		return objectQualifers;
	}

	public void putObjectQualifer(String name, Object object) {
		objectQualifers.put(name, object);
	}

	public Object getObjectQualifer(String name) {
		return objectQualifers.get(name);
	}

	public AuditObject getObject() {
		return object;
	}

	public void setObject(AuditObject object) {
		this.object = object;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Keys are written in order, so a qualifier or property whose flattened key matches a later
	 * fixed key is overwritten. A null subject or object is skipped.
	 */
	public Map<String, Object> toMap() {
		Map<String, Object> eventMap = new HashMap<String, Object>();
		// eventTime is rendered as a string through DataTypeUtils, unlike MapEvent.toMap, which
		// stores it as is.
		eventMap.put(AuditConstants.F_EVENT_TIME, DataTypeUtils.toString(
				eventTime, null));
		eventMap.put(AuditConstants.F_EVENT_CATEGORY, eventCategory);
		eventMap.put(AuditConstants.F_SEVERITY, severity);
		eventMap.put(AuditConstants.F_DURATION, duration);
		toMap(AuditConstants.SUBJECT_QUALIFIER_PREFIX, subjectQualifers,
				eventMap);
		if (subject != null) {
			// Skipping a null subject means no sbj.type, sbj.id or sbj.name keys appear at all,
			// rather than keys with null values.
			toMap(AuditConstants.SUBJECT_PREFIX, subject, eventMap);
		}
		toMap(AuditConstants.BEHAVIOR_QUALIFIER_PREFIX, behaviorQualifers,
				eventMap);
		// behavior is put even when null, so this key is always present in the result.
		eventMap.put(AuditConstants.F_BEHAVIOR, behavior);
		toMap(AuditConstants.OBJECT_QUALIFIER_PREFIX, objectQualifers, eventMap);
		if (object != null) {
			toMap(AuditConstants.OBJECT_PREFIX, object, eventMap);
		}
		eventMap.put(AuditConstants.F_RESULT, result);
		eventMap.put(AuditConstants.F_REASON, reason);
		eventMap.put(AuditConstants.F_DESCRIPTION, description);
		return eventMap;
	}

	protected void toMap(String prefix, Map<String, Object> qualifers,
			Map<String, Object> eventMap) {
		String key;
		for (Map.Entry<String, Object> entry : qualifers.entrySet()) {
			// For example, prefix bq and key retry give bq.retry; a null key gives bq.null.
			key = String.format("%s.%s", prefix, entry.getKey());
			eventMap.put(key, entry.getValue());
		}
	}

	/**
	 * Writes type, id and name first, then the properties under the same prefix. A property named
	 * id therefore replaces the id: with objectId A1 and property id=B2, obj.id ends as B2.
	 */
	protected void toMap(String prefix, AuditObject auditObject,
			Map<String, Object> eventMap) {
		String key = String.format("%s.%s", prefix, AuditConstants.F_TYPE);
		eventMap.put(key, auditObject.getObjectType());
		key = String.format("%s.%s", prefix, AuditConstants.F_ID);
		eventMap.put(key, auditObject.getObjectId());
		key = String.format("%s.%s", prefix, AuditConstants.F_NAME);
		// objectName may be null because the constructor does not set it; the key is written
		// anyway.
		eventMap.put(key, auditObject.getObjectName());
		toMap(prefix, auditObject.getObjectProperties(), eventMap);
	}
}
