/*
 * Manages the gestures in GestureStuff's shared library. loadGestures reads the library from its
 * file again and rebuilds the list through createAdapter, which GestureSelectActivity also uses.
 * Adding goes through CreateGestureActivity and reloads only on RESULT_OK. Rename and delete come
 * from the long-press context menu; each changes the library, saves it, then reloads so the list
 * matches the file.
 */
package net.pribetia.babytalktranslator;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.gesture.Gesture;
import android.gesture.GestureLibrary;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * Lists the gestures of GestureStuff's library and lets them be added, renamed and deleted. Every
 * change is saved to the library file at once.
 */
public class GestureBuilderActivity extends ListActivity {
	/**
	 * onContextItemSelected dispatches on these menu item IDs.
	 */
	private static final int MENU_ID_RENAME = 1;
	private static final int MENU_ID_DELETE = 2;
	/**
	 * Matched in onActivityResult.
	 */
	private static final int REQUEST_NEW_GESTURE = 1;

	/**
	 * One library entry's gesture with the name it is stored under.
	 */
	static class NamedGesture {
		String name;
		Gesture gesture;

		NamedGesture(String name, Gesture gesture) {
			this.name = name;
			this.gesture = gesture;
		}
	}

	/**
	 * Rows of gestures_item: each gesture's name beside its thumbnail.
	 */
	static ArrayAdapter<NamedGesture> createAdapter(Context context) {
		// Flattened to one row per gesture: a name stored with two gestures gives two rows with
		// the same name, in library entry order.
		ArrayList<NamedGesture> gestures = new ArrayList<NamedGesture>();
		GestureLibrary library = GestureStuff.getLibrary();
		for (String name : library.getGestureEntries()) {
			for (Gesture gesture : library.getGestures(name)) {
				gestures.add(new NamedGesture(name, gesture));
			}
		}
		return new ArrayAdapter<NamedGesture>(context, R.layout.gestures_item, gestures) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// The row's root view is cast to TextView, so gestures_item must be a single
				// TextView.
				TextView row = (TextView) super.getView(position, convertView, parent);
				NamedGesture item = getItem(position);
				Resources resources = getContext().getResources();
				int size = (int) resources.getDimension(R.dimen.gesture_thumbnail_size);
				// Renders the gesture into a square bitmap of the thumbnail size, using the inset
				// and color from resources.
				BitmapDrawable thumbnail = new BitmapDrawable(resources, item.gesture.toBitmap(size, size,
						(int) resources.getDimension(R.dimen.gesture_thumbnail_inset), resources.getColor(R.color.gesture_color)));
				row.setText(item.name);
				// Puts the thumbnail left of the name, sized by the bitmap's own bounds.
				row.setCompoundDrawablesWithIntrinsicBounds(thumbnail, null, null, null);
				return row;
			}
		};
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gestures_list);
		registerForContextMenu(getListView());
		loadGestures();
	}

	/**
	 * Reads the library file again and shows its gestures.
	 */
	void loadGestures() {
		TextView empty = (TextView) findViewById(android.R.id.empty);
		empty.setText(R.string.gestures_loading);
		// load returns false when the file cannot be read; the adapter is rebuilt either way from
		// what the library holds.
		boolean loaded = GestureStuff.getLibrary().load();
		setListAdapter(createAdapter(this));
		// The empty text tells an empty library apart from a failed load.
		empty.setText(loaded ? R.string.gestures_empty : R.string.gestures_error_loading);
	}

	public void reloadGestures(View v) {
		loadGestures();
	}

	public void addGesture(View v) {
		startActivityForResult(new Intent(this, CreateGestureActivity.class), REQUEST_NEW_GESTURE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled create leaves the list as it is.
		if (requestCode == REQUEST_NEW_GESTURE && resultCode == RESULT_OK) {
			loadGestures();
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.add(0, MENU_ID_RENAME, 0, R.string.gestures_rename);
		menu.add(0, MENU_ID_DELETE, 0, R.string.gestures_delete);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		// The menu info's position indexes the same adapter, so this is the gesture of the
		// long-pressed row.
		final NamedGesture selected = (NamedGesture) getListAdapter().getItem(info.position);
		final GestureLibrary library = GestureStuff.getLibrary();
		switch (item.getItemId()) {
		case MENU_ID_RENAME:
			View layout = getLayoutInflater().inflate(R.layout.dialog_rename, null);
			final EditText input = (EditText) layout.findViewById(R.id.name);
			input.setText(selected.name);
			new AlertDialog.Builder(this)
				.setTitle(R.string.gestures_rename_title)
				.setView(layout)
				.setPositiveButton(R.string.rename_action, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						String name = input.getText().toString().trim();
						// A blank name closes the dialog and leaves the gesture under its old
						// name.
						if (name.length() == 0) return;
						library.removeGesture(selected.name, selected.gesture);
						// Renaming removes the same Gesture object and adds it under the new name;
						// if that name already exists, the gesture joins that entry.
						library.addGesture(name, selected.gesture);
						library.save();
						loadGestures();
					}
				})
				.setNegativeButton(R.string.cancel_action, null)
				.show();
			return true;
		case MENU_ID_DELETE:
			// Removes only this gesture; other gestures stored under the same name stay.
			library.removeGesture(selected.name, selected.gesture);
			library.save();
			loadGestures();
			Toast.makeText(this, R.string.gestures_delete_success, Toast.LENGTH_SHORT).show();
			return true;
		}
		// Any other item ID gets the default handling.
		return super.onContextItemSelected(item);
	}
}
