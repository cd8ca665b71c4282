/*
 * Lets the user pick a color with hue, saturation and value seek bars plus an optional alpha bar,
 * and reports it through a ColorPickerCallback. The field color holds the current value: slider
 * drags rebuild it through updateColorFromSliders, while applyHexText parses the hex field, moves
 * the sliders to match and then rebuilds it the same way. Each rebuild repaints the preview and
 * rewrites the hex field as #AARRGGBB.
 */
package app.colorpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import de.prinomex.dialerWidget.R;

public class ColorPickerDialog extends AlertDialog implements DialogInterface.OnClickListener,
        SeekBar.OnSeekBarChangeListener {

	private boolean alphaEnabled;

	/**
	 * Initialize the dialog but don't show it.
	 *
	 * @param context
	 *            The context the dialog is to run in.
	 * @param alphaEnabled
	 *            Whether the alpha slider shall be shown.
	 * @param defaultColor
	 *            The color to initially be selected.
	 * @param listener
	 *            The callback
	 */
	public ColorPickerDialog(Context context, boolean alphaEnabled,
			final Object title, int defaultColor, final ColorPickerCallback listener, int dont_forget_first_color) {

		super(context);

		this.alphaEnabled = alphaEnabled;
		this.listener = listener;

		Resources res = context.getResources();

		// Both buttons share this listener; onClick tells them apart only by its which argument.
		setButton(AlertDialog.BUTTON_POSITIVE, res.getText(android.R.string.yes),
				this);
		setButton(AlertDialog.BUTTON_NEGATIVE, res.getText(android.R.string.cancel), this);

		final LayoutInflater inflater = LayoutInflater.from(context);
		View layout = inflater.inflate(R.layout.color_picker, null);
		setView(layout);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

		info = (TextView) layout.findViewById(R.id.info);

		View previewView = layout.findViewById(R.id.preview);
		previewDrawable = new GradientDrawable();
		previewDrawable.setCornerRadius(7);
		Drawable[] drawables;
		if (alphaEnabled) {
			checkerDrawable = new AlphaPatternDrawable(getContext()
					.getResources());
			// With alpha on, the opaque color fills only the top half of the preview: level 5000
			// out of the 10000 maximum clips it vertically to half height, and the tinted checker
			// layer is drawn above it.
			ClipDrawable clipped = new ClipDrawable(previewDrawable,
					Gravity.TOP, ClipDrawable.VERTICAL);
			clipped.setLevel(5000);
			drawables = new Drawable[] {
					clipped,
					checkerDrawable,
					res.getDrawable(R.drawable.color_picker_frame),
			};

		} else {
			drawables = new Drawable[] {
					previewDrawable,
					res.getDrawable(R.drawable.color_picker_frame),
			};
		}

		previewView.setBackgroundDrawable(new LayerDrawable(drawables));

		hueBar = (SeekBar) layout.findViewById(R.id.hue);
		saturationBar = (SeekBar) layout.findViewById(R.id.saturation);
		valueBar = (SeekBar) layout.findViewById(R.id.value);
		alphaBar = (SeekBar) layout.findViewById(R.id.alpha);
		
		hexField = (EditText) layout.findViewById(R.id.hex);
		hexField.setOnClickListener(new HexFieldClickListener(this, context));
		
		color = defaultColor;
		hexField.setText(String.format("#%08X", color));

		// Initialize hue, saturation and value
		final float[] hsv = new float[3];
		Color.colorToHSV(defaultColor, hsv);
		// Hue in degrees is scaled to the bar's range, so 180 degrees on a bar with max 100 gives
		// progress 50; saturation and value run from 0 to 1 and are scaled directly.
		int hue = (int) (hsv[0] * hueBar.getMax() / 360);
		int sat = (int) (hsv[1] * saturationBar.getMax());
		int val = (int) (hsv[2] * valueBar.getMax());

		initSeekBar(hueBar, hue, res);
		initSeekBar(saturationBar, sat, res);
		initSeekBar(valueBar, val, res);

		if (alphaEnabled) {
			// Alpha from 0 to 255 maps to the bar with integer division: alpha 128 with max 100
			// gives 12800/255 = 50.
			initSeekBar(alphaBar, Color.alpha(defaultColor) * alphaBar.getMax() / 255, res);
		} else {
			layout.findViewById(R.id.alpharow).setVisibility(View.GONE);
		}

		setPreviewColor(defaultColor);
	}

	/**
	 * Package-visible so code outside the dialog can apply the hex text. setProgress here does not
	 * reach updateColorFromSliders, because onProgressChanged reacts only to user changes, so that
	 * method is called at the end and rewrites the field from the slider values.
	 */
	final void applyHexText()
	{
		try
		{
			color = Color.parseColor( hexField.getText().toString() );
			
			float[] hsv = new float[3];
			Color.colorToHSV(color, hsv);
			
			hueBar.setProgress((int) (hsv[0] * hueBar.getMax() / 360));
			saturationBar.setProgress((int) (hsv[1] * saturationBar.getMax()));
			valueBar.setProgress((int) (hsv[2] * valueBar.getMax()));
			if (alphaEnabled)
				alphaBar.setProgress(Color.alpha(color) * alphaBar.getMax() / 255);

			updateColorFromSliders();
		}
		catch (Exception ex)
		{
			
			
		}
		
	}

	private void initSeekBar(SeekBar seekBar, int value, Resources res) {

		seekBar.setProgress(value);

		seekBar.setOnSeekBarChangeListener(this);
	}

	private void setPreviewColor(int color) {

		if (alphaEnabled) {
			checkerDrawable
					.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
			// The opaque preview layer drops the alpha, so 0x80FF0000 becomes 0xFFFF0000, while
			// the checker layer keeps the translucent color as its tint.
			color = (color | 0xff << 24);
		}
		
		previewDrawable.setColor(color);
		previewDrawable.invalidateSelf();
	}

	private void updateColorFromSliders() {

		float[] hsv = new float[] {
				(float) (hueBar.getProgress() * 360) / (float) hueBar.getMax(),
				(float) saturationBar.getProgress()
						/ (float) saturationBar.getMax(),
				(float) valueBar.getProgress() / (float) valueBar.getMax() };

		if (alphaEnabled)
		{
			// Converting back from the bar, progress 50 of 100 gives 255*50/100 = 127.
			color = Color.HSVToColor(255 * alphaBar.getProgress() / alphaBar.getMax(), hsv);
		}
		else
			color = Color.HSVToColor(hsv);
		
		setPreviewColor(color);
		hexField.setText(String.format("#%08X", color));
	}
	
	private AlphaPatternDrawable checkerDrawable;
	private ColorPickerCallback listener;
	private GradientDrawable previewDrawable;
	EditText hexField;
	private SeekBar valueBar;
	private SeekBar saturationBar;
	private SeekBar hueBar;
	private int color;
	private TextView info;
	private SeekBar alphaBar;


	/**
	 * Runs for both buttons; which is BUTTON_POSITIVE or BUTTON_NEGATIVE, and the callback gets
	 * the current color either way before the dialog closes.
	 */
	public void onClick(DialogInterface dialog, int which) {
		listener.onColorChanged(which, color);
		this.dismiss();
	}

	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {

		// Programmatic setProgress calls pass fromUser as false, so only drags recompute the
		// color.
		if (fromUser) {
			updateColorFromSliders();
		}
	}

	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
	}

}
