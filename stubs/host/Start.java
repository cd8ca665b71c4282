/*
 * The start: runs the app in Robolectric, its host, doing the home screen's part. It opens the
 * launcher activity, puts a few contacts and calls into the phone-data stand-in, places one widget,
 * configures it as a home screen does, presses Save and prints what the widget then shows.
 * Run: mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
package host;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.provider.CallLog.Calls;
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
		final ContentResolver phone = context.getContentResolver();
		final long now = System.currentTimeMillis();
		PhoneDataProvider.addContact(phone, "anna", "Anna", 1, "+49301234567", "017012345");
		PhoneDataProvider.addContact(phone, "bob", "Bob", 0, "0301111");
		PhoneDataProvider.addCall(phone, "+49301234567", Calls.INCOMING_TYPE, now - 3 * 3600000L);
		PhoneDataProvider.addCall(phone, "0309999", Calls.MISSED_TYPE, now - 2 * 3600000L);
		PhoneDataProvider.addCall(phone, "0301111", Calls.OUTGOING_TYPE, now - 3600000L);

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
