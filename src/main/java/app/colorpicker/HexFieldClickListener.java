/*
 * Opens a separate input dialog when the hex field is tapped, prefilled with the field's current
 * text; its positive button gets a HexInputConfirmListener holding this listener and the input
 * EditText.
 */
package app.colorpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

class HexFieldClickListener implements
		View.OnClickListener {

	final ColorPickerDialog dialog;
	
	HexFieldClickListener(ColorPickerDialog dialog, Context context)
	{
		this.dialog = dialog;
		this.context = context;
	}

	public void onClick(View v)
	{
		 AlertDialog.Builder builder = new AlertDialog.Builder(context);
		 
		 
		 EditText editText = new EditText(context);
		 
		 editText.setText( dialog.hexField.getText().toString() );
		 
		 builder.setView(editText);
		 
			builder.setMessage("RGB-Code:").setPositiveButton("ОКЭЙ", new HexInputConfirmListener(this, editText));
			
			AlertDialog inputDialog = builder.create();
			 
			inputDialog.show();

	}

	private final Context context;
}
