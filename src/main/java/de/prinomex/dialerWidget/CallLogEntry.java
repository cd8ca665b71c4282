/*
 * Adds a call's number, type and timestamp to a contact entry.
 */
package de.prinomex.dialerWidget;

public class CallLogEntry extends ContactEntry {
	String number;
	int callType;
	long timestamp;
}
