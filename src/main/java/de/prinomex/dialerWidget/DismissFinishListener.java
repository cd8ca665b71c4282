/*
 * Finishes the held activity whenever the dialog it listens to is dismissed, by any means.
 */
package de.prinomex.dialerWidget;

import android.app.Activity;
import android.content.DialogInterface;

class DismissFinishListener implements DialogInterface.OnDismissListener {
	private final Activity activity;
	DismissFinishListener(final Activity activity) {
		this.activity = activity;
	}
	@Override
	public void onDismiss(final DialogInterface dialog) {
		activity.finish();
	}
}
