/*
 * Checks the log and contacts lists of a placed widget. show() taps a tab and lets HomeScreen bind
 * the list's service and lay out its rows; the helpers read a row's text and the resource ids
 * behind its drawables. Settings are changed by writing the widget's preferences, keyed by name
 * plus widget id, before a list is shown again. Row taps go through HomeScreen.tapRow and are
 * checked by the activity that the app then starts.
 */
package de.prinomex.dialerWidget;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.provider.CallLog.Calls;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Shadows;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class ListsTest extends AppTest {

	/**
	 * Call dates are set relative to this one instant, so both the newest-first order and each
	 * formatted time are known in advance.
	 */
	private static final long NOW = System.currentTimeMillis();

	private int id;

	private List<View> show(int tab) throws Exception {
		home.tap(id, tab);
		return home.rows(id, R.id.list);
	}

	private static String text(View row, int view) {
		return ((TextView) row.findViewById(view)).getText().toString();
	}

	/**
	 * getCreatedFromResId gives the resource a drawable was loaded from, so rows compare against
	 * R.drawable ids.
	 */
	private static int resource(Drawable drawable) {
		return Shadows.shadowOf(drawable).getCreatedFromResId();
	}

	private static int image(View row) {
		return resource(((ImageView) row.findViewById(R.id.image)).getDrawable());
	}

	/** The call type icon, set at the start of the time. */
	private static int typeIcon(View row) {
		// Index 0 of getCompoundDrawables is the drawable on the left of the text.
		return resource(((TextView) row.findViewById(R.id.time)).getCompoundDrawables()[0]);
	}

	private List<String> names() throws Exception {
		final List<String> names = new ArrayList<>();
		for (View row : show(R.id.contacts)) {
			names.add(text(row, R.id.name));
		}
		return names;
	}

	/**
	 * Three calls: Anna's outgoing at NOW-9000, a missed call from 0309, which has no contact, at
	 * NOW-2000, and Anna's incoming at NOW-1000; the log lists them newest first.
	 */
	private void setUpLog() {
		id = home.place(Widget.class, R.layout.dialer);
		contact("anna", "Anna", 0, "0301");
		call("0301", Calls.OUTGOING_TYPE, NOW - 9000);
		call("0309", Calls.MISSED_TYPE, NOW - 2000);
		call("0301", Calls.INCOMING_TYPE, NOW - 1000);
	}

	@Test
	public void logListsTheNewestCallsWithTimeTypeNameAndImage() throws Exception {
		setUpLog();
		// With log_entries at 2 only the two newest calls show: Anna's incoming, then the missed
		// call from 0309.
		prefs.edit().putInt("log_entries_" + id, 2).putString("dateformat_" + id, "HH:mm:ss")
				.apply();
		final List<View> rows = show(R.id.log);
		assertEquals(2, rows.size());
		assertEquals("Anna", text(rows.get(0), R.id.name));
		assertEquals(new SimpleDateFormat("HH:mm:ss").format(NOW - 1000),
				text(rows.get(0), R.id.time));
		assertEquals(R.drawable.sym_call_incoming, typeIcon(rows.get(0)));
		assertEquals("0309", text(rows.get(1), R.id.name));
		assertEquals(R.drawable.sym_call_missed, typeIcon(rows.get(1)));
		// 0309 has no contact, so its row shows the default contact picture.
		assertEquals(R.drawable.ic_contact_picture_2, image(rows.get(1)));
		// With five entries allowed, all three calls show; with default_image off, the oldest row,
		// Anna's outgoing call, gets the transparent image.
		prefs.edit().putInt("log_entries_" + id, 5).putBoolean("default_image_" + id, false)
				.apply();
		final List<View> all = show(R.id.log);
		assertEquals(3, all.size());
		assertEquals(R.drawable.sym_call_outgoing, typeIcon(all.get(2)));
		assertEquals(R.drawable.transparent, image(all.get(2)));
	}

	@Test
	public void contactsAreSortedByNameAndFiltered() throws Exception {
		id = home.place(Widget.class, R.layout.dialer);
		contact("zoe", "Zoe", 1, "01");
		contact("anna", "Anna", 0, "02");
		contact("max", "Max", 1);
		contact("bea", "Bea", 1, "03");
		// Sorted by name, whether starred or not; Max is left out because he has no number.
		assertEquals(List.of("Anna", "Bea", "Zoe"), names());
		// The moreContacts button stays hidden while all contacts are listed; it is tapped below
		// once only favourites show.
		assertEquals(View.GONE, home.view(id).findViewById(R.id.moreContacts).getVisibility());
		prefs.edit().putBoolean("only_favorites_" + id, true).apply();
		// Only starred contacts with a number remain: Bea and Zoe.
		assertEquals(List.of("Bea", "Zoe"), names());
		prefs.edit().putBoolean("only_with_numbers_" + id, false).apply();
		// Allowing contacts without numbers adds the starred Max.
		assertEquals(List.of("Bea", "Max", "Zoe"), names());
		home.tap(id, R.id.moreContacts);
		final Intent more = nextActivity();
		assertEquals(Intent.ACTION_VIEW, more.getAction());
		assertEquals("vnd.android.cursor.dir/contact", more.getType());
		prefs.edit().putBoolean("only_favorites_" + id, false).apply();
		// With both filters off, all four contacts show.
		assertEquals(List.of("Anna", "Bea", "Max", "Zoe"), names());
	}

	@Test
	public void rowTapsOpenCallOrShow() throws Exception {
		setUpLog();
		show(R.id.log);
		// Row 0 is Anna's incoming call; tapping the row itself opens her contact through its
		// lookup key.
		home.tapRow(id, R.id.list, 0, R.id.all);
		assertEquals("content://com.android.contacts/contacts/lookup/anna",
				nextActivity().getDataString());
		// A row tap on 0309 only shows the number in the phone app, while its call view calls it.
		home.tapRow(id, R.id.list, 1, R.id.all);
		Intent tapped = nextActivity();
		assertEquals(Intent.ACTION_VIEW, tapped.getAction());
		assertEquals("tel:0309", tapped.getDataString());
		home.tapRow(id, R.id.list, 1, R.id.call);
		tapped = nextActivity();
		assertEquals(Intent.ACTION_CALL, tapped.getAction());
		assertEquals("tel:0309", tapped.getDataString());
		show(R.id.contacts);
		// A contact row carries no number, so its call view starts CallDialogLocked with the
		// lookup key, which lets the user choose a number.
		home.tapRow(id, R.id.list, 0, R.id.call);
		tapped = nextActivity();
		assertEquals(CallDialogLocked.class.getName(), tapped.getComponent().getClassName());
		assertEquals("anna", tapped.getStringExtra("contactID"));
	}

	@Test
	public void withoutCallButtonTheWholeRowCalls() throws Exception {
		setUpLog();
		// With show_call_button off the call view is gone and a tap on the whole row calls
		// instead.
		prefs.edit().putBoolean("show_call_button_" + id, false).apply();
		final View row = show(R.id.log).get(1);
		assertEquals(View.GONE, row.findViewById(R.id.call).getVisibility());
		home.tapRow(id, R.id.list, 1, R.id.all);
		final Intent tapped = nextActivity();
		assertEquals(Intent.ACTION_CALL, tapped.getAction());
		assertEquals("tel:0309", tapped.getDataString());
		show(R.id.contacts);
		home.tapRow(id, R.id.list, 0, R.id.all);
		// A contact row tapped this way also goes to CallDialogLocked for Anna.
		assertEquals("anna", nextActivity().getStringExtra("contactID"));
	}
}
