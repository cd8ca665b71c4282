/*
 * The start: runs the app in Robolectric, its host, doing the home screen's part. It opens the
 * launcher activity, puts a few contacts and calls into the phone-data stand-in, places one widget,
 * configures it as a home screen does, presses Save and prints what the widget then shows.
 * Run: mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
package host;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.CallLog.Calls;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.prinomex.dialerWidget.Dummy;
import de.prinomex.dialerWidget.R;
import de.prinomex.dialerWidget.Widget;
import de.prinomex.dialerWidget.WidgetConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		final Context context = RuntimeEnvironment.getApplication();
		final Activity dummy = Robolectric.buildActivity(Dummy.class).setup().get();
		System.out.println("Launcher screen: " + texts(dummy.getWindow().getDecorView()));
		dummy.findViewById(R.id.button1).performClick();
		System.out.println("OK closes it: " + dummy.isFinishing());

		PhoneDataProvider.install();
		contact(context, "anna", "Anna", 1, "+49301234567", "017012345");
		contact(context, "bob", "Bob", 0, "0301111");
		call(context, "+49301234567", Calls.INCOMING_TYPE, 3);
		call(context, "0309999", Calls.MISSED_TYPE, 2);
		call(context, "0301111", Calls.OUTGOING_TYPE, 1);

		final HomeScreen home = new HomeScreen(context);
		final int id = home.place(Widget.class, R.layout.dialer);
		final WidgetConfig config = home.configure(WidgetConfig.class, id);
		config.findViewById(R.id.save).performClick();
		System.out.println("Save: result " + Shadows.shadowOf(config).getResultCode()
				+ ", finished " + config.isFinishing());
		home.tap(id, R.id.dial0);
		home.tap(id, R.id.dial3);
		home.tap(id, R.id.dial0);
		System.out.println("Dialer: " + texts(home.view(id)));
		home.tap(id, R.id.log);
		for (View row : home.rows(id, R.id.list)) {
			System.out.println("Log row: " + texts(row));
		}
		home.tap(id, R.id.contacts);
		for (View row : home.rows(id, R.id.list)) {
			System.out.println("Contact row: " + texts(row));
		}
	}

	private static void contact(Context context, String lookup, String name, int starred,
			String... numbers) {
		final ContentValues values = new ContentValues();
		values.put("lookup", lookup);
		values.put("display_name", name);
		values.put("starred", starred);
		context.getContentResolver().insert(ContactsContract.Contacts.CONTENT_URI, values);
		for (String number : numbers) {
			final ContentValues phone = new ContentValues();
			phone.put("lookup", lookup);
			phone.put("data1", number);
			phone.put("data2", ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
			context.getContentResolver().insert(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI, phone);
		}
	}

	private static void call(Context context, String number, int type, int hoursAgo) {
		final ContentValues values = new ContentValues();
		values.put("number", number);
		values.put("type", type);
		values.put("date", System.currentTimeMillis() - hoursAgo * 3600000L);
		context.getContentResolver().insert(Uri.parse("content://call_log/calls"), values);
	}

	/** The texts of the shown TextViews below the view, in order. */
	private static String texts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
		if (view instanceof TextView) {
			return "[" + ((TextView) view).getText() + "]";
		}
		final StringBuilder out = new StringBuilder();
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				out.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return out.toString();
	}
}
