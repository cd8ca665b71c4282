/*
 * Answers each list-service bind with a new ContactsRemoteViewsFactory for the intent's widget id,
 * or 0 when the intent carries none.
 */
package de.prinomex.dialerWidget;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.widget.RemoteViewsService;

public class Contacts extends RemoteViewsService {

	@Override
	public RemoteViewsFactory onGetViewFactory(Intent intent) {
		return new ContactsRemoteViewsFactory(this, intent
				.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
	}
}
