/*
 * Calls finish() on the held Dummy whenever the view it listens to is clicked.
 */
package de.prinomex.dialerWidget;

import android.view.View;

class FinishOnClickListener implements View.OnClickListener {

	final Dummy activity;
	
	FinishOnClickListener(final Dummy activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(final View v) {
		activity.finish();
	}

}
