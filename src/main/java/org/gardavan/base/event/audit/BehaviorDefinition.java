/*
 * Catalog of operation names with short forms, kept as pairs in one table that two linear lookups
 * search in either direction. op2Abbr returns the short form of a full name and abbr2Op does the
 * reverse. Both return null when nothing matches.
 */
package org.gardavan.base.event.audit;

public abstract class BehaviorDefinition {

	/**
	 * Several operations use the same text for both forms, e.g. start, stop, get, set and add.
	 */
	public static final String OP_START = "start";

	public static final String OP_START_ABBREV = "start";

	public static final String OP_STOP = "stop";

	public static final String OP_STOP_ABBREV = "stop";

	public static final String OP_GET = "get";

	public static final String OP_GET_ABBREV = "get";

	public static final String OP_SET = "set";

	public static final String OP_SET_ABBREV = "set";

	public static final String OP_SEND = "send";

	public static final String OP_SEND_ABBREV = "snd";

	public static final String OP_RECEIVE = "receive";

	public static final String OP_RECEIVE_ABBREV = "rcv";

	public static final String OP_ADD = "add";

	public static final String OP_ADD_ABBREV = "add";

	public static final String OP_UPDATE = "update";

	public static final String OP_UPDATE_ABBREV = "upd";

	public static final String OP_DELETE = "delete";

	public static final String OP_DELETE_ABBREV = "del";

	public static final String OP_SEARCH = "search";

	public static final String OP_SEARCH_ABBREV = "srch";

	public static final String OP_UPGRADE = "upgrade";

	public static final String OP_UPGRADE_ABBREV = "upg";

	public static final String OP_CHECK = "check";

	public static final String OP_CHECK_ABBREV = "chk";

	public static final String OP_REGIST = "regist";

	public static final String OP_REGIST_ABBREV = "reg";

	public static final String OP_REREGIST = "reregist";

	public static final String OP_REREGIST_ABBREV = "rreg";

	public static final String OP_NOTIFY = "notify";

	public static final String OP_NOTIFY_ABBREV = "ntf";

	public static final String OP_INCREASE = "increase";

	public static final String OP_INCREASE_ABBREV = "inc";

	public static final String OP_SYNCHRONIZE = "synchronize";

	public static final String OP_SYNCHRONIZE_ABBREV = "syn";

	public static final String OP_EXECUTE = "execute";

	public static final String OP_EXECUTE_ABBREV = "exec";

	public static final String OP_CHANGE = "change";

	public static final String OP_CHANGE_ABBREV = "chg";

	/**
	 * Each row is {name, abbreviation}. A new operation needs a constant pair and a row here, or
	 * the lookups won't find it. Both columns hold unique values, so each lookup has at most one
	 * match.
	 */
	protected static final String[][] operations = new String[][] {
			new String[] { OP_START, OP_START_ABBREV },
			new String[] { OP_STOP, OP_STOP_ABBREV },
			new String[] { OP_GET, OP_GET_ABBREV },
			new String[] { OP_SET, OP_SET_ABBREV },
			new String[] { OP_SEND, OP_SEND_ABBREV },
			new String[] { OP_RECEIVE, OP_RECEIVE_ABBREV },
			new String[] { OP_ADD, OP_ADD_ABBREV },
			new String[] { OP_UPDATE, OP_UPDATE_ABBREV },
			new String[] { OP_DELETE, OP_DELETE_ABBREV },
			new String[] { OP_SEARCH, OP_SEARCH_ABBREV },
			new String[] { OP_UPGRADE, OP_UPGRADE_ABBREV },
			new String[] { OP_CHECK, OP_CHECK_ABBREV },
			new String[] { OP_REGIST, OP_REGIST_ABBREV },
			new String[] { OP_REREGIST, OP_REREGIST_ABBREV },
			new String[] { OP_NOTIFY, OP_NOTIFY_ABBREV },
			new String[] { OP_INCREASE, OP_INCREASE_ABBREV },
			new String[] { OP_SYNCHRONIZE, OP_SYNCHRONIZE_ABBREV },
			new String[] { OP_EXECUTE, OP_EXECUTE_ABBREV },
			new String[] { OP_CHANGE, OP_CHANGE_ABBREV } };

	/**
	 * Case-sensitive scan of column 0: op2Abbr("update") returns "upd", while op2Abbr("Update")
	 * returns null. A null argument throws NullPointerException from equals.
	 */
	public static String op2Abbr(String operation) {
		for (int i = 0; i < operations.length; i++) {
			if (operation.equals(operations[i][0])) {
				return operations[i][1];
			}
		}
		// An unknown operation is signalled by null rather than an exception, so callers must
		// check the result.
		return null;
	}

	/**
	 * Scans column 1: abbr2Op("srch") returns "search". For identical pairs such as get, the input
	 * comes back unchanged. A null argument throws NullPointerException.
	 */
	public static String abbr2Op(String abbrevation) {
		for (int i = 0; i < operations.length; i++) {
			if (abbrevation.equals(operations[i][1])) {
				return operations[i][0];
			}
		}
		return null;
	}
}
