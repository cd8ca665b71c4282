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
		final int edit = getIntent().getExtras().getInt("editId");
		this.findViewById(R.id.addcontact).setOnClickListener(
				new AddContactClickListener(this, edit));
		this.findViewById(R.id.sms).setOnClickListener(
				new SmsClickListener(this, edit));
		this.findViewById(R.id.config).setOnClickListener(
				new ConfigClickListener(this, edit));
		this.findViewById(R.id.clear).setOnClickListener(
				new ClearClickListener(this, edit));
		this.findViewById(R.id.contacts).setOnClickListener(new ContactsClickListener(this));
		this.findViewById(R.id.plus).setOnClickListener(
				new PlusClickListener(this, edit));
		this.findViewById(R.id.voicemail).setOnClickListener(new VoicemailClickListener(this));
	}
}
