/*
 * Drives CallDialogLocked for a contact's lookup key. With no number it toasts and finishes, and
 * with one number it calls at once. With several numbers it shows the number dialog itself on a
 * locked screen; unlocked, it finishes and starts CallDialog, which shows the same dialog.
 */
package de.prinomex.dialerWidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CallDialogTest extends AppTest {

	/**
	 * setup() carries the activity through create and resume, so any toast, dialog or started call
	 * already exists when this returns.
	 */
	private Activity callContact(String lookup) {
		return Robolectric.buildActivity(CallDialogLocked.class, new Intent(app,
				CallDialogLocked.class).putExtra("contactID", lookup)).setup().get();
	}

	private void assertCalls(String number) {
		final Intent call = nextActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + number, call.getDataString());
	}

	/** Taps the second number of the shown dialog. */
	private void pickSecond(Activity activity) {
		final Dialog dialog = ShadowDialog.getLatestDialog();
		final LinearLayout numbers = dialog.findViewById(R.id.layout);
		assertEquals(2, numbers.getChildCount());
		// A row's text begins with the number and a newline; the rest of the row text is not
		// checked.
		assertTrue(((TextView) numbers.getChildAt(1)).getText().toString().startsWith("0302\n"));
		numbers.getChildAt(1).performClick();
		assertCalls("0302");
		// Picking a number must also finish the activity behind the dialog.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void noNumberToastsAndOneNumberCallsAtOnce() {
		contact("max", "Max", 0);
		contact("bob", "Bob", 0, "0301#");
		assertTrue(callContact("max").isFinishing());
		assertEquals("No phone number found", ShadowToast.getTextOfLatestToast());
		assertNull(nextActivity());
		assertTrue(callContact("bob").isFinishing());
		// The '#' in 0301# reaches the tel: URI percent-encoded, as 0301%23.
		assertCalls("0301%23");
	}

	@Test
	public void severalNumbersOnALockedScreenShowTheDialog() {
		contact("anna", "Anna", 0, "0301", "0302");
		// With restricted input mode on, the test expects CallDialogLocked to show the dialog
		// itself rather than hand over to CallDialog.
		Shadows.shadowOf((KeyguardManager) app.getSystemService(KeyguardManager.class))
				.setinRestrictedInputMode(true);
		pickSecond(callContact("anna"));
	}

	@Test
	public void severalNumbersUnlockedLetCallDialogPick() throws Exception {
		contact("anna", "Anna", 0, "0301", "0302");
		assertTrue(callContact("anna").isFinishing());
		final Intent pick = nextActivity();
		assertEquals(CallDialog.class.getName(), pick.getComponent().getClassName());
		// home.launch starts CallDialog from the handed-over intent, and its dialog is then the
		// latest one.
		pickSecond(home.launch(pick));
	}
}
