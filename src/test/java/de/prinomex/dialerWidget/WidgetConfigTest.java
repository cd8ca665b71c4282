/*
 * Checks the configuration screen of a placed widget. Save validates the sizes and the date
 * pattern, writes every value to the preferences under a name plus widget id key, updates the
 * widget, and returns RESULT_OK with the widget id. Invalid input stores nothing and keeps the
 * screen open. The tab checkboxes warn and keep at least one tab on. The menu's config item opens
 * the same screen for an existing widget, filled with its stored values.
 */
package de.prinomex.dialerWidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class WidgetConfigTest extends AppTest {

	private int id;

	private WidgetConfig placeAndConfigure() {
		id = home.place(Widget.class, R.layout.dialer);
		return home.configure(WidgetConfig.class, id);
	}

	private static void set(Activity a, int field, String text) {
		((EditText) a.findViewById(field)).setText(text);
	}

	private static void click(Activity a, int view) {
		a.findViewById(view).performClick();
	}

	@Test
	public void saveStoresEveryValueUpdatesTheWidgetAndReturnsOk() {
		final WidgetConfig config = placeAndConfigure();
		set(config, R.id.sizedialer, "24");
		set(config, R.id.sizename, "20");
		set(config, R.id.sizedate, "11");
		set(config, R.id.logentries, "5");
		set(config, R.id.dialericonsize, "80");
		set(config, R.id.dateformat, "HH:mm");
		// Each click flips a checkbox from its default, which the stored booleans below confirm:
		// contacts off, favourites only, numberless contacts allowed, no default image.
		click(config, R.id.showContacts);
		click(config, R.id.onlyfavorite);
		click(config, R.id.onlywithnumber);
		click(config, R.id.defaultimage);
		// Checking callcontact stores show_call_button as false, so the box stands for the inverse
		// of the stored flag.
		click(config, R.id.callcontact);
		click(config, R.id.save);

		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(config).getResultCode());
		// The result carries the widget id under EXTRA_APPWIDGET_ID's key, "appWidgetId", where a
		// home screen looks for it.
		assertEquals(id, Shadows.shadowOf(config).getResultIntent()
				.getIntExtra("appWidgetId", -1));
		assertTrue(config.isFinishing());
		// No swatch was touched, so the saved colours are the defaults: white for text and icons,
		// and WidgetConfig's constants for the others.
		assertEquals(Color.WHITE, prefs.getInt("text_" + id, 0));
		assertEquals(WidgetConfig.HEADER_BG_COLOR, prefs.getInt("header_" + id, 0));
		assertEquals(WidgetConfig.MAIN_BG_COLOR, prefs.getInt("main_" + id, 0));
		assertEquals(Color.WHITE, prefs.getInt("icon_" + id, 0));
		assertEquals(WidgetConfig.CALL_ICON_COLOR, prefs.getInt("call_icon_" + id, 0));
		assertEquals(WidgetConfig.SEPARATOR_COLOR, prefs.getInt("sep_" + id, 0));
		assertEquals(24, prefs.getInt("size_dialer_" + id, 0));
		assertEquals(20, prefs.getInt("size_name_" + id, 0));
		assertEquals(11, prefs.getInt("size_date_" + id, 0));
		assertEquals(5, prefs.getInt("log_entries_" + id, 0));
		assertEquals(80, prefs.getInt("call_icon_height_" + id, 0));
		assertEquals("HH:mm", prefs.getString("dateformat_" + id, null));
		assertFalse(prefs.getBoolean("show_contacts_" + id, true));
		assertTrue(prefs.getBoolean("show_log_" + id, false));
		assertTrue(prefs.getBoolean("show_dialer_" + id, false));
		assertTrue(prefs.getBoolean("only_favorites_" + id, false));
		assertFalse(prefs.getBoolean("only_with_numbers_" + id, true));
		assertFalse(prefs.getBoolean("default_image_" + id, true));
		assertFalse(prefs.getBoolean("show_call_button_" + id, true));
		final TextView digit = home.view(id).findViewById(R.id.dial5);
		// The saved dialer size already reaches the widget's digits, so save also updated the
		// widget.
		assertEquals(24f, digit.getTextSize(), 0.01f);
	}

	@Test
	public void badSizeOrDatePatternStoresNothingAndStays() {
		final WidgetConfig config = placeAndConfigure();
		set(config, R.id.sizename, "");
		click(config, R.id.save);
		// The first save stops at the size check.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Invalid text size"));
		set(config, R.id.sizename, "18");
		set(config, R.id.dateformat, "bad pattern");
		click(config, R.id.save);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Invalid date format"));
		// Neither a size nor a colour was written, so a failed save writes no keys at all.
		assertFalse(prefs.contains("size_dialer_" + id) || prefs.contains("text_" + id));
		assertFalse(config.isFinishing());
		// No OK result was set, so the activity's result stays at its RESULT_CANCELED default.
		assertEquals(Activity.RESULT_CANCELED, Shadows.shadowOf(config).getResultCode());
	}

	@Test
	public void allTabsOffDisablesSaveAndWarns() {
		final WidgetConfig config = placeAndConfigure();
		// Turning off the dialer tab shows a warning dialog; only the start of its message is
		// checked.
		click(config, R.id.showDialer);
		assertTrue(Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()
				.toString().startsWith("На экране исчезнут"));
		click(config, R.id.showLog);
		// The contacts tab is still on, so save stays enabled after the log goes off too.
		assertTrue(config.findViewById(R.id.save).isEnabled());
		click(config, R.id.showContacts);
		// With dialer, log and contacts all off, save is disabled and an alert asks for at least
		// one tab.
		assertFalse(config.findViewById(R.id.save).isEnabled());
		assertEquals("You need to enable at least one tab", Shadows.shadowOf(
				ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		click(config, R.id.showLog);
		// Turning one tab back on enables save again.
		assertTrue(config.findViewById(R.id.save).isEnabled());
	}

	@Test
	public void menuEditsTheWidgetWithItsStoredValues() throws Exception {
		placeAndConfigure();
		// The stored values differ from the defaults, so the form below can only show them if it
		// loads them.
		prefs.edit().putInt("size_name_" + id, 22).putBoolean("show_log_" + id, false)
				.putBoolean("show_call_button_" + id, false).apply();
		home.tap(id, R.id.settings);
		final Activity menu = home.launch(nextActivity());
		click(menu, R.id.config);
		final Intent edit = nextActivity();
		// The menu passes the widget id as editId, not as the EXTRA_APPWIDGET_ID that a new widget
		// gets.
		assertEquals(id, edit.getIntExtra("editId", -1));
		final Activity config = home.launch(edit);
		assertEquals("22", ((EditText) config.findViewById(R.id.sizename)).getText().toString());
		assertFalse(((CheckBox) config.findViewById(R.id.showLog)).isChecked());
		// callcontact shows as checked because show_call_button is stored as false.
		assertTrue(((CompoundButton) config.findViewById(R.id.callcontact)).isChecked());
		set(config, R.id.sizename, "26");
		click(config, R.id.save);
		assertEquals(26, prefs.getInt("size_name_" + id, 0));
		// Values not touched in the form are saved back unchanged.
		assertFalse(prefs.getBoolean("show_log_" + id, true));
		assertFalse(prefs.getBoolean("show_call_button_" + id, true));
	}
}
