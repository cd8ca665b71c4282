package de.prinomex.dialerWidget;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;

/**
 * Lets the user pick one of a contact's numbers to call when the screen is not locked.
 */
public class CallDialog extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Cursor info = getContentResolver().query(Phone.CONTENT_URI,
				new String[] { Phone.NUMBER, Phone.DISPLAY_NAME, Phone.TYPE },
				Phone.LOOKUP_KEY + " = ? ",
				new String[] { getIntent().getStringExtra("contactID") }, null);
		info.moveToFirst();
		CallDialogLocked.buildDialog(this, info).show();
	}
}
