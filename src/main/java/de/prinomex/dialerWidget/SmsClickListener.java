/*
 * Opens the SMS app for the widget's stored number, read from the "dialerWidget" preferences under
 * number_ plus the widget id. It shows a short toast if no app handles the sms: URI, and closes
 * the menu either way.
 */
package de.prinomex.dialerWidget;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

/**
 * Clicklistener to open the SMS app
 */
class SmsClickListener implements View.OnClickListener {

    final Menue menu;
    private final int widgetId;

    SmsClickListener(Menue menu, int widgetId) {
        this.menu = menu;
        this.widgetId = widgetId;
    }

    @Override
    public void onClick(final View v) {
        try {
            // The number is appended raw, so a stored number of 123 gives sms:123, and a missing
            // one gives the bare sms: URI.
            menu.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("sms:"
                            + menu.getSharedPreferences(
                            "dialerWidget",
                            Context.MODE_MULTI_PROCESS)
                            .getString("number_" + widgetId, "")))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(menu, "SMS app not found", Toast.LENGTH_SHORT)
                    .show();
        }
        // Runs after both the success and the toast path.
        menu.finish();
    }
}
