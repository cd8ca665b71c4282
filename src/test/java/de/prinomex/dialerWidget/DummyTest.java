/*
 * Checks that the Dummy activity stays open after setup and finishes once its button1 is clicked.
 */
package de.prinomex.dialerWidget;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class DummyTest extends AppTest {

	@Test
	public void launcherScreenClosesOnOk() {
		final Activity dummy = Robolectric.buildActivity(Dummy.class).setup().get();
		assertFalse(dummy.isFinishing());
		dummy.findViewById(R.id.button1).performClick();
		assertTrue(dummy.isFinishing());
	}
}
