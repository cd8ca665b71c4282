/*
 * Tells the Widget receiver to append a '+' to one widget's number by broadcasting the digit "+"
 * with that widget's id, then closes the menu.
 */
package de.prinomex.dialerWidget;

import android.content.Intent;
import android.view.View;

/**
 * Menuitem listener to add a '+' to the number
 */
class PlusDigitListener implements View.OnClickListener {

    final Menue menu;
    private final int widgetId;

    PlusDigitListener(Menue menue, final int widgetId) {
        this.menu = menue;
        this.widgetId = widgetId;
    }

    @Override
    public void onClick(final View v) {
        // The widgetID extra tells the receiver which widget's number to change.
        menu.sendBroadcast(
                new Intent(menu, Widget.class).putExtra("widgetID", widgetId)
                        .putExtra("digit", "+"));
        menu.finish();
    }
}
