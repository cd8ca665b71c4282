/*
 * Starts a direct call to a stored number when a view is clicked, then dismisses the given dialog
 * and finishes the activity, whether or not a dialer was found.
 */
package de.prinomex.dialerWidget;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

class DialNumberClickListener implements View.OnClickListener {

	private final Activity activity;
	private final String number;
	private final Dialog dialog;
	
	DialNumberClickListener(final Activity activity, final String number, final Dialog dialog) {
		this.number = number;
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(final View v) {
		try {
			// A raw '#' would start the URI fragment and cut the number short, so it is
			// percent-encoded, e.g. "*100#" becomes "*100%23".
			final Intent i = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
					+ number.replace("#", Uri.encode("#"))))
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(i);
		} catch (final ActivityNotFoundException e) {
			Toast.makeText(activity, "Dialer app not found", Toast.LENGTH_SHORT).show();
		}
		dialog.dismiss();
		activity.finish();
	}

}
