/*
 * Callback contract for AuditEvent delivery, one event or a list at a time.
 */
package org.gardavan.base.event.audit;

import java.util.List;

public interface AuditEventListener {

	void onEvent(AuditEvent auditEvent);

	void onEvents(List<AuditEvent> auditEvents);

}
