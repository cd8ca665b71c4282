/*
 * Binds each menu button to a listener; all except the contacts and voicemail buttons receive the
 * widget id passed in as editId.
 */
package de.prinomex.dialerWidget;

import android.app.Activity;
import android.os.Bundle;

public class Menue extends Activity {

	/*
	 * Settings menu activity started from the widget
	 */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.menue);
		// Widget.buildViews puts editId on the settings icon's intent; getExtras() must be
		// non-null here, and a missing key yields 0.
		final int edit = getIntent().getExtras().getInt("editId");
		this.findViewById(R.id.addcontact).setOnClickListener(
				new InsertContactListener(this, edit));
		this.findViewById(R.id.sms).setOnClickListener(
				new SmsClickListener(this, edit));
		this.findViewById(R.id.config).setOnClickListener(
				new EditWidgetListener(this, edit));
		this.findViewById(R.id.clear).setOnClickListener(
				new ClearDigitListener(this, edit));
		this.findViewById(R.id.contacts).setOnClickListener(new ViewContactsListener(this));
		this.findViewById(R.id.plus).setOnClickListener(
				new PlusDigitListener(this, edit));
		this.findViewById(R.id.voicemail).setOnClickListener(new VoicemailListener(this));
	}
}
