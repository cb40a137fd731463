/*
 * Activity that lists gesture-to-translation mappings with gesture thumbnails, category,
 * translation text and picture, and lets the user add, remove and rebuild them. Adding is a
 * two-step chain of activity results: a gesture picker returns a gesture ID held in
 * selectedGestureID, then the translation picker returns a translation ID and the mapping is
 * stored. Each change calls loadGestureMappings, which renders thumbnails, deletes mappings
 * pointing at missing gestures or translations, and only then builds a fresh adapter from the
 * database.
 */
package net.pribetia.babytalktranslator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.gesture.Gesture;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Bridges gesture library with the translations in the database.
 */
public class GestureSetup extends Activity implements View.OnClickListener {
	
	/**
	 * Request code for the gesture builder; its return triggers a reload whatever the result.
	 */
	static final int GESTURE_BUILDER_REQUEST_CODE	= 7897682;
	
	private static final int MENU_ID_REMOVE	= 2;
	
    ArrayAdapter<GestureMapping> mAdapter;
    /**
     * Thumbnails keyed by gesture ID, rebuilt on every reload and read by the adapter's getView.
     */
    Map<Long, Drawable> mThumbnails;
    /**
     * Gesture chosen in the first step of adding a mapping, kept until the translation picker
     * returns.
     */
    Long selectedGestureID = (long) 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.gesturesetup);
		
		CheckBox confirmGesturesCheckBox = (CheckBox) findViewById(R.id.confirmGesturesCheckBox);
		confirmGesturesCheckBox.setChecked(Settings.getConfirmGestures());
		confirmGesturesCheckBox.setOnClickListener(this);

		findViewById (R.id.addGestureButton).setOnClickListener(this);
		findViewById (R.id.gestureBuilderButton).setOnClickListener(this);
		
		
		loadGestureMappings();
	}
	
	void loadGestureMappings() {
		
		loadGestureBitmaps();
		
		// Pruning runs before the adapter queries mappings, so the list never sees mappings
		// removed here.
		deleteBadMappings();
		
		ListView list = (ListView) findViewById(R.id.recognizedGestures);
		registerForContextMenu(list);
		
        mAdapter = new ArrayAdapter<GestureMapping>(
        		this,
        		R.layout.recognized_gesture, 
        		GestureMapping.getGestureMappings()
        	) 
        {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Rows are reused when the list passes a recycled view; only a null one is
                // inflated.
                if (convertView == null) {
                    LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    convertView = inflater.inflate(R.layout.recognized_gesture, null);
                }
                GestureMapping gestureMapping = getItem(position);
                ImageView gesture = (ImageView) convertView.findViewById(R.id.gesturePicture);
                
                // A gesture missing from the thumbnail map yields null, which clears the image.
                Drawable bitmap = mThumbnails.get(gestureMapping.getGestureID());
                gesture.setImageDrawable(bitmap);
                
                Translation t = null;

				try {
					t = Translation.loadByID(gestureMapping.getTranslationID());
				} catch (NoSuchRecordException e) {
					// Since we deleted all bad mappings, an exception should never occur
					// However, if it does, lets leave t null so the view is blank.
				}
				
				// Without a translation only the thumbnail is set and the row is returned as is.
				if (t == null) {
					return convertView;
				}
                
                Package pkg = t.getPackage();
                
                TextView category = (TextView) convertView.findViewById(R.id.category);
                category.setText(pkg.getBreadcrumbs());
                
                TextView translationText = (TextView) convertView.findViewById(R.id.translationText);
                translationText.setText(t.getTranslationText());
                
                ImageView translationPicture = (ImageView) convertView.findViewById(R.id.translationPicture);
                BitmapDrawable drawable = null;
                // The picture is loaded only when the translation has a path. If loading fails, an
                // error is shown; without a picture the drawable stays null and clears the view.
                if (t.getPicturePath() != null) {
	                try {
	                	drawable = new BitmapDrawable(AssetUtils.getBitmap(t.getPicturePath()));
	                } catch (IOException e) {
	                	BttApp.showGlobalErrorNumber(30957692);
	                }
                }
                translationPicture.setImageDrawable(drawable);
                
                return convertView;
            }
        };
		
		list.setAdapter(mAdapter);
	}
	
	void loadGestureBitmaps() {
		// A new map each time, so gestures removed from the library lose their thumbnails.
		mThumbnails = Collections.synchronizedMap(new HashMap<Long, Drawable>());
		
		for (String name : GestureStuff.getLibrary().getGestureEntries()) {
			for (Gesture gesture : GestureStuff.getLibrary().getGestures(name)) {
			
				Resources resources = getResources();
				
				int pathColor = resources.getColor(R.color.gesture_color);
				int thumbnailInset = (int) resources.getDimension(R.dimen.gesture_thumbnail_inset);
				int thumbnailSize = (int) resources.getDimension(R.dimen.gesture_thumbnail_size);
				
				// Each gesture is drawn into a square bitmap of thumbnailSize, inset by
				// thumbnailInset, in the gesture colour; every gesture under a name gets its own
				// entry.
				Bitmap bitmap = gesture.toBitmap(thumbnailSize, thumbnailSize, thumbnailInset, pathColor);
				
				BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);

				mThumbnails.put(gesture.getID(), bitmapDrawable);
			}
		}
	}
	
	/**
	 * Deletes mappings whose gesture no longer exists
	 * in the gesture library
	 * OR
	 * whose translation no longer exists
	 */
	void deleteBadMappings() {
		Set<Long> gestureIDs = GestureStuff.getGestureIDs();
		for (GestureMapping gm : GestureMapping.getGestureMappings()) {
			// The continue skips the translation check, so one mapping is never deleted twice.
			if (!gestureIDs.contains(gm.getGestureID())) {
				removeGestureMapping(gm);
				continue;
			}
			if (!Translation.doesTranslationExist(gm.getTranslationID())) {
				removeGestureMapping(gm);
			}
		}
	}
	
	void removeGestureMapping(GestureMapping gm) {
		// remove it!
		GestureMapping.delete(gm.getID());
	}
	
	@Override
	public void onClick(View v) {
		
		switch(v.getId()) {
		case R.id.confirmGesturesCheckBox:
			toggleGestureConfirmation();
			break;
		case R.id.addGestureButton:
			addGesture();
			break;
		case R.id.gestureBuilderButton:
			Intent intent = new Intent();
            intent.setClass(this, GestureBuilderActivity.class);
            startActivityForResult(intent, GESTURE_BUILDER_REQUEST_CODE);
            break;
		}
	}
	
	void addGesture() {
		// The lite version allows two mappings: with two already stored, the third attempt shows a
		// message and stops.
		if (!Utils.isFullVersion() && GestureMapping.getGestureMappings().size() >= 2) {
			BttApp.showMessage(this, "Only two gesture mappings are allowed in the lite version");
			return;
		}
		Intent intent = new Intent();
		intent.setClass(this, GestureSelectActivity.class);
		// Request 89234 picks a gesture; its result starts the translation picker with
		// TranslationSelectActivity.REQUEST_CODE.
		startActivityForResult(intent, 89234);
		// The result then asks for a translation,
		// after which the mapping is created and the list reloaded
	}
	
	@Override
	public void onCreateContextMenu (ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// MENU_ID_REMOVE is the item ID that onContextItemSelected dispatches on.
		menu.add(0, MENU_ID_REMOVE, 0, "Remove");
	}
	@Override
	public boolean onContextItemSelected (MenuItem item) {

		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        switch(item.getItemId()) {
            case MENU_ID_REMOVE: {
				// ArrayAdapter reports each item's position as its ID, so info.id is the row
				// index.
				GestureMapping gm = mAdapter.getItem((int) info.id);
                GestureMapping.delete(gm.getID());
                // Rebuilding the adapter refreshes the list after the delete.
                loadGestureMappings();
                return true;
            }
        }

        return super.onContextItemSelected(item);
    }
	
	void toggleGestureConfirmation() {
		CheckBox confirmGesturesCheckBox = (CheckBox) findViewById(R.id.confirmGesturesCheckBox);
		// The box has already toggled when onClick runs, so its current state is what gets saved.
		Settings.setConfirmGestures(confirmGesturesCheckBox.isChecked());
	}
	
	@Override 
	protected void onActivityResult (int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult (requestCode, resultCode, data);
		// Cancelled picks do nothing, so an abandoned add leaves selectedGestureID unused and
		// stores nothing.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 89234:
				// A missing extra gives 0 as the gesture ID.
				selectedGestureID = data.getLongExtra("gesture_id", 0);
				startActivityForResult(new Intent(this, TranslationSelectActivity.class), TranslationSelectActivity.REQUEST_CODE);
				break;
			case TranslationSelectActivity.REQUEST_CODE:
				// A missing extra gives translation ID 0.
				Integer translationID = data.getIntExtra(TranslationSelectActivity.TRANSLATION_ID, 0);
				GestureMapping gestureMapping = new GestureMapping();
				gestureMapping.setGestureID(selectedGestureID);
				gestureMapping.setTranslationID(translationID);
				
				GestureMapping.create(gestureMapping);
				
				loadGestureMappings();
				break;
			}
		}
		
		// Checked outside the RESULT_OK test, so leaving the gesture builder reloads the list
		// however it ended.
		if (requestCode == GESTURE_BUILDER_REQUEST_CODE) {
			loadGestureMappings();
		}
	}
}
