/*
 * Reloads the call log list of every widget of this provider that has show_log enabled, which is
 * the default when the key is missing. It does this by pushing views built with layout 1,
 * notifying the list data change, and then pushing the stored layout again.
 */
package de.prinomex.dialerWidget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;

class RefreshWidgetTask implements Runnable {
    final Widget widget;
    private final Context context;

    RefreshWidgetTask(Widget widget, final Context context) {
        this.widget = widget;
        this.context = context;
    }

    @Override
    public void run() {
        final SharedPreferences pref = context.getSharedPreferences(
                "dialerWidget", Context.MODE_MULTI_PROCESS);
        AppWidgetManager widgetManager = AppWidgetManager
                .getInstance(context);
        int[] ids = widgetManager.getAppWidgetIds(new ComponentName(context,
                Widget.class));
        for (int id : ids) {
            if (pref.getBoolean("show_log_" + id, true)) {
                // For example, a widget 7 with layout_7 of 0 gets three calls: layout 1, the
                // notify, then layout 0. With layout_7 set to 1, it gets only the first two.
                widgetManager.updateAppWidget(id, Widget.buildViews(id,
                        context, "", 1));
                widgetManager.notifyAppWidgetViewDataChanged(id, R.id.list);
                // restore the configured layout afterwards
                if (pref.getInt("layout_" + id, 0) != 1) {
                    widgetManager.updateAppWidget(id, Widget.buildViews(id,
                            context, "",
                            pref.getInt("layout_" + id, 0)));
                }
            }
        }
    }

}
