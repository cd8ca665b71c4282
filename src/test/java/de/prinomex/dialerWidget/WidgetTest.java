/*
 * Checks the widget as a home screen shows it. Dial pad taps build the number and delete removes
 * its last character. Call starts a call, or opens the phone app when there is no number, and
 * clears the number. Tab taps switch the view and store the chosen tab, hidden tabs fall back, and
 * a phone going idle redraws the widgets that show a log after five seconds. update() replays the
 * home screen's update broadcast to show that the stored tab comes back.
 */
package de.prinomex.dialerWidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

public class WidgetTest extends AppTest {

	private int place() {
		return home.place(Widget.class, R.layout.dialer);
	}

	private String number(int id) {
		return ((TextView) home.view(id).findViewById(R.id.number)).getText().toString();
	}

	/** The home screen's update of the widget, as after a restart. */
	private void update(int id) {
		app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
				.setClass(app, Widget.class)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] { id }));
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void digitsAppendAndDeleteRemovesTheLast() {
		final int id = place();
		// These preferences are read when the widget is redrawn after the next tap.
		prefs.edit().putInt("text_" + id, Color.RED).putInt("size_dialer_" + id, 30).apply();
		home.tap(id, R.id.dial1);
		home.tap(id, R.id.dial0);
		home.tap(id, R.id.dialstern);
		home.tap(id, R.id.dialraute);
		// dialstern and dialraute append * and #.
		assertEquals("10*#", number(id));
		home.tap(id, R.id.delete);
		assertEquals("10*", number(id));
		final TextView nine = home.view(id).findViewById(R.id.dial9);
		// The stored text colour and dialer size reach every digit key.
		assertEquals(Color.RED, nine.getCurrentTextColor());
		assertEquals(30f, nine.getTextSize(), 0.01f);
	}

	@Test
	public void deleteOnOneDigitLeavesNoNumber() {
		final int id = place();
		home.tap(id, R.id.dial7);
		home.tap(id, R.id.delete);
		assertEquals("", number(id));
	}

	@Test
	public void callPlacesTheNumberAndClearsIt() throws Exception {
		final int id = place();
		home.tap(id, R.id.dial1);
		home.tap(id, R.id.dialraute);
		home.tap(id, R.id.call);
		final Intent call = nextActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The # is percent-encoded in the tel: URI, and the number field is emptied after the
		// call.
		assertEquals("tel:1%23", call.getDataString());
		assertEquals("", number(id));
		// Other apps can't reach the receiver that places the call.
		assertFalse(app.getPackageManager().getReceiverInfo(
				new ComponentName(app, Widget.class), 0).exported);
	}

	@Test
	public void callWithoutNumberOpensThePhoneApp() {
		final int id = place();
		home.tap(id, R.id.call);
		final Intent view = nextActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// With an empty number the phone app opens on a bare tel: URI.
		assertEquals("tel:", view.getDataString());
	}

	@Test
	public void tabsSwitchTheViewAndAnUpdateRestoresIt() {
		final int id = place();
		home.tap(id, R.id.contacts);
		assertEquals(View.VISIBLE, home.view(id).findViewById(R.id.list).getVisibility());
		// The contacts tab replaces the dial pad, so its keys are no longer in the view.
		assertNull(home.view(id).findViewById(R.id.dial1));
		// layout_ keeps the current tab; a tap on contacts stores 2.
		assertEquals(2, prefs.getInt("layout_" + id, 0));
		home.tap(id, R.id.dialer);
		// After the dialer tap, the update rebuilds the widget from the stored tab and the dial
		// pad returns.
		update(id);
		assertEquals(View.VISIBLE, home.view(id).findViewById(R.id.dial1).getVisibility());
		home.tap(id, R.id.log);
		update(id);
		// The log tab shows its rows in a ListView.
		assertEquals(ListView.class, home.view(id).findViewById(R.id.list).getClass());
	}

	@Test
	public void hiddenTabFallsBackAndOneTabHidesTheHeader() {
		final int id = place();
		prefs.edit().putBoolean("show_log_" + id, false).apply();
		// With the log tab hidden, a tap on log leaves the dial pad shown and the log tab's button
		// is gone.
		home.tap(id, R.id.log);
		assertEquals(View.VISIBLE, home.view(id).findViewById(R.id.dial1).getVisibility());
		assertEquals(View.GONE, home.view(id).findViewById(R.id.log).getVisibility());
		assertEquals(View.VISIBLE, home.view(id).findViewById(R.id.header).getVisibility());
		prefs.edit().putBoolean("show_dialer_" + id, false).apply();
		home.tap(id, R.id.contacts);
		home.tap(id, R.id.dialer);
		// With only contacts left, a dialer tap falls back to contacts and the header with its
		// tabs is hidden.
		assertEquals(View.GONE, home.view(id).findViewById(R.id.header).getVisibility());
		assertNull(home.view(id).findViewById(R.id.dial1));
	}

	@Test
	public void idlePhoneRefreshesTheLogWidgetsAfterFiveSeconds() {
		// Recreating the views on each update lets assertSame tell whether a widget was redrawn.
		Shadows.shadowOf(AppWidgetManager.getInstance(app)).setAlwaysRecreateViewsDuringUpdate(true);
		final int withLog = place();
		final int withoutLog = place();
		prefs.edit().putBoolean("show_log_" + withoutLog, false).apply();
		final View logView = home.view(withLog);
		final View otherView = home.view(withoutLog);
		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.setClass(app, Widget.class)
				.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE));
		// At 4.9 s nothing is redrawn yet; the next 100 ms reaches 5 s and the log widget is
		// redrawn, back on its dial pad.
		ShadowLooper.idleMainLooper(4900, TimeUnit.MILLISECONDS);
		assertSame(logView, home.view(withLog));
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		assertNotSame(logView, home.view(withLog));
		assertEquals(View.VISIBLE, home.view(withLog).findViewById(R.id.dial1).getVisibility());
		// The widget with its log hidden is not redrawn.
		assertSame(otherView, home.view(withoutLog));
	}
}
