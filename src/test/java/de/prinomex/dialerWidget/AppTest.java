/*
 * Base for the app's Robolectric tests. Before each test it takes the running application, wraps
 * it in a HomeScreen host, opens the "dialerWidget" preferences that tests write settings into,
 * and installs PhoneDataProvider. Subclasses seed contacts and calls through the two helpers and
 * read what the app started through nextActivity.
 */
package de.prinomex.dialerWidget;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import host.HomeScreen;
import host.PhoneDataProvider;

/** The app as a home screen runs it, with the phone's data stand-in installed. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	Application app;
	HomeScreen home;
	SharedPreferences prefs;

	@Before
	public void setUpHost() {
		app = RuntimeEnvironment.getApplication();
		home = new HomeScreen(app);
		prefs = app.getSharedPreferences("dialerWidget", 0);
		PhoneDataProvider.install();
	}

	Intent nextActivity() {
		// Each call takes one started activity off Robolectric's queue and returns null when none
		// is left, so tests use it both to read a start and to check that nothing was started.
		return Shadows.shadowOf(app).getNextStartedActivity();
	}

	/**
	 * With no numbers given the contact has no phone number; starred 1 marks a favourite, as the
	 * favourites filter in ListsTest shows.
	 */
	void contact(String lookup, String name, int starred, String... numbers) {
		PhoneDataProvider.addContact(app.getContentResolver(), lookup, name, starred, numbers);
	}

	void call(String number, int type, long date) {
		PhoneDataProvider.addCall(app.getContentResolver(), number, type, date);
	}
}
