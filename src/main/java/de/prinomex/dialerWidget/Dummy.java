/*
 * Shows the dummy layout and wires button1 to a FinishOnClickListener built with this activity.
 */
package de.prinomex.dialerWidget;

import android.app.Activity;
import android.os.Bundle;

public class Dummy extends Activity {
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dummy);
		this.findViewById(R.id.button1).setOnClickListener(
				new FinishOnClickListener(this));
	}
}
