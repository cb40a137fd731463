/*
 * Owns the gesture library file in the app storage directory, loading it lazily on the first
 * getLibrary call and caching it for later calls. It resolves gesture names to IDs and collects
 * every stored gesture ID. On first run it copies the bundled gestures into place and maps the
 * default gestures to translations.
 */
package net.pribetia.babytalktranslator;

import android.gesture.Gesture;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;

public class GestureStuff {
	
	private static GestureLibrary mLibrary;
    public static GestureLibrary getLibrary() {
    	if (mLibrary == null) {
    		load();
    	}
    	return mLibrary;
    }
    
    private static void load() {
		mLibrary = GestureLibraries.fromFile(getGestureLibrariesFile());
        mLibrary.load();
    }
		
    private static File getGestureLibrariesFile() {
    	return (new File(Utils.getStorageDir(), "gestures.bin"));
    }

	public static long getGestureIDFromName(String name) {
		for (String gestureName : getLibrary().getGestureEntries()) {
			if (gestureName.equals(name)) {
				// Only the first gesture under a name counts; other gestures sharing that name are
				// never returned.
				return getLibrary().getGestures(gestureName).get(0).getID();
			}
		}
		// 0 signals that no gesture has that name.
		return 0;
	}
	
	public static HashSet<Long> getGestureIDs() {
		HashSet<Long> gestureIDs = new HashSet<Long>();
		for (String gestureName : getLibrary().getGestureEntries()) {
			for (Gesture gesture : getLibrary().getGestures(gestureName)) {
				gestureIDs.add(gesture.getID());
			}
		}
		return gestureIDs;
	}
	
	/**
	 * If the gesture library bin file does not exist,
	 * extract it from assets and map the default gestures.
	 */
	public static void setUpMasterGestures() {
		File file = getGestureLibrariesFile();
		if (!file.exists()) {
			try {
				AssetUtils.copyAssetToFilePath("master_gestures.bin", file.getAbsolutePath());
			} catch (IOException e) {
				// If the copy fails, no mappings are created and the error is not reported.
				return;
			}
			
			for (String gestureName : getLibrary().getGestureEntries()) {
				for (Gesture gesture : getLibrary().getGestures(gestureName)) {
					// Name matching is case-sensitive; every gesture stored under "S" or "h" gets
					// its own mapping.
					if (gestureName.equals("S")) {
						// Map the "S" gesture to the translation with public ID 7
						GestureMapping gm = new GestureMapping();
						gm.setGestureID(gesture.getID());
						gm.setTranslationID(Translation.getTranslationByPublicID(7).getID());
						GestureMapping.create(gm);
					}
					if (gestureName.equals("h")) {
						// Map the "h" gesture to the translation with public ID 6
						GestureMapping gm = new GestureMapping();
						gm.setGestureID(gesture.getID());
						gm.setTranslationID(Translation.getTranslationByPublicID(6).getID());
						GestureMapping.create(gm);
					}
				}
			}
		}
	}
}
