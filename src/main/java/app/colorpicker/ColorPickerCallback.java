package app.colorpicker;

/**
 * Receives the picker's colour when one of its buttons is pressed: dialogId is the button,
 * BUTTON_POSITIVE (-1) for OK and BUTTON_NEGATIVE (-2) for Cancel.
 */
public interface ColorPickerCallback {

	void onColorChanged(int dialogId, int newColor);
}
