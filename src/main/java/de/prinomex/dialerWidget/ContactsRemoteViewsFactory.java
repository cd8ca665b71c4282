/*
 * Supplies the rows of a widget's contact list. onDataSetChanged reads that widget's styling and
 * filter settings from the shared preferences, queries the contacts provider and rebuilds the
 * entry list. getViewAt then turns each entry into a row using those fields, and getCount reports
 * zero until a list exists. Each row gets fill-in intents carrying an "action" code and the
 * contact's lookup key under "contactID".
 */
package de.prinomex.dialerWidget;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore.Images.Media;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import java.util.ArrayList;
import java.util.List;

class ContactsRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {
	
	/**
	 * Holds ContactEntry objects; null until a query returns a cursor, then replaced on each
	 * successful reload.
	 */
	private List entries;
	private ContentResolver contentResolver;
	private int textColor;
	private int iconColor;
	private int nameTextSize;
	private boolean showCallButton, defaultImage;
	final Contacts contacts;
	private final int widgetId;
	
	public ContactsRemoteViewsFactory(final Contacts contacts, final int widgetId) {
		this.contacts = contacts;
		this.widgetId = widgetId;
    }
 
    @Override
    public int getCount() {
		return entries == null ? 0 : entries.size();
    }
 
    @Override
    public long getItemId(final int position) {
    	return position;
    }
 
    @Override
    public RemoteViews getLoadingView() {
    	return null;// Use default view
    }
 
    @Override
    public RemoteViews getViewAt(final int position) {
		// Positions at or past the end, as when a reload shrank the list, yield no view.
		if (position >= entries.size()) {
			return null;
		}
		final ContactEntry e = (ContactEntry) entries.get(position);
		RemoteViews rv = new RemoteViews(contacts.getPackageName(), R.layout.contactentry);
		// With the call button shown, the button sends action 2 and the rest of the row sends
		// action 1; otherwise the button is hidden and the whole row sends action 2.
		if (showCallButton) {
			rv.setOnClickFillInIntent(
					R.id.call,
					new Intent().putExtra("action", 2)
							.putExtra("contactID", e.lookupKey));
			rv.setInt(R.id.call, "setColorFilter", iconColor);
			rv.setOnClickFillInIntent(
					R.id.all,
					new Intent().putExtra("action", 1)
							.putExtra("contactID", e.lookupKey));
		} else {
			rv.setViewVisibility(R.id.call, View.GONE);
			rv.setOnClickFillInIntent(
					R.id.all,
					new Intent().putExtra("action",
							2).putExtra("contactID",
							e.lookupKey));
		}
		// TextView.setTextSize with a single float uses scaled pixels, so the default 18 becomes
		// 18sp.
		rv.setFloat(R.id.name, "setTextSize", nameTextSize);
		rv.setTextColor(R.id.name, textColor);
		rv.setTextViewText(R.id.name, e.displayName);

		if (e.photoUri != null) {
			try {
				// Any failure loading the photo falls back to the same image as a contact without
				// a photo.
				rv.setImageViewBitmap(R.id.image,
						Media.getBitmap(contentResolver, e.photoUri));
			} catch (final Throwable t) {
				t.printStackTrace();
				rv.setImageViewResource(R.id.image, defaultImage?R.drawable.ic_contact_picture_2:
					R.drawable.transparent);
			}
		} else {
			rv.setImageViewResource(R.id.image,
					defaultImage ? R.drawable.ic_contact_picture_2 : R.drawable.transparent);
		}
		return rv;
    }
 
    @Override
    public int getViewTypeCount() {
         return 1;
    }
 
    @Override
    public boolean hasStableIds() {
         return true;
    }
 
    @Override
    public void onCreate() {
    }
 
    @Override
    public void onDataSetChanged() {
		try {
			String select = null;
			final String sort = ContactsContract.Contacts.DISPLAY_NAME;
	 
			// MODE_MULTI_PROCESS asks for the file to be reread, so values saved by WidgetConfig
			// are picked up.
			final SharedPreferences sp = contacts.getSharedPreferences(
					"dialerWidget", Context.MODE_MULTI_PROCESS);
			// Keys carry the widget id as suffix, e.g. widget 7 reads "text_7", white if unset.
			textColor = sp.getInt("text_" + widgetId, Color.WHITE);
			iconColor = sp.getInt("icon_" + widgetId, Color.WHITE);
			nameTextSize = sp.getInt("size_name_" + widgetId, 18);
			defaultImage = sp.getBoolean("default_image_" + widgetId, true);
			showCallButton = sp.getBoolean("show_call_button_" + widgetId, true);
	
			// With both filters the selection is "has_phone_number = 1 AND starred = 1", with only
			// favorites just the starred clause, and with neither it stays null so every contact
			// matches.
			if (sp.getBoolean("only_with_numbers_" + widgetId, true)) {
				select = ContactsContract.Contacts.HAS_PHONE_NUMBER + " = 1";
				if (sp.getBoolean("only_favorites_" + widgetId, false)) {
					select += " AND " + ContactsContract.Data.STARRED + " = 1";
				}
			} else if (sp.getBoolean("only_favorites_" + widgetId, false)) {
				select = ContactsContract.Data.STARRED + " = 1";
			}
	
			contentResolver = contacts.getContentResolver();
	
			// Rows come sorted by display name; the projection order fixes the column indexes 0 to
			// 2 read below.
			final Cursor c = contentResolver
					.query(ContactsContract.Contacts.CONTENT_URI,
							new String[] {
							ContactsContract.Contacts.DISPLAY_NAME,
							ContactsContract.Contacts.PHOTO_URI,
							ContactsContract.Contacts.LOOKUP_KEY}, 
							select, null, sort);
			if (c != null) {
				// A new list sized to the row count replaces the old one; if the query returns
				// null, the previous list stays.
				entries = new ArrayList(c.getCount());
				// On an empty cursor moveToFirst fails but isAfterLast is already true, so no
				// entry is added.
				c.moveToFirst();
				while (c.isAfterLast() == false) {
					final ContactEntry entry = new ContactEntry();
					entry.displayName = c.getString(0);
					// A null photo column leaves photoUri null, which getViewAt turns into the
					// placeholder image.
					if (c.getString(1) != null)
						entry.photoUri = Uri.parse(c.getString(1));
					entry.lookupKey = c.getString(2);
					entries.add(entry);
					c.moveToNext();
				}
				c.close();
			}
		} catch (Error e) {
			android.util.Log.e("DialerWidget", "contacts error: +" + e.getClass().getName());
			e.printStackTrace();
		}
    }
 
    @Override
    public void onDestroy() {
    }

}
