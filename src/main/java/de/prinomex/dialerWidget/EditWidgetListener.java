/*
 * Opens WidgetConfig in edit mode for one widget by passing its id as the editId extra, then
 * closes the menu.
 */
package de.prinomex.dialerWidget;

import android.content.Intent;
import android.view.View;

/**
 * Menuitem listener to edit a widget
 */
class EditWidgetListener implements View.OnClickListener {

    final Menue menu;
    private final int widgetId;

    EditWidgetListener(Menue menue, final int widgetId) {
        this.menu = menue;
        this.widgetId = widgetId;
    }

    @Override
    public void onClick(final View v) {
        // Because the id travels as editId, WidgetConfig can tell this apart from a fresh widget
        // setup.
        menu.startActivity(
                new Intent(menu, WidgetConfig.class).putExtra("editId",
                        widgetId).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        menu.finish();
    }

}
