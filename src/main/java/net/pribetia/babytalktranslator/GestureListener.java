package net.pribetia.babytalktranslator;

import android.gesture.Gesture;
import android.gesture.GestureOverlayView;
import android.gesture.Prediction;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * Singleton listener that acts only while the translation mode is GESTURE. It matches a drawn
 * gesture against the gesture library, picks the first prediction scoring above 2.0 whose gesture
 * has a stored mapping, and records its gesture ID in Settings. When confirmation is on it toasts
 * the gesture name and translation text; a mapping whose translation is gone is deleted instead.
 */
public class GestureListener implements android.gesture.GestureOverlayView.OnGesturePerformedListener {
	
	static public GestureListener gInstance = new GestureListener();
	static public GestureListener getInstance() {
		return gInstance;
	}
	
	@Override
	public void onGesturePerformed(GestureOverlayView overlay, Gesture gesture) {
		if (Settings.getTranslationMode() == Settings.TranslationMode.GESTURE) {
			ArrayList<Prediction> predictions = GestureStuff.getLibrary().recognize(gesture);

			ArrayList<GestureMapping> gestureMappings = GestureMapping.getGestureMappings();

			// The first good prediction that has a mapping wins
			for (Prediction prediction : predictions) {
				if (prediction.score > 2.0) {

					// Names resolve to the ID of the first gesture stored under that name, or 0
					// when absent.
					long gestureID = GestureStuff.getGestureIDFromName(prediction.name);

					for (GestureMapping gm : gestureMappings) {
						if (gm.getGestureID() == gestureID) {
							Settings.setRecognizedGestureID(gestureID);
							if (Settings.getConfirmGestures()) {
								String text ="Recognized gesture: %s\n\nTranslation: %s";
								Translation t;
								try {
									t = Translation.loadByID(gm.getTranslationID());

									String formattedText = String.format(text, prediction.name, t.getTranslationText());
									Toast.makeText(overlay.getContext(), formattedText, Toast.LENGTH_SHORT).show();
								}
								catch (NoSuchRecordException e) {
									String formattedText = String.format(text, prediction.name, "[Translation no longer exists.  Removing recognized gesture!]");
									Toast.makeText(overlay.getContext(), formattedText, Toast.LENGTH_LONG).show();
									GestureMapping.delete (gm.getID());
								}
							}

							// Returning here means a later prediction in the list can never
							// override the recorded ID.
							return;  // first mapping found stops the search
						}
					} // for ..
				}
			}// for ...
		} // if gesture
	} // onGesturePerformed
}
