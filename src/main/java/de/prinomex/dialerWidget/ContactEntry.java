/*
 * Holds one contact's lookup key, display name and optional photo URI.
 */
package de.prinomex.dialerWidget;

import android.net.Uri;

public class ContactEntry {
	String lookupKey;
	String displayName;
	Uri photoUri;
}
