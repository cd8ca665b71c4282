package de.prinomex.dialerWidget;

import android.content.DialogInterface;
import android.view.View;

import app.colorpicker.ColorPickerCallback;

class ColorPickerClickListener implements ColorPickerCallback {

    final WidgetConfig config;
    private final View view;

    ColorPickerClickListener(WidgetConfig config, View view) {
        this.config = config;
        this.view = view;
    }

    @Override
    public void onColorChanged(int dialogId, int newColor) {
        // Only OK (BUTTON_POSITIVE) updates this view. The color is also stored as the view's tag.
        if (dialogId == DialogInterface.BUTTON_POSITIVE) {
            view.setBackgroundColor(newColor);
            view.setTag(newColor);
        }
    }
}
