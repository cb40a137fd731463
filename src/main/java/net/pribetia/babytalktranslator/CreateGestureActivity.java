/*
 * Captures one drawn gesture and saves it to GestureStuff's library. The overlay listener keeps
 * the latest gesture and enables Done. Done (addGesture) checks the typed name, adds the gesture,
 * saves, and returns RESULT_OK so the caller reloads its list.
 */
package net.pribetia.babytalktranslator;

import android.app.Activity;
import android.gesture.Gesture;
import android.gesture.GestureOverlayView;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Draws a new gesture and adds it to the library under the name typed in.
 */
public class CreateGestureActivity extends Activity implements GestureOverlayView.OnGesturePerformedListener {
	Gesture mGesture;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_gesture);
		((GestureOverlayView) findViewById(R.id.gestures_overlay)).addOnGesturePerformedListener(this);
	}

	@Override
	public void onGesturePerformed(GestureOverlayView overlay, Gesture gesture) {
		// Each new drawing replaces the previous one, so only the last is saved.
		mGesture = gesture;
		findViewById(R.id.done).setEnabled(true);
	}

	public void addGesture(View v) {
		EditText nameView = (EditText) findViewById(R.id.gesture_name);
		String name = nameView.getText().toString().trim();
		// A name of only spaces trims to empty and is rejected, and the screen stays open.
		if (name.length() == 0) {
			nameView.setError(getString(R.string.error_missing_name));
			return;
		}
		GestureStuff.getLibrary().addGesture(name, mGesture);
		// save writes the library file at once, so the caller's reload sees the new entry.
		GestureStuff.getLibrary().save();
		Toast.makeText(this, R.string.save_success, Toast.LENGTH_SHORT).show();
		setResult(RESULT_OK);
		finish();
	}

	public void cancelGesture(View v) {
		setResult(RESULT_CANCELED);
		finish();
	}
}
