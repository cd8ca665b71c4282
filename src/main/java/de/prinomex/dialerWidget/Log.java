/*
 * Hands each widget list a CallLogRemoteViewsFactory bound to the widget id from the intent's
 * EXTRA_APPWIDGET_ID, or 0 when that extra is absent.
 */
package de.prinomex.dialerWidget;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.widget.RemoteViewsService;

public class Log extends RemoteViewsService {

	@Override
	public RemoteViewsFactory onGetViewFactory(Intent intent) {
		return new CallLogRemoteViewsFactory(this, intent
				.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
	}
}
