/*
 * Picks a gesture: shows the same rows as GestureBuilderActivity and finishes with RESULT_OK and
 * the chosen gesture's long ID under "gesture_id". Backing out leaves Android's default cancelled
 * result.
 */
package net.pribetia.babytalktranslator;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

/**
 * Lists the library's gestures; a tap returns that gesture's ID as "gesture_id".
 */
public class GestureSelectActivity extends ListActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gesture_select_activity);
		setListAdapter(GestureBuilderActivity.createAdapter(this));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		GestureBuilderActivity.NamedGesture selected = (GestureBuilderActivity.NamedGesture) l.getItemAtPosition(position);
		// Returns the Gesture's own ID, not its list position or name.
		setResult(RESULT_OK, new Intent().putExtra("gesture_id", selected.gesture.getID()));
		finish();
	}
}
