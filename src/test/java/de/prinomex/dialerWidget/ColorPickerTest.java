/*
 * Opens the ColorPickerDialog from a colour swatch on the WidgetConfig screen of a newly placed
 * widget, sets a colour through the hex input or the sliders, and checks what OK or Cancel leaves
 * in the swatch. Each swatch keeps its colour as an Integer view tag, which swatch() reads. Typing
 * a code opens a second AlertDialog over the picker, so the latest alert dialog is the input while
 * typing and the picker otherwise.
 */
package de.prinomex.dialerWidget;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import app.colorpicker.ColorPickerDialog;

public class ColorPickerTest extends AppTest {

	private WidgetConfig config;

	private ColorPickerDialog open(int swatch) {
		config = home.configure(WidgetConfig.class, home.place(Widget.class, R.layout.dialer));
		config.findViewById(swatch).performClick();
		// The swatch click has just opened the picker, so it is the latest alert dialog.
		return (ColorPickerDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void typeHex(ColorPickerDialog picker, String code) {
		picker.findViewById(R.id.hex).performClick();
		final AlertDialog input = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("RGB-Code:", Shadows.shadowOf(input).getMessage().toString());
		((EditText) Shadows.shadowOf(input).getView()).setText(code);
		// Confirming the input copies the typed code into the picker's own hex field and applies
		// it there.
		press(input, DialogInterface.BUTTON_POSITIVE);
	}

	private static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Idling the main looper runs whatever the button click posted before the test reads the
		// result.
		ShadowLooper.idleMainLooper();
	}

	private int swatch(int id) {
		return (Integer) config.findViewById(id).getTag();
	}

	@Test
	public void hexCodeIsAppliedAndOkHandsItToTheSwatch() {
		final ColorPickerDialog picker = open(R.id.textcolor);
		// A text colour offers no alpha row, while a background does, as the slider test shows.
		assertEquals(View.GONE, picker.findViewById(R.id.alpharow).getVisibility());
		typeHex(picker, "#FF00FF00");
		final SeekBar saturation = picker.findViewById(R.id.saturation);
		// Pure green #FF00FF00 is fully saturated, so applying it moves the saturation slider to
		// its maximum.
		assertEquals(saturation.getMax(), saturation.getProgress());
		press(picker, DialogInterface.BUTTON_POSITIVE);
		assertEquals(Color.GREEN, swatch(R.id.textcolor));
	}

	@Test
	public void badCodeKeepsTheColourAndCancelLeavesTheSwatch() {
		ColorPickerDialog picker = open(R.id.iconcolor);
		// #nothex is no colour, so the picker keeps the swatch's starting white and OK hands back
		// white.
		typeHex(picker, "#nothex");
		press(picker, DialogInterface.BUTTON_POSITIVE);
		assertEquals(Color.WHITE, swatch(R.id.iconcolor));
		config.findViewById(R.id.iconcolor).performClick();
		picker = (ColorPickerDialog) ShadowAlertDialog.getLatestAlertDialog();
		typeHex(picker, "#FFFF0000");
		// Cancel drops the red just applied and the swatch stays white.
		press(picker, DialogInterface.BUTTON_NEGATIVE);
		assertEquals(Color.WHITE, swatch(R.id.iconcolor));
	}

	@Test
	public void slidersSetValueAndAlphaOfABackground() {
		final ColorPickerDialog picker = open(R.id.mainbg);
		assertEquals(View.VISIBLE, picker.findViewById(R.id.alpharow).getVisibility());
		final SeekBar value = picker.findViewById(R.id.value);
		final SeekBar alpha = picker.findViewById(R.id.alpha);
		value.setProgress(0);
		alpha.setProgress(alpha.getMax());
		// The picker is also told of the alpha change directly, as a change made by the user.
		picker.onProgressChanged(alpha, alpha.getMax(), true);
		press(picker, DialogInterface.BUTTON_POSITIVE);
		// Value 0 gives black whatever the hue, and full alpha makes it opaque black.
		assertEquals(Color.BLACK, swatch(R.id.mainbg));
	}

	@Test
	public void typedAlphaIsKeptWithItsLeadingZero() {
		final ColorPickerDialog picker = open(R.id.mainbg);
		typeHex(picker, "#05FF0000");
		// The field keeps both alpha digits, so 05 is not shortened to 5.
		assertEquals("#05FF0000", ((EditText) picker.findViewById(R.id.hex)).getText().toString());
		press(picker, DialogInterface.BUTTON_POSITIVE);
		// The alpha of 0x05 survives OK as well.
		assertEquals(0x05FF0000, swatch(R.id.mainbg));
	}
}
