package app.colorpicker;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Confirms the "RGB-Code:" input: the typed code goes into the picker's hex field and is applied.
 */
class HexInputConfirmListener implements DialogInterface.OnClickListener {

	private final HexFieldClickListener listener;
	private final EditText editText;

	HexInputConfirmListener(HexFieldClickListener listener, EditText editText) {
		this.listener = listener;
		this.editText = editText;
	}

	public void onClick(DialogInterface dialog, int which) {
		listener.dialog.hexField.setText(editText.getText().toString());
		listener.dialog.applyHexText();
	}
}
