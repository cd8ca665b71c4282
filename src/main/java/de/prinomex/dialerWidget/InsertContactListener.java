/*
 * Opens the contacts app's insert screen with the phone field prefilled from the widget's stored
 * number, read from the "dialerWidget" preferences under number_ plus the widget id. When no app
 * handles the insert intent, a short toast is shown instead. The menu closes in both cases.
 */
package de.prinomex.dialerWidget;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.provider.ContactsContract;
import android.provider.ContactsContract.Intents;
import android.view.View;
import android.widget.Toast;

/**
 * Menu item listener to add the number to the contacts app
 */
class InsertContactListener implements View.OnClickListener {

    final Menue menu;
    private final int widgetId;

    InsertContactListener(Menue menu, final int widgetId) {
        this.menu = menu;
        this.widgetId = widgetId;
    }

    @Override
    public void onClick(final View v) {
        // With no stored number, the default empty string is passed, so the insert screen opens
        // with an empty phone field, for example for widget 3 with no number_3 key.
        Intent intent = new Intent(
                Intent.ACTION_INSERT).addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK)
                .setType(
                        ContactsContract.Contacts.CONTENT_TYPE)
                .putExtra(
                        Intents.Insert.PHONE,
                        menu.getSharedPreferences(
                                "dialerWidget",
                                Context.MODE_MULTI_PROCESS)
                                .getString(
                                        "number_"
                                                + widgetId,
                                        ""));
        try {
            menu.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Handling ActivityNotFoundException keeps the tap from crashing when no contacts app
            // is installed.
            Toast.makeText(menu,
                    "Contacts app not found", Toast.LENGTH_SHORT)
                    .show();
        }
        menu.finish();
    }
}
