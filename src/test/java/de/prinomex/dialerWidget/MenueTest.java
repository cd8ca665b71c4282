/*
 * Checks the widget's menu activity. Before each test the widget gets the number 12 typed on its
 * dial pad. click() taps the settings view, starts the menu from the intent that tap sends, clicks
 * one item and expects the menu to finish. Each item either starts an activity for the typed
 * number or changes the widget's number field.
 */
package de.prinomex.dialerWidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class MenueTest extends AppTest {

	private int id;

	@Before
	public void typeNumber() {
		id = home.place(Widget.class, R.layout.dialer);
		home.tap(id, R.id.dial1);
		home.tap(id, R.id.dial2);
	}

	/** Opens the widget's menu and clicks one of its items. */
	private void click(int item) throws Exception {
		home.tap(id, R.id.settings);
		// The settings tap only asks for the menu; home.launch starts it from that intent.
		final Activity menu = home.launch(nextActivity());
		menu.findViewById(item).performClick();
		// Idling runs whatever the item click posted before the finish check.
		ShadowLooper.idleMainLooper();
		assertTrue(menu.isFinishing());
	}

	private String number() {
		return ((TextView) home.view(id).findViewById(R.id.number)).getText().toString();
	}

	@Test
	public void itemsActOnTheTypedNumber() throws Exception {
		click(R.id.addcontact);
		Intent started = nextActivity();
		assertEquals(Intent.ACTION_INSERT, started.getAction());
		assertEquals("12", started.getStringExtra(ContactsContract.Intents.Insert.PHONE));
		click(R.id.sms);
		assertEquals("sms:12", nextActivity().getDataString());
		click(R.id.contacts);
		started = nextActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals("vnd.android.cursor.dir/contact", started.getType());
		click(R.id.plus);
		// Plus appends a + to the typed number: 12 becomes 12+.
		assertEquals("12+", number());
		click(R.id.clear);
		assertEquals("", number());
	}

	@Test
	public void voicemailCallsItsNumberOrToasts() throws Exception {
		click(R.id.voicemail);
		// With no voicemail number set, the item toasts and starts nothing.
		assertEquals("Voicemail number not found", ShadowToast.getTextOfLatestToast());
		assertNull(nextActivity());
		// Once the TelephonyManager reports a voicemail number, the same item calls it.
		Shadows.shadowOf(app.getSystemService(TelephonyManager.class)).setVoiceMailNumber("0333");
		click(R.id.voicemail);
		final Intent call = nextActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0333", call.getDataString());
	}
}
