/*
 * Runs a home-screen dialer widget whose state lives in the shared preferences file dialerWidget,
 * keyed per widget id. Clicks inside the widget come back to onReceive as broadcasts carrying
 * widgetID plus one of digit, layout or number, and each one rebuilds the views with buildViews
 * and pushes them to AppWidgetManager. buildViews shows one of three panels (0 dialer, 1 call log,
 * 2 contacts), falls back when the chosen panel is hidden, and attaches every click intent again
 * on each build because updateAppWidget replaces the whole view set. A phone state change to idle
 * schedules a delayed RefreshWidgetTask.
 */
package de.prinomex.dialerWidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.RemoteViews;

public class Widget extends AppWidgetProvider {

	@Override
	public void onReceive(Context context, Intent i) {
		// Intents without extras go to AppWidgetProvider's standard dispatch. The checks below run
		// in order, so an intent carrying both digit and layout is treated as a digit press.
		if (i == null || i.getExtras() == null) {
			super.onReceive(context, i);
		} else if (i.getExtras().containsKey("digit")) {
			AppWidgetManager.getInstance(context).updateAppWidget(
					i.getIntExtra("widgetID", 0),
					buildViews(i.getIntExtra("widgetID", 0), context,
							i.getStringExtra("digit"), 0));
		} else if (i.getExtras().containsKey("layout")) {
			AppWidgetManager.getInstance(context).updateAppWidget(
					i.getIntExtra("widgetID", 0),
					buildViews(i.getIntExtra("widgetID", 0), context, "",
							i.getIntExtra("layout", 0)));
			// The chosen panel is saved under layout_<id> so that onUpdate restores it; a missing
			// widgetID falls back to 0.
			context.getSharedPreferences("dialerWidget", Context.MODE_MULTI_PROCESS)
					.edit()
					.putInt("layout_" + i.getIntExtra("widgetID", 0),
							i.getIntExtra("layout", 0)).apply();
		} else if (i.getExtras().containsKey("number")) {
			Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
					+ i.getStringExtra("number").replace("#", Uri.encode("#"))));
			callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(callIntent);
			// After the call is placed, CLR empties the stored number for the next entry.
			AppWidgetManager.getInstance(context).updateAppWidget(
					i.getIntExtra("widgetID", 0),
					buildViews(i.getIntExtra("widgetID", 0), context, "CLR", 0));
		} else if (i.getAction().equals(
				TelephonyManager.ACTION_PHONE_STATE_CHANGED)) {
			if (i.getExtras()
					.getString(TelephonyManager.EXTRA_STATE)
					.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
				// Run delayed by 5 sec once the phone is idle again
				new Handler().postDelayed(new RefreshWidgetTask(this, context), 5000);
			}
		} else {
			super.onReceive(context, i);
		}
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		SharedPreferences prefs = context.getSharedPreferences("dialerWidget",
				Context.MODE_MULTI_PROCESS);

		for (int appWidgetId : appWidgetIds) {
			// The empty digit leaves the stored number as it is, because buildViews appends it
			// unchanged.
			appWidgetManager.updateAppWidget(
					appWidgetId,
					buildViews(appWidgetId, context, "",
							prefs.getInt("layout_" + appWidgetId, 0)));
		}

	}

	static RemoteViews buildViews(int AppWidgetId, Context context,
			String digit, int whatToShow) {
		final SharedPreferences prefs = context.getSharedPreferences(
				"dialerWidget", Context.MODE_MULTI_PROCESS);
		final boolean showLOG = prefs.getBoolean("show_log_" + AppWidgetId,
				true);
		final boolean showContacts = prefs.getBoolean(
				"show_contacts_" + AppWidgetId, true);
		final boolean showDialer = prefs
				.getBoolean("show_dialer_" + AppWidgetId, true);
		// Only the requested panel is checked. For example, whatToShow 1 with the log hidden and
		// the dialer shown becomes 0, or 2 if the dialer is hidden too; any value other than 1 or
		// 2 lands in the dialer branch below.
		if (!showLOG && whatToShow == 1)
			whatToShow = showDialer ? 0 : 2;
		else if (!showContacts && whatToShow == 2)
			whatToShow = showDialer ? 0 : 1;
		else if (!showDialer && whatToShow == 0)
			whatToShow = showLOG ? 1 : 2;
		// With a single panel enabled there is nothing to switch between, so the header and its
		// separator are hidden further down.
		final int headerCount = (showLOG ? 1 : 0) + (showContacts ? 1 : 0)
				+ (showDialer ? 1 : 0);
		RemoteViews rv;
		switch (whatToShow) {
		case 1:
		case 2:
			rv = new RemoteViews(context.getPackageName(),
					(whatToShow == 1 ? R.layout.log : R.layout.contacts));

			// Log or contacts list
			Intent svcIntent = new Intent(context, (whatToShow == 1 ? Log.class
					: Contacts.class));
			svcIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetId);

			// Extras do not count in Intent.filterEquals, so writing the whole intent into its
			// data URI keeps each widget's service intent distinct and ties its list to the right
			// widget id.
			svcIntent.setData(Uri.parse(svcIntent.toUri(Intent.URI_INTENT_SCHEME)));

			rv.setRemoteAdapter(AppWidgetId, R.id.list, svcIntent);

			Intent clickIntent = new Intent(context, ListReceiver.class);
			// Request codes follow AppWidgetId * 100 + offset so that PendingIntents of different
			// widgets stay apart; for widget 7 the list template uses 713.
			PendingIntent clickPI = PendingIntent.getBroadcast(context,
					AppWidgetId * 100 + 13, clickIntent, 0);
			rv.setPendingIntentTemplate(R.id.list, clickPI);
			if (whatToShow == 2
					&& prefs.getBoolean("only_favorites_" + AppWidgetId, false)) {
				// only Favorites
				rv.setViewVisibility(R.id.moreContacts, View.VISIBLE);
				rv.setOnClickPendingIntent(
						R.id.moreContacts,
						PendingIntent.getActivity(
								context,
								AppWidgetId * 100 + 14,
								new Intent(Intent.ACTION_VIEW)
										.setType(ContactsContract.Contacts.CONTENT_TYPE),
								0));
			}
			break;
		default:
			String number = prefs.getString("number_" + AppWidgetId, "");
			// DEL removes one character while more than one remains and otherwise empties the
			// number, so "123" becomes "12" and "1" becomes "". CLR empties it; any other string,
			// including "", is appended.
			if (digit.equals("DEL") && number.length() > 1)
				number = number.substring(0, number.length() - 1);
			else if (digit.equals("DEL") || digit.equals("CLR"))
				number = "";
			else
				number += digit;
			// The new number is written back at once so the next broadcast builds on it.
			prefs.edit().putString("number_" + AppWidgetId, number).apply();
			rv = new RemoteViews(context.getPackageName(), R.layout.dialer);
			final int[] ids = { R.id.dial0, R.id.dial1, R.id.dial2, R.id.dial3,
					R.id.dial4, R.id.dial5, R.id.dial6, R.id.dial7, R.id.dial8,
					R.id.dial9 };
			Intent dialIntent;
			// Text color and size apply to all twelve keys and to the number display; the defaults
			// are white and 18.
			int txtColor = prefs.getInt("text_" + AppWidgetId, Color.WHITE);
			int dialSize = prefs.getInt("size_dialer_" + AppWidgetId, 18);
			for (int i = 0; i <= 9; i++) {
				// Digits use offsets 0 to 9, star 10 and hash 11. These intents differ only in
				// extras, so without distinct request codes a single existing PendingIntent would
				// be reused with its first extras.
				dialIntent = new Intent(context, Widget.class)
						.putExtra("widgetID", AppWidgetId).putExtra("digit",
								String.valueOf(i));
				rv.setOnClickPendingIntent(
						ids[i],
						PendingIntent.getBroadcast(context, AppWidgetId * 100
								+ i, dialIntent, 0));
				rv.setTextColor(ids[i], txtColor);
				rv.setFloat(ids[i], "setTextSize", dialSize);
			}
			rv.setOnClickPendingIntent(
					R.id.dialstern,
					PendingIntent.getBroadcast(
							context,
							AppWidgetId * 100 + 10,
							new Intent(context, Widget.class).putExtra(
									"widgetID", AppWidgetId).putExtra("digit",
									"*"), 0));
			rv.setOnClickPendingIntent(
					R.id.dialraute,
					PendingIntent.getBroadcast(
							context,
							AppWidgetId * 100 + 11,
							new Intent(context, Widget.class).putExtra(
									"widgetID", AppWidgetId).putExtra("digit",
									"#"), 0));
			rv.setTextColor(R.id.dialstern, txtColor);
			rv.setTextColor(R.id.dialraute, txtColor);
			rv.setTextColor(R.id.number, txtColor);

			rv.setFloat(R.id.dialstern, "setTextSize", dialSize);
			rv.setFloat(R.id.dialraute, "setTextSize", dialSize);
			rv.setFloat(R.id.number, "setTextSize", dialSize);

			rv.setInt(R.id.call, "setMaxHeight",
					prefs.getInt("call_icon_height_" + AppWidgetId, 100));
			// The request code comes from the current time, so each build gets a new PendingIntent
			// carrying the present number instead of matching an earlier one. With no number, the
			// button fires a view intent on an empty tel: URI.
			if (number.length() > 0)
				rv.setOnClickPendingIntent(
						R.id.call,
						PendingIntent.getBroadcast(
								context,
								(int) System.currentTimeMillis(),
								new Intent(context, Widget.class).putExtra(
										"number", number).putExtra("widgetID",
										AppWidgetId), 0));
			else
				rv.setOnClickPendingIntent(
						R.id.call,
						PendingIntent.getActivity(context, AppWidgetId * 100
								+ 14, new Intent(Intent.ACTION_VIEW,
								Uri.parse("tel:")), 0));
			rv.setOnClickPendingIntent(R.id.settings, PendingIntent
					.getActivity(context, AppWidgetId * 100 + 13, new Intent(
							context, Menue.class)
							.putExtra("editId", AppWidgetId), 0));
			rv.setOnClickPendingIntent(
					R.id.delete,
					PendingIntent.getBroadcast(
							context,
							AppWidgetId * 100 + 14,
							new Intent(context, Widget.class).putExtra(
									"widgetID", AppWidgetId).putExtra("digit",
									"DEL"), 0));
			// The settings and delete icons share the icon_ color, while the call icon has its own
			// call_icon_ key.
			rv.setInt(R.id.settings, "setColorFilter",
					prefs.getInt("icon_" + AppWidgetId, Color.WHITE));
			rv.setInt(R.id.delete, "setColorFilter",
					prefs.getInt("icon_" + AppWidgetId, Color.WHITE));
			rv.setInt(R.id.call, "setColorFilter",
					prefs.getInt("call_icon_" + AppWidgetId, WidgetConfig.CALL_ICON_COLOR));
			rv.setFloat(R.id.number, "setTextSize", dialSize);
			rv.setTextViewText(R.id.number, number);
			break;
		}
		rv.setViewVisibility(R.id.header, headerCount == 1 ? View.GONE
				: View.VISIBLE);
		rv.setViewVisibility(R.id.sep2, headerCount == 1 ? View.GONE
				: View.VISIBLE);
		rv.setViewVisibility(R.id.log, showLOG ? View.VISIBLE : View.GONE);
		rv.setViewVisibility(R.id.contacts, showContacts ? View.VISIBLE
				: View.GONE);
		rv.setViewVisibility(R.id.dialer, showDialer ? View.VISIBLE : View.GONE);

		rv.setInt(R.id.sep1, "setBackgroundColor", prefs.getInt("sep_"
				+ AppWidgetId, WidgetConfig.SEPARATOR_COLOR));
		rv.setInt(R.id.sep2, "setBackgroundColor", prefs.getInt("sep_"
				+ AppWidgetId, WidgetConfig.SEPARATOR_COLOR));
		rv.setInt(R.id.main, "setBackgroundColor", prefs.getInt("main_"
				+ AppWidgetId, WidgetConfig.MAIN_BG_COLOR));
		rv.setInt(R.id.header, "setBackgroundColor", prefs.getInt("header_"
				+ AppWidgetId, WidgetConfig.HEADER_BG_COLOR));
		// The header icons switch panels by sending layout 0, 1 or 2 with offsets 20 to 22, and
		// these buttons are rebuilt for every panel.
		rv.setOnClickPendingIntent(
				R.id.dialer,
				PendingIntent.getBroadcast(
						context,
						AppWidgetId * 100 + 20,
						new Intent(context, Widget.class).putExtra("widgetID",
								AppWidgetId).putExtra("layout", 0), 0));
		rv.setOnClickPendingIntent(
				R.id.log,
				PendingIntent.getBroadcast(
						context,
						AppWidgetId * 100 + 21,
						new Intent(context, Widget.class).putExtra("widgetID",
								AppWidgetId).putExtra("layout", 1), 0));
		rv.setOnClickPendingIntent(
				R.id.contacts,
				PendingIntent.getBroadcast(
						context,
						AppWidgetId * 100 + 22,
						new Intent(context, Widget.class).putExtra("widgetID",
								AppWidgetId).putExtra("layout", 2), 0));
		rv.setInt(R.id.dialer, "setColorFilter",
				prefs.getInt("icon_" + AppWidgetId, Color.WHITE));
		rv.setInt(R.id.log, "setColorFilter",
				prefs.getInt("icon_" + AppWidgetId, Color.WHITE));
		rv.setInt(R.id.contacts, "setColorFilter",
				prefs.getInt("icon_" + AppWidgetId, Color.WHITE));
		return rv;
	}
}
