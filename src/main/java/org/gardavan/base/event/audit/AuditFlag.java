/*
 * Audit flag levels with an int lookup.
 */
package org.gardavan.base.event.audit;

public enum AuditFlag {

	INHERIT, NONE, CHANGED, FAILURE, SUCCESS, ALL;

	/**
	 * Matches positions 0 and 2 to 5; 1 and any other int give NONE.
	 */
	public static AuditFlag valueOf(int ordinal) {
		switch (ordinal) {
		case 0:
			return INHERIT;
		case 2:
			return CHANGED;
		case 3:
			return FAILURE;
		case 4:
			return SUCCESS;
		case 5:
			return ALL;
		default:
			return NONE;
		}
	}
}
