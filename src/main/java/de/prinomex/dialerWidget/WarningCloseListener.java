/*
 * Dismisses the warning dialog it is attached to, whichever button was pressed.
 */
package de.prinomex.dialerWidget;

import android.content.DialogInterface;

class WarningCloseListener implements DialogInterface.OnClickListener {

    final WidgetConfig config;

    WarningCloseListener(WidgetConfig config) {
        this.config = config;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The which argument is ignored, so every button closes the dialog.
        dialog.dismiss();
    }

}
