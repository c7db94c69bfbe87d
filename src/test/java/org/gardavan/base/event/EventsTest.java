/*
 * Tests events that are built with a category and severity, filled with fields, and flattened by
 * toMap into one map. The header keys hold category, severity, time and duration. Audit events add
 * a subject, behavior and object, each with qualifiers, written under prefixed keys. Reserved
 * header names and empty names are refused as field keys.
 */
package org.gardavan.base.event;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Date;
import java.util.Map;

import org.gardavan.base.biztypes.Severity;
import org.gardavan.base.event.audit.AuditEvent;
import org.gardavan.base.event.audit.AuditFlag;
import org.gardavan.base.event.audit.AuditObject;
import org.gardavan.base.event.audit.BehaviorDefinition;
import org.junit.jupiter.api.Test;

class EventsTest {

    @Test
    void mapEventHoldsHeaderAndBody() {
        MapEvent event = new MapEvent("/login", Severity.HIGH);
        event.addField("user", "bob");
        event.addField("tries", 3);
        // A field set to null still exists and still appears in the map.
        event.addField("note", null);
        assertEquals("bob", event.getField("user"));
        assertTrue(event.isFieldExist("note"));
        // removeField returns the value it removed.
        assertEquals(3, event.removeField("tries"));
        assertFalse(event.isFieldExist("tries"));

        Map<String, Object> map = event.toMap();
        assertEquals("/login", map.get(MapEvent.EVENT_CATEGORY));
        assertEquals(Severity.HIGH, map.get(MapEvent.SEVERITY));
        assertTrue(map.get(MapEvent.EVENT_TIME) instanceof Date);
        assertEquals(0L, map.get(MapEvent.DURATION));
        assertEquals("bob", map.get("user"));
        assertTrue(map.containsKey("note"));
        // The 6 entries are the four header keys plus "user" and "note", since "tries" was
        // removed.
        assertEquals(6, map.size());

        // Header names are reserved and cannot be overwritten as body fields.
        assertThrows(IllegalArgumentException.class, () -> event.addField(MapEvent.SEVERITY, 1));
        assertThrows(IllegalArgumentException.class, () -> event.addField("", 1));
    }

    @Test
    void auditEventFlattensSubjectObjectAndQualifiers() {
        AuditEvent event = new AuditEvent("/audit", Severity.LOW);
        AuditObject subject = new AuditObject("user", "42");
        subject.setObjectName("bob");
        subject.setObjectProperty("dept", "it");
        event.setSubject(subject);
        // Subject, behavior and object qualifiers appear under the prefixes "sq.", "bq." and
        // "oq.", apart from "sbj." and "obj.".
        event.putSubjectQualifer("ip", "::1");
        event.setBehavior(BehaviorDefinition.op2Abbr(BehaviorDefinition.OP_UPDATE));
        event.putBehaviorQualifer("via", "web");
        event.setObject(new AuditObject("file", "a.txt"));
        event.putObjectQualifer("host", "h1");
        event.setResult("success");
        event.setReason("asked");
        event.setDescription("changed a file");

        Map<String, Object> map = event.toMap();
        assertEquals("user", map.get("sbj.type"));
        assertEquals("bob", map.get("sbj.name"));
        assertEquals("it", map.get("sbj.dept"));
        assertEquals("::1", map.get("sq.ip"));
        assertEquals("upd", map.get("behavior"));
        assertEquals("web", map.get("bq.via"));
        assertEquals("a.txt", map.get("obj.id"));
        assertEquals("h1", map.get("oq.host"));
        assertEquals("success", map.get("result"));
        assertEquals("asked", map.get("reason"));
        assertEquals("changed a file", map.get("description"));
        // Unlike MapEvent, the audit map holds the event time as formatted text to the second, not
        // as a Date.
        assertTrue(((String) map.get("eventTime")).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

        AuditEvent noObject = new AuditEvent("/audit", Severity.LOW);
        noObject.setSubject(subject);
        // With no object set, no "obj." keys are written at all; the next line checks the same for
        // a missing subject.
        assertFalse(noObject.toMap().containsKey("obj.id"));
        assertFalse(new AuditEvent("/audit", Severity.LOW).toMap().containsKey("sbj.id"));
        assertThrows(IllegalArgumentException.class, () -> new AuditObject("", "1"));
    }

    @Test
    void behaviorsAndFlags() {
        assertEquals("rreg", BehaviorDefinition.op2Abbr("reregist"));
        assertEquals("synchronize", BehaviorDefinition.abbr2Op("syn"));
        assertEquals("start", BehaviorDefinition.abbr2Op("start"));
        assertNull(BehaviorDefinition.op2Abbr("fly"));
        // Code 3 maps to FAILURE. Unknown codes such as 99 fall back to NONE, as code 1 does.
        assertEquals(AuditFlag.FAILURE, AuditFlag.valueOf(3));
        assertEquals(AuditFlag.NONE, AuditFlag.valueOf(1));
        assertEquals(AuditFlag.NONE, AuditFlag.valueOf(99));
    }
}
