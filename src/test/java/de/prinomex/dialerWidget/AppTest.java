package de.prinomex.dialerWidget;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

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
		return Shadows.shadowOf(app).getNextStartedActivity();
	}

	void contact(String lookup, String name, int starred, String... numbers) {
		final ContentValues values = new ContentValues();
		values.put("lookup", lookup);
		values.put("display_name", name);
		values.put("starred", starred);
		app.getContentResolver().insert(ContactsContract.Contacts.CONTENT_URI, values);
		for (String number : numbers) {
			final ContentValues phone = new ContentValues();
			phone.put("lookup", lookup);
			phone.put("data1", number);
			phone.put("data2", Phone.TYPE_MOBILE);
			app.getContentResolver().insert(Phone.CONTENT_URI, phone);
		}
	}

	void call(String number, int type, long date) {
		final ContentValues values = new ContentValues();
		values.put("number", number);
		values.put("type", type);
		values.put("date", date);
		app.getContentResolver().insert(Uri.parse("content://call_log/calls"), values);
	}
}
