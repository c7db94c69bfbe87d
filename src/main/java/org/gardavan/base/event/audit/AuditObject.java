/*
 * Identifies an audited thing by a required type and id, with an optional name and a map of extra
 * properties that AuditEvent flattens into its output.
 */
package org.gardavan.base.event.audit;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.Validate;

public class AuditObject implements Serializable {

	protected String objectType;

	protected String objectId;

	protected String objectName;

	protected Map<String, Object> objectProperties = new HashMap<String, Object>();

	/**
	 * Validate.notEmpty rejects a null or empty type or id, so a constructed object starts with
	 * both set while its name starts null.
	 */
	public AuditObject(String objectType, String objectId) {
		Validate.notEmpty(objectType, "objectType is empty!");
		Validate.notEmpty(objectId, "objectId is empty!");
		this.objectType = objectType;
		this.objectId = objectId;
	}

	public String getObjectType() {
		return objectType;
	}

	public String getObjectId() {
		return objectId;
	}

	public String getObjectName() {
		return objectName;
	}

	public void setObjectName(String objectName) {
		this.objectName = objectName;
	}

	public Object getObjectProperty(String name) {
		return objectProperties.get(name);
	}

	public void setObjectProperty(String name, Object object) {
		objectProperties.put(name, object);
	}

	/**
	 * Returns the live map, so edits made through it reach AuditEvent.toMap.
	 */
	public Map<String, Object> getObjectProperties() {
		return objectProperties;
	}
}
