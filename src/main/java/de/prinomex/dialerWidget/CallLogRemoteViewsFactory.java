/*
 * Supplies the rows of a widget's call log list. onDataSetChanged reads the widget's display
 * settings from the "dialerWidget" preferences, queries the newest call log rows, looks each
 * number up in the contacts and keeps the results as CallLogEntry objects. getViewAt then turns
 * one entry into a logentry row. The settings, the ContentResolver and the entry list are fields
 * shared between the two, so getViewAt relies on onDataSetChanged having run first, which the
 * RemoteViewsFactory lifecycle does before it asks for views. Row clicks carry only fill-in
 * extras, which the framework merges into a pending intent template set elsewhere.
 */
package de.prinomex.dialerWidget;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.CallLog.Calls;
import android.provider.ContactsContract.PhoneLookup;
import android.provider.MediaStore;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

class CallLogRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {

	final Log context;
	/**
	 * Raw list of CallLogEntry objects, rebuilt on each onDataSetChanged. It is null until the
	 * first load, and getCount treats that as zero rows.
	 */
	private List entries;
	private String dateFormat;
	private int textColor, iconColor, dateSize, nameSize;
	private boolean showCallButton, defaultImage;
	private final int widgetId;
	/**
	 * Set in onDataSetChanged and reused by getViewAt to decode contact photos.
	 */
	private ContentResolver resolver;

	public CallLogRemoteViewsFactory(Log context, final int widgetId) {
		this.context = context;
		this.widgetId = widgetId;
	}

	@Override
	public void onCreate() {
	}

	@Override
	public int getCount() {
		return entries != null ? entries.size() : 0;
	}

	@Override
	public long getItemId(int position) {
		// Positions double as ids, and hasStableIds reports true on that basis.
		return position;
	}

	@Override
	public RemoteViews getLoadingView() {
		// Returning null lets the host show its default loading view.
		return null;
	}

