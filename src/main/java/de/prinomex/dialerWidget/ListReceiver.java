package de.prinomex.dialerWidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;

/**
 * Receives the taps on the rows of the log and contacts lists, with the row's fill-in extras:
 * action 1 opens the contact, action 2 calls the number or the contact, action 3 shows the number
 * in the phone app.
 */
public class ListReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent i) {
		final int action = i.getIntExtra("action", 0);
		final String number = i.getStringExtra("number");
		Intent start;
		if (action == 1) {
			start = new Intent(Intent.ACTION_VIEW, Uri.withAppendedPath(
					ContactsContract.Contacts.CONTENT_LOOKUP_URI,
					i.getStringExtra("contactID")));
		} else if (action == 2 && number == null) {
			start = new Intent(context, CallDialogLocked.class).putExtra(
					"contactID", i.getStringExtra("contactID"));
		} else {
			// A number: action 2 calls it, action 3 only shows it in the phone app.
			start = new Intent(action == 2 ? Intent.ACTION_CALL : Intent.ACTION_VIEW,
					Uri.parse("tel:" + number.replace("#", Uri.encode("#"))));
		}
		start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(start);
	}
}
