/*
 * Inflates the about layout and gives its two link text views a LinkMovementMethod, which is what
 * makes the links in their text respond to taps; without it they would show but do nothing.
 */
package net.pribetia.babytalktranslator;

import android.app.Activity;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

/**
 * Shows the donate and website links; a tap opens them.
 */
public class AboutActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_activity);
		((TextView) findViewById(R.id.donateButton)).setMovementMethod(LinkMovementMethod.getInstance());
		((TextView) findViewById(R.id.bttWebsiteLink)).setMovementMethod(LinkMovementMethod.getInstance());
	}
}
