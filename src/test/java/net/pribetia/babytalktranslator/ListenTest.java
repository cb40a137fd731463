/*
 * Drives the home screen's listen flow under Robolectric and checks the Translator intent it
 * produces: a temporary microphone recording, an enabled translation, and the right extras and
 * button visibility. Each test starts from the AppTestCase fixture: the home activity, the three
 * downloaded packages, and helpers such as listen() and chooseSettings(). listen() returns null
 * when nothing can be shown, and the empty-package test relies on that. The last test walks
 * Settings and PackageSelect to show that unticked packages never reach the random pick.
 */
package net.pribetia.babytalktranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaRecorder;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;

public class ListenTest extends AppTestCase {
	@Test
	public void listenRecordsThenShowsARandomEnabledTranslation() throws Exception {
		Intent shown = listen();
		assertEquals(Translator.class.getName(), shown.getComponent().getClassName());
		assertTrue(shown.getBooleanExtra(Translator.AUDIO_IS_TEMP, false));
		File recording = new File(shown.getStringExtra(Translator.AUDIO_FILE_PATH));
		assertEquals(new File(Utils.getTempRecordedAudioDir()), recording.getParentFile());
		assertTrue(recording.exists());
		// lastListener.ar.recorder is the MediaRecorder that the last Listener used. Its shadow
		// shows that it wrote to the path the intent names, recorded from the microphone, and was
		// released before the Translator started.
		ShadowMediaRecorder recorder = shadowOf(lastListener.ar.recorder);
		assertEquals(recording.getPath(), recorder.getOutputPath());
		assertEquals(MediaRecorder.AudioSource.MIC, recorder.getAudioSource());
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());

		// setup() takes the Translator through create, start and resume, so its views are already
		// filled from the intent when they are read.
		Translator translator = Robolectric.buildActivity(Translator.class, shown).setup().get();
		// The picked translation is loaded again by the public ID the intent carries. Its stored
		// text and picture path must match what the screen shows and what the intent carries.
		Translation t = Translation.loadByID(shown.getIntExtra(Translation.PUBLIC_ID, 0));
		assertTrue(t.getIsEnabled());
		assertEquals(t.getTranslationText(), ((TextView) translator.findViewById(R.id.translationText)).getText().toString());
		assertEquals(t.getPicturePath(), shown.getStringExtra(Translation.PICTURE_PATH));
		assertEquals(View.VISIBLE, translator.findViewById(R.id.playButton).getVisibility());
		assertEquals(View.VISIBLE, translator.findViewById(R.id.saveButton).getVisibility());
	}

	@Test
	public void cancelEndsListeningAndDeletesTheRecording() throws Exception {
		home.findViewById(R.id.listenButton).performClick();
		ActivityController<Listener> controller = launch(home, Listener.class);
		Listener listener = controller.get();
		// Leaving the screen and coming back goes on with the same recording, not a second one.
		while (listener.ar == null) Thread.sleep(20);
		// ar is set some time after launch, so the loop above polls for it first. Without that
		// wait, pause and resume could run before any recording exists, and the test would not
		// show that one recording survives the cycle.
		controller.pause().stop().restart().resume();
		// The short sleep lets the resumed recording run before cancel is pressed.
		Thread.sleep(200);
		listener.findViewById(R.id.cancelButton).performClick();
		waitUntilFinishing(listener);
		// Cancel must finish without starting a Translator, and the temporary audio directory must
		// be left empty, so the only recording was deleted.
		assertNull(shadowOf(listener).getNextStartedActivity());
		assertEquals(0, new File(Utils.getTempRecordedAudioDir()).list().length);
	}

	@Test
	public void withNoTranslationEnabledListenSaysSo() throws Exception {
		chooseSettings(false, false);
		// Unticking random for every package leaves nothing to pick. listen() then returns null,
		// and a toast gives the reason.
		for (Package p : Package.getPackages()) {
			p.setIsRandomEnabled(false);
			p.update();
		}
		assertNull(listen());
		assertEquals("No translations enabled", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withoutActuallyListeningTheTranslatorHasNoSound() throws Exception {
		chooseSettings(false, false);
		Intent shown = listen();
		// With the arguments used here, listen() gives an intent with no audio path, and the
		// Translator hides both play and save.
		assertNull(shown.getStringExtra(Translator.AUDIO_FILE_PATH));
		Translator translator = Robolectric.buildActivity(Translator.class, shown).setup().get();
		assertEquals(View.GONE, translator.findViewById(R.id.playButton).getVisibility());
		assertEquals(View.GONE, translator.findViewById(R.id.saveButton).getVisibility());
	}

	@Test
	public void gestureModeShowsTheMappedTranslationElseARandomOne() throws Exception {
		chooseSettings(false, true);
		Settings.setRecognizedGestureID(GestureStuff.getGestureIDFromName("h"));
		// At first start gesture "h" is mapped to the translation with public ID 6 (see
		// StartTest), so gesture mode must show exactly that text.
		assertEquals(Translation.getTranslationByPublicID(6).getTranslationText(), listen().getStringExtra(Translation.TRANSLATION_TEXT));

		// 42 is used as a gesture ID with no mapping. The random fallback gives some translation,
		// so only a non-null text is checked.
		Settings.setRecognizedGestureID(42);
		assertNotNull(listen().getStringExtra(Translation.TRANSLATION_TEXT));

		// A mapping whose translation is gone falls back too.
		Translation.delete(Translation.getTranslationByPublicID(6).getID());
		Settings.setRecognizedGestureID(GestureStuff.getGestureIDFromName("h"));
		assertNotNull(listen().getStringExtra(Translation.TRANSLATION_TEXT));
	}

	@Test
	public void packagesUntickedInPackageSelectAreNeverPicked() throws Exception {
		ActivityController<Settings> settings = openSettings();
		settings.get().findViewById(R.id.randomSelectPackagesButton).performClick();
		ActivityController<PackageSelect> select = launch(settings.get(), PackageSelect.class);
		assertEquals(Settings.TranslationMode.RANDOM, select.get().tm);
		ListView list = (ListView) select.get().findViewById(R.id.list_item);
		// There are three rows, one per downloaded package.
		assertEquals(3, list.getCount());
		// Rows go by category, then name: Fun > Baby philosopher, Needs > Hungry baby, Needs > Sleepy baby.
		for (int row = 1; row < 3; row++) {
			// Clicking the checkboxes in rows 1 and 2 unticks the two Needs packages, which leaves
			// only Fun > Baby philosopher, package 3.
			View view = list.getAdapter().getView(row, null, list);
			((CheckBox) view.findViewById(R.id.enabledCheckbox)).performClick();
		}
		// A row bound again, as when it scrolls back into view, shows the change.
		View rebound = list.getAdapter().getView(1, null, list);
		assertFalse(((CheckBox) rebound.findViewById(R.id.enabledCheckbox)).isChecked());
		// The database is read only after pause, the point by which PackageSelect has stored the
		// ticks.
		select.pause();
		assertFalse(Package.loadByID(1).getIsRandomEnabled());
		assertTrue(Package.loadByID(3).getIsRandomEnabled());

		settings.pause();
		chooseSettings(false, false);
		// With only package 3 enabled, listen() and twenty direct random picks must all come from
		// it. Twenty draws make a leak from an unticked package very likely to show.
		assertEquals(3, Translation.loadByID(listen().getIntExtra(Translation.PUBLIC_ID, 0)).getPackagePublicID());
		for (int i = 0; i < 20; i++) {
			assertEquals(3, Translation.getRandomTranslation().getPackagePublicID());
		}
	}
}