	/*
	 * Builds the view for a single call log entry.
	 */
	@SuppressLint("SimpleDateFormat")
	@Override
	public RemoteViews getViewAt(int position) {
		if (position < entries.size()) {
			final RemoteViews view = new RemoteViews(context.getPackageName(),
					R.layout.logentry);
			final CallLogEntry e = (CallLogEntry) entries.get(position);
			String formatedTime;
			// An invalid stored pattern makes SimpleDateFormat throw, and the row then falls back
			// to WidgetConfig.DEFAULT_DATE_FORMAT instead of failing.
			try {
				formatedTime = new SimpleDateFormat(dateFormat)
						.format(e.timestamp);
			} catch (Exception ex) {
				formatedTime = new SimpleDateFormat(
						WidgetConfig.DEFAULT_DATE_FORMAT).format(e.timestamp);
			}
			view.setTextColor(R.id.time, textColor);
			view.setFloat(R.id.time, "setTextSize", dateSize);
			view.setTextViewText(R.id.time, formatedTime);
			// Any type value other than outgoing or incoming gets the missed-call icon.
			int res;
			if (e.callType == Calls.OUTGOING_TYPE) {
				res = R.drawable.sym_call_outgoing;
			} else if (e.callType == Calls.INCOMING_TYPE) {
				res = R.drawable.sym_call_incoming;
			} else {
				res = R.drawable.sym_call_missed;
			}
			// From Jelly Bean on, the icon goes through TimeIconHelper; older versions set it
			// directly on the type image view.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				TimeIconHelper.setTimeDrawable(view, res);
			} else {
				view.setImageViewResource(R.id.type, res);
			}
			// With the call button shown, the button sends action 2 with the number. The whole row
			// sends action 1 with the contact lookup key, or action 3 with the number when there
			// is no contact. Without the button, the whole row sends action 2.
			if (showCallButton) {
				view.setOnClickFillInIntent(R.id.call, new Intent().putExtra(
						"action", 2).putExtra("number", e.number));
				view.setInt(R.id.call, "setColorFilter", iconColor);
				if (e.lookupKey != null) { // contact
					view.setOnClickFillInIntent(
							R.id.all,
							new Intent().putExtra("action", 1).putExtra(
									"contactID", e.lookupKey));
				} else {
					view.setOnClickFillInIntent(R.id.all,
							new Intent().putExtra("action", 3).putExtra(
									"number", e.number));
				}
			} else {
				view.setViewVisibility(R.id.call, View.GONE);
				view.setOnClickFillInIntent(R.id.all,
						new Intent().putExtra("action", 2).putExtra("number",
								e.number));
			}
			view.setTextColor(R.id.name, textColor);
			view.setFloat(R.id.name, "setTextSize", nameSize);
			// Numbers without a contact name show the raw number instead.
			if (e.displayName != null) {
				view.setTextViewText(R.id.name, e.displayName);
			} else {
				view.setTextViewText(R.id.name, e.number);
			}
			if (e.photoUri != null) {
				// Catching Throwable also covers errors such as running out of memory while
				// decoding a large photo. A failure, or a missing photo, yields either the
				// placeholder picture or a transparent image, depending on the default_image
				// setting.
				try {
					view.setImageViewBitmap(R.id.image,
							MediaStore.Images.Media.getBitmap(resolver,
									e.photoUri));
				} catch (Throwable t) {
					t.printStackTrace();
					view.setImageViewResource(R.id.image,
							defaultImage ? R.drawable.ic_contact_picture_2
									: R.drawable.transparent);
				}
			} else {
				view.setImageViewResource(R.id.image,
						defaultImage ? R.drawable.ic_contact_picture_2
								: R.drawable.transparent);
			}
			return view;
		} else {
			return null;
		}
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
	public void onDataSetChanged() {
		try {
			// Each key ends in the widget id, so widget 42 reads text_42, size_name_42 and so on.
			// Missing keys fall back to white text and icons, size 12 for the date, size 18 for
			// the name, and the default image and call button both on.
			SharedPreferences pref = context.getSharedPreferences(
					"dialerWidget", Context.MODE_MULTI_PROCESS);
			dateFormat = pref.getString("dateformat_" + widgetId,
					WidgetConfig.DEFAULT_DATE_FORMAT);
			textColor = pref.getInt("text_" + widgetId, Color.WHITE);
			iconColor = pref.getInt("icon_" + widgetId, Color.WHITE);
			dateSize = pref.getInt("size_date_" + widgetId, 12);
			nameSize = pref.getInt("size_name_" + widgetId, 18);
			defaultImage = pref.getBoolean("default_image_" + widgetId, true);
			showCallButton = pref.getBoolean("show_call_button_" + widgetId,
					true);
			resolver = context.getContentResolver();

			// The row limit is appended to the sort order. With no log_entries setting, this
			// yields the default call log order followed by LIMIT 10.
			final String order = Calls.DEFAULT_SORT_ORDER + " LIMIT "
					+ pref.getInt("log_entries_" + widgetId, 10);

			final Cursor cursor = resolver.query(Calls.CONTENT_URI, new String[] {
					Calls.NUMBER, Calls.DATE, Calls.TYPE }, null, null, order);
			if (cursor != null) {
				// The column indexes below follow the projection: 0 is the number, 1 the date and
				// 2 the type.
				entries = new ArrayList(cursor.getCount());
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					final CallLogEntry e = new CallLogEntry();
					e.timestamp = cursor.getLong(1);
					e.number = cursor.getString(0);
					e.callType = cursor.getInt(2);
					Cursor contacts = null;
					// PhoneLookup matches the encoded number against the contacts. Its result
					// columns 0 to 2 are lookup key, display name and photo URI.
					final Uri directoryUri = Uri.withAppendedPath(
							PhoneLookup.CONTENT_FILTER_URI,
							Uri.encode(e.number));
					try {
						contacts = resolver.query(directoryUri, new String[] {
								PhoneLookup.LOOKUP_KEY,
								PhoneLookup.DISPLAY_NAME, PhoneLookup.PHOTO_URI },
								null, null, null);
						// entries without contact lookup result are skipped
						if (contacts == null) {
							cursor.moveToNext();
							continue;
						}
					} catch (IllegalArgumentException iae) {
						cursor.moveToNext();
						continue;
					}
					contacts.moveToFirst();
					// A number with no matching contact is still added, with a null lookup key,
					// name and photo, so getViewAt shows the number and the placeholder image.
					if (contacts.getCount() > 0) {
						e.lookupKey = contacts.getString(0);
						e.displayName = contacts.getString(1);
						if (contacts.getString(2) != null) {
							e.photoUri = Uri.parse(contacts.getString(2));
						}
					}
					contacts.close();
					entries.add(e);
					cursor.moveToNext();
				}
				cursor.close();
			}
		} catch (Error e) {
			// An Error stops the load; it is logged and the entry list stays as far as it was
			// built.
			android.util.Log.e("DialerWidget", "log error: +" + e.getClass().getName());
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
	}
}
