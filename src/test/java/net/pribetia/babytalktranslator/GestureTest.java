/*
 * Tests gesture recognition and the gesture setup screens end to end on the app's starting data.
 * The assertions rely on that data: a library holding the gestures S and h, and two gesture
 * mappings, S to the translation with public ID 7 and another to public ID 6. perform feeds
 * gestures to overlays by calling their listeners directly, and stroke builds synthetic gestures.
 * fromFile reads the saved library file apart from GestureStuff's copy, to prove that changes
 * reached disk.
 */
package net.pribetia.babytalktranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.gesture.Gesture;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.gesture.GestureOverlayView;
import android.gesture.GesturePoint;
import android.gesture.GestureStroke;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class GestureTest extends AppTestCase {
	/** Hands the gesture to every listener of the activity's overlay, as the overlay does. */
	static void perform(Activity activity, int overlayId, Gesture gesture) throws Exception {
		GestureOverlayView overlay = (GestureOverlayView) activity.findViewById(overlayId);
		// The overlay has no public getter for its listeners, so reflection reads the private
		// list.
		Field listeners = GestureOverlayView.class.getDeclaredField("mOnGesturePerformedListeners");
		listeners.setAccessible(true);
		// Iterates over a copy, so a listener that adds or removes listeners during its callback
		// does not disturb the loop.
		for (Object listener : new ArrayList<Object>((List<?>) listeners.get(overlay))) {
			((GestureOverlayView.OnGesturePerformedListener) listener).onGesturePerformed(overlay, gesture);
		}
	}

	static Gesture stroke(float... xy) {
		ArrayList<GesturePoint> points = new ArrayList<GesturePoint>();
		// Takes x,y pairs. Because i steps by 2, timestamps grow by 20 per point:
		// stroke(0,0,100,0) gives (0,0) at 0 and (100,0) at 20.
		for (int i = 0; i < xy.length; i += 2) points.add(new GesturePoint(xy[i], xy[i + 1], i * 10L));
		Gesture gesture = new Gesture();
		gesture.addStroke(new GestureStroke(points));
		return gesture;
	}

	static Gesture libraryGesture(String name) {
		// Takes the first gesture stored under that name, so the library's own shape is what gets
		// recognized.
		return GestureStuff.getLibrary().getGestures(name).get(0);
	}

	GestureSetup openGestureSetup() {
		// Opens Settings through the home menu; its button then starts GestureSetup.
		Settings settings = openSettings().get();
		settings.findViewById(R.id.setUpGesturesButton).performClick();
		return next(settings, GestureSetup.class);
	}

	@Test
	public void gesturesOnEveryOverlayAreRecognizedInGestureModeOnly() throws Exception {
		long s = GestureStuff.getGestureIDFromName("S");
		perform(home, R.id.gestureOverlayView, libraryGesture("S"));
		// A fresh start is in random mode, so a library gesture is ignored and the recognized ID
		// stays 0.
		assertEquals(0, Settings.getRecognizedGestureID()); // random mode

		// Listening off, gesture mode on.
		chooseSettings(false, true);
		perform(home, R.id.gestureOverlayView, libraryGesture("S"));
		assertEquals(s, Settings.getRecognizedGestureID());
		// In gesture mode the toast names the gesture and the mapped translation's text.
		assertEquals("Recognized gesture: S\n\nTranslation: " + Translation.getTranslationByPublicID(7).getTranslationText(),
				ShadowToast.getTextOfLatestToast());

		// A flat line scores 2.0 or less against S and h: nothing is stored.
		Settings.setRecognizedGestureID(0);
		Gesture line = stroke(0, 100, 50, 100, 100, 100, 150, 100, 200, 100);
		// Checks the score premise first, so a change in the library fails here and not at the
		// assertion below.
		assertTrue(GestureStuff.getLibrary().recognize(line).get(0).score <= 2.0);
		perform(home, R.id.gestureOverlayView, line);
		assertEquals(0, Settings.getRecognizedGestureID());

		// Tests the Listener overlay while Listener is still running, before it finishes.
		home.findViewById(R.id.listenButton).performClick();
		Listener listener = next(home, Listener.class);
		perform(listener, R.id.gestureOverlayView, libraryGesture("h"));
		assertEquals(GestureStuff.getGestureIDFromName("h"), Settings.getRecognizedGestureID());
		waitUntilFinishing(listener);
		// Translator is built from the intent Listener started when it finished.
		Translator translator = Robolectric.buildActivity(Translator.class, shadowOf(listener).getNextStartedActivity()).setup().get();
		perform(translator, R.id.gestureOverlayView, libraryGesture("S"));
		assertEquals(s, Settings.getRecognizedGestureID());

		// The mapped translation is gone: the mapping is removed.
		Translation.delete(Translation.getTranslationByPublicID(7).getID());
		// Performs the same gesture again, now that its mapped translation is deleted.
		perform(translator, R.id.gestureOverlayView, libraryGesture("S"));
		assertTrue(ShadowToast.getTextOfLatestToast().contains("[Translation no longer exists.  Removing recognized gesture!]"));
		// Only the other mapping is left.
		assertEquals(1, GestureMapping.getGestureMappings().size());
	}

	@Test
	public void gestureSetupShowsMappingsPrunesStaleOnesAndKeepsTheConfirmSetting() {
		// Deletes a mapped translation before GestureSetup opens; the screen must drop that stale
		// mapping.
		Translation.delete(Translation.getTranslationByPublicID(6).getID());
		GestureSetup setup = openGestureSetup();
		assertEquals(1, GestureMapping.getGestureMappings().size());
		ListView list = (ListView) setup.findViewById(R.id.recognizedGestures);
		assertEquals(1, list.getCount());
		// Builds the first row straight from the adapter to check its views.
		View row = list.getAdapter().getView(0, null, list);
		Translation t = Translation.getTranslationByPublicID(7);
		assertNotNull(((ImageView) row.findViewById(R.id.gesturePicture)).getDrawable());
		assertEquals(t.getPackage().getBreadcrumbs(), ((TextView) row.findViewById(R.id.category)).getText().toString());
		assertEquals(t.getTranslationText(), ((TextView) row.findViewById(R.id.translationText)).getText().toString());
		assertNotNull(((ImageView) row.findViewById(R.id.translationPicture)).getDrawable());

		CheckBox confirm = (CheckBox) setup.findViewById(R.id.confirmGesturesCheckBox);
		// Confirm is on by default, and one click turns the stored setting off.
		assertTrue(confirm.isChecked());
		confirm.performClick();
		assertFalse(Settings.getConfirmGestures());
	}

	@Test
	public void addingAMappingPicksAGestureThenATranslationWithinTheLiteLimit() {
		GestureSetup setup = openGestureSetup();
		// With two mappings in place, the add button shows the lite-limit message and starts no
		// picker.
		setup.findViewById(R.id.addGestureButton).performClick();
		assertEquals("Only two gesture mappings are allowed in the lite version",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNull(shadowOf(setup).getNextStartedActivity());

		// On GestureSetup's context menu, item ID 2 removes row 0's mapping.
		setup.onContextItemSelected(contextItem(2, 0)); // Remove
		assertEquals(1, ((ListView) setup.findViewById(R.id.recognizedGestures)).getCount());

		setup.findViewById(R.id.addGestureButton).performClick();
		// Peeked, not consumed, so launch below can still take the intent, and the request code is
		// kept for receiveResult.
		ShadowActivity.IntentForResult pickGesture = shadowOf(setup).peekNextStartedActivityForResult();
		GestureSelectActivity gestures = launch(setup, GestureSelectActivity.class).get();
		ListView gestureList = gestures.getListView();
		// Library entry order is not fixed, so the test finds S: row 0 if that row is S, otherwise
		// row 1, since the library holds only S and h.
		int position = ((GestureBuilderActivity.NamedGesture) gestureList.getItemAtPosition(0)).name.equals("S") ? 0 : 1;
		gestureList.performItemClick(null, position, position);
		assertEquals(Activity.RESULT_OK, shadowOf(gestures).getResultCode());
		assertEquals(GestureStuff.getGestureIDFromName("S"), shadowOf(gestures).getResultIntent().getLongExtra("gesture_id", 0));
		// Hands the picker's result back as if it had returned; setup then starts the translation
		// picker.
		shadowOf(setup).receiveResult(pickGesture.intent, Activity.RESULT_OK, shadowOf(gestures).getResultIntent());

		ShadowActivity.IntentForResult pickTranslation = shadowOf(setup).peekNextStartedActivityForResult();
		TranslationSelectActivity translations = launch(setup, TranslationSelectActivity.class).get();
		ExpandableListView tree = translations.getExpandableListView();
		// One group per package.
		assertEquals(Package.getPackages().size(), tree.getCount());
		tree.expandGroup(0);
		// Flat position 0 is the group header, so 1 is its first child.
		tree.performItemClick(null, 1, 0); // the first package's first translation
		Translation picked = Package.getPackages().get(0).getTranslations().get(0);
		assertEquals(picked.getID(), shadowOf(translations).getResultIntent().getIntExtra("translation_id", 0));
		shadowOf(setup).receiveResult(pickTranslation.intent, Activity.RESULT_OK, shadowOf(translations).getResultIntent());

		// The new mapping is appended after the one that was left.
		assertEquals(2, ((ListView) setup.findViewById(R.id.recognizedGestures)).getCount());
		GestureMapping added = GestureMapping.getGestureMappings().get(1);
		assertEquals(GestureStuff.getGestureIDFromName("S"), added.getGestureID());
		assertEquals(picked.getID(), added.getTranslationID());
	}

	@Test
	public void gestureBuilderAddsRenamesDeletesAndReloadsTheLibraryFile() throws Exception {
		GestureSetup setup = openGestureSetup();
		setup.findViewById(R.id.gestureBuilderButton).performClick();
		ShadowActivity.IntentForResult openBuilder = shadowOf(setup).peekNextStartedActivityForResult();
		GestureBuilderActivity builder = launch(setup, GestureBuilderActivity.class).get();
		// The library starts with two gestures.
		assertEquals(2, builder.getListView().getCount());

		builder.findViewById(R.id.addButton).performClick();
		ShadowActivity.IntentForResult openCreate = shadowOf(builder).peekNextStartedActivityForResult();
		CreateGestureActivity create = launch(builder, CreateGestureActivity.class).get();
		perform(create, R.id.gestures_overlay, stroke(0, 0, 100, 0, 0, 100, 100, 100));
		// Done becomes usable once a gesture is drawn.
		assertTrue(create.findViewById(R.id.done).isEnabled());
		create.findViewById(R.id.done).performClick();
		// A blank name is refused with an error, and the screen stays open.
		assertNotNull(((EditText) create.findViewById(R.id.gesture_name)).getError());
		assertFalse(create.isFinishing());
		((EditText) create.findViewById(R.id.gesture_name)).setText("Z");
		create.findViewById(R.id.done).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());
		// The builder reloads only on RESULT_OK, so this result refreshes the list to three rows.
		shadowOf(builder).receiveResult(openCreate.intent, Activity.RESULT_OK, null);
		assertEquals(3, builder.getListView().getCount());
		// Checks the file, not just the library in memory.
		assertTrue(fromFile().getGestureEntries().contains("Z"));

		int z = positionOf(builder, "Z");
		// Item ID 1 is Rename, matching MENU_ID_RENAME.
		builder.onContextItemSelected(contextItem(1, z)); // Rename
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.name)).setText("Zed");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the click's queued work before the file is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(fromFile().getGestureEntries().contains("Zed"));
		assertFalse(fromFile().getGestureEntries().contains("Z"));

		builder.onContextItemSelected(contextItem(2, positionOf(builder, "Zed"))); // Delete
		// Looks up the position again, because each delete rebuilds the list and positions shift.
		builder.onContextItemSelected(contextItem(2, positionOf(builder, "S")));
		// Only h is left.
		assertEquals(1, fromFile().getGestureEntries().size());
		assertEquals(1, builder.getListView().getCount());

		// Reload reads the file again.
		GestureLibrary other = fromFile();
		other.addGesture("Q", stroke(0, 0, 50, 50, 100, 0));
		other.save();
		builder.findViewById(R.id.reloadButton).performClick();
		assertTrue(positionOf(builder, "Q") >= 0);

		// The builder returns cancelled, yet setup's list drops the mapping to the deleted S, and
		// only h's mapping remains.
		shadowOf(setup).receiveResult(openBuilder.intent, Activity.RESULT_CANCELED, null);
		assertEquals(1, ((ListView) setup.findViewById(R.id.recognizedGestures)).getCount());
		assertEquals(GestureStuff.getGestureIDFromName("h"), GestureMapping.getGestureMappings().get(0).getGestureID());
	}

	static GestureLibrary fromFile() {
		GestureLibrary library = GestureLibraries.fromFile(new File(Utils.getStorageDir(), "gestures.bin"));
		// Fails the test if the file is missing or cannot be read.
		assertTrue(library.load());
		return library;
	}

	static int positionOf(GestureBuilderActivity builder, String name) {
		ListView list = builder.getListView();
		for (int i = 0; i < list.getCount(); i++) {
			if (((GestureBuilderActivity.NamedGesture) list.getItemAtPosition(i)).name.equals(name)) return i;
		}
		// Returns -1 when no row has that name.
		return -1;
	}
}
