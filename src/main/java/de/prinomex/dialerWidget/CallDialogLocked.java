/*
 * Looks up a contact's phone numbers by lookup key and places a call. No number shows a toast, one
 * number is dialed at once, and several numbers open a picker: built here with buildDialog while
 * the keyguard restricts input, otherwise handed to CallDialog. The window flag lets the activity
 * appear over the lock screen.
 */
package de.prinomex.dialerWidget;

import android.app.Activity;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class CallDialogLocked extends Activity {

	/*
	 * if the device is locked and more than one phone number is found in the
	 * contact, this dialog gets shown
	 */

	static Dialog buildDialog(Activity context, Cursor phoneNumbers) {
		// Expects the cursor on its first row with number, display name and type in columns 0, 1
		// and 2; it reads every remaining row and closes the cursor, so callers must not use it
		// afterwards.
		final Dialog dialog = new Dialog(context, android.R.style.Theme_Holo_Dialog);
		dialog.setContentView(R.layout.call_dialog);
		dialog.setOnDismissListener(new DismissFinishListener(context));
		LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.layout);
		dialog.setTitle(phoneNumbers.getString(1));
		ViewGroup.LayoutParams layoutparams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		while (!phoneNumbers.isAfterLast()) {
			TextView button = new TextView(context);
			button.setLayoutParams(layoutparams);
			button.setPadding(15, 15, 15, 15);
			final String nr = phoneNumbers.getString(0);
			button.setText(nr
					+ "\n"
					+ context.getString(Phone.getTypeLabelResource(phoneNumbers
							.getInt(2))));
			button.setOnClickListener(new DialNumberClickListener(context, nr,
					dialog));
			layout.addView(button);
			phoneNumbers.moveToNext();
		}
		phoneNumbers.close();
		return dialog;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		final String contact = getIntent().getStringExtra("contactID");
		final Cursor info = getContentResolver().query(
				Phone.CONTENT_URI,
				new String[] { Phone.NUMBER, Phone.DISPLAY_NAME,
						Phone.TYPE }, Phone.LOOKUP_KEY + " = ? ",
				new String[] { contact }, null);
		// The cursor must sit on its first row before getString(0) or buildDialog reads from it.
		info.moveToFirst();
		int phoneNumbersCount = info.getCount();
		switch (phoneNumbersCount) {
		case 0:
			// not number could be found
			info.close();
			Toast.makeText(this, "No phone number found", Toast.LENGTH_SHORT)
					.show();
			finish();
			break;
		case 1:
			// only one number - so just call directly
			Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
					+ info.getString(0).replace("#", Uri.encode("#"))));
			callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(callIntent);
			info.close();
			finish();
			break;
		default:
			// device locked + multiple phone numbers => show this dialog
			if (((KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE))
					.inKeyguardRestrictedInputMode()) {
				// The cursor stays open here because buildDialog closes it after reading.
				CallDialogLocked.buildDialog(this, info).show();
			} else {
				info.close();
				Intent intent = new Intent(this, CallDialog.class);
				intent.putExtra("contactID", contact);
				startActivity(intent);
				finish();
			}
		}
	}
}
