/*
 * Sets the drawable resource passed as id to the left of the R.id.time text, clearing the other
 * three sides.
 */
package de.prinomex.dialerWidget;

import android.annotation.TargetApi;
import android.os.Build;
import android.widget.RemoteViews;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class TimeIconHelper {

	static void setTimeDrawable(final RemoteViews views, final int id) {
		views.setTextViewCompoundDrawables(R.id.time, id, 0, 0, 0);
	}

}
