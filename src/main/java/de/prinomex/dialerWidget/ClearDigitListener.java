/*
 * Tells the Widget receiver to clear the dialed number of one widget by broadcasting the digit
 * "CLR" with that widget's id, then closes the menu.
 */
package de.prinomex.dialerWidget;

import android.content.Intent;
import android.view.View;

/**
 * Menuitem listener clear the number
 */
class ClearDigitListener implements View.OnClickListener {

    final Menue menu;
    private final int widgetId;

    ClearDigitListener(Menue menu, final int widgetId) {
        this.menu = menu;
        this.widgetId = widgetId;
    }

    @Override
    public void onClick(final View v) {
        menu.sendBroadcast(
                new Intent(menu, Widget.class).putExtra("widgetID", widgetId)
                        .putExtra("digit", "CLR"));
        // The menu is closed whether or not the broadcast is handled.
        menu.finish();
    }
}
