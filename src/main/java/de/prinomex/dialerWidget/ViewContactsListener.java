/*
 * Opens the contacts app's list view through an ACTION_VIEW intent typed with the contacts content
 * type, then closes the menu.
 */
package de.prinomex.dialerWidget;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;

/**
 * Menuitem listener to open the contacts app
 */
class ViewContactsListener implements View.OnClickListener {

    final Menue menu;

    ViewContactsListener(Menue menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(final View v) {
        // Unlike the SMS and insert listeners, this call does not catch ActivityNotFoundException.
        menu.startActivity(
                new Intent(Intent.ACTION_VIEW)
                        .setType(
                                ContactsContract.Contacts.CONTENT_TYPE)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        menu.finish();
    }
}
