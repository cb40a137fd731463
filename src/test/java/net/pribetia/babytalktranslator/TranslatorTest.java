/*
 * Covers the Translator screen after a listen. The tests play and stop the recording and check
 * what closing the screen does to a temporary recording. They also save a sound under the lite
 * limit of one, then replay, email, rename and delete it in the saved-sounds list. Play state is
 * read from the button label and from the shadow of translator.mMediaPlayer. Saved sounds are read
 * back through SavedSound and checked on disk.
 */
package net.pribetia.babytalktranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

public class TranslatorTest extends AppTestCase {
	@Test
	public void playStopsAtTheEndOrOnStopAndHomeDeletesTheTemporaryRecording() throws Exception {
		// The host's MediaPlayer is told that every clip lasts one second.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		Intent shown = listen();
		ActivityController<Translator> controller = Robolectric.buildActivity(Translator.class, shown).setup();
		Translator translator = controller.get();
		Button play = (Button) translator.findViewById(R.id.playButton);

		play.performClick();
		assertEquals("Stop", play.getText().toString());
		// One click starts playback and turns the label into Stop, and the next click stops it.
		assertTrue(translator.mMediaPlayer.isPlaying());
		play.performClick();
		assertEquals("Play", play.getText().toString());
		assertFalse(translator.mMediaPlayer.isPlaying());

		MediaPlayer first = translator.mMediaPlayer;
		play.performClick();
		// A third click plays again, and the earlier player has been released, so its shadow is in
		// END.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
		// Idling the main looper for two seconds runs past the one-second clip, and completion
		// turns the label back to Play.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("Play", play.getText().toString());

		translator.findViewById(R.id.homeButton).performClick();
		assertTrue(translator.isFinishing());
		controller.destroy();
		// Home finishes the screen. After destroy the player is released and the temporary
		// recording, flagged with AUDIO_IS_TEMP, is gone.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(translator.mMediaPlayer).getState());
		assertFalse(new File(shown.getStringExtra(Translator.AUDIO_FILE_PATH)).exists());
	}

	@Test
	public void saveSoundKeepsTheRecordingAndTheLiteAppRefusesASecond() throws Exception {
		Intent shown = listen();
		ActivityController<Translator> controller = Robolectric.buildActivity(Translator.class, shown).setup();
		Button save = (Button) controller.get().findViewById(R.id.saveButton);
		save.performClick();
		answerDialog("Lily as a gigglebox");

		// The dialog's answer becomes the sound's name, and the file sits in the saved audio
		// directory.
		SavedSound saved = SavedSound.getSavedSounds().get(0);
		assertEquals("Lily as a gigglebox", saved.getName());
		assertEquals(shown.getIntExtra(Translation.PUBLIC_ID, 0), saved.getTranslationID());
		assertEquals(new File(Utils.getSavedAudioDir()), new File(saved.getAbsoluteFileName()).getParentFile());
		// Once a sound is saved, the button opens the saved-sounds list.
		assertEquals("Saved sounds", save.getText().toString());
		save.performClick();
		next(controller.get(), SavedSoundsActivity.class);
		controller.destroy();
		// Destroying the Translator must leave a saved recording in place, unlike a temporary one.
		assertTrue(new File(saved.getAbsoluteFileName()).exists());

		Translator second = Robolectric.buildActivity(Translator.class, listen()).setup().get();
		second.findViewById(R.id.saveButton).performClick();
		// A second save is refused with a dialog, and the saved count stays at one.
		assertEquals("Only one saved sound is allowed in the lite version",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(1, SavedSound.getSavedSounds().size());
	}

	@Test
	public void savedSoundsReplayRenameEmailAndDelete() throws Exception {
		Intent shown = listen();
		Translator translator = Robolectric.buildActivity(Translator.class, shown).setup().get();
		translator.findViewById(R.id.saveButton).performClick();
		answerDialog("Lily");
		SavedSound saved = SavedSound.getSavedSounds().get(0);
		Translation t = saved.getTranslation();

		home.findViewById(R.id.savedSoundsButton).performClick();
		SavedSoundsActivity activity = next(home, SavedSoundsActivity.class);
		ListView list = (ListView) activity.findViewById(android.R.id.list);
		View row = list.getAdapter().getView(0, null, list);
		// A row shows the name, the package breadcrumbs and the translation text, one per line.
		assertEquals("Lily\n" + t.getPackage().getBreadcrumbs() + "\n" + t.getTranslationText(),
				((TextView) row.findViewById(R.id.text)).getText().toString());
		assertNotNull(((ImageView) row.findViewById(R.id.image)).getDrawable());
		assertEquals(View.GONE, activity.findViewById(android.R.id.empty).getVisibility());

		list.performItemClick(row, 0, 0);
		Intent replay = shadowOf(activity).getNextStartedActivity();
		assertEquals(Translator.class.getName(), replay.getComponent().getClassName());
		assertEquals(saved.getAbsoluteFileName(), replay.getStringExtra(Translator.AUDIO_FILE_PATH));
		// Replay passes the saved file with AUDIO_IS_TEMP false, so the Translator does not treat
		// it as temporary.
		assertFalse(replay.getBooleanExtra(Translator.AUDIO_IS_TEMP, true));

		// Context actions are called directly with a built menu item for row 0.
		activity.onContextItemSelected(contextItem(SavedSoundsActivity.EMAIL, 0));
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// Sharing goes through a chooser that wraps ACTION_SEND, and its stream must point at a
		// file that exists.
		assertTrue(new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).exists());

		Translation.delete(t.getID());
		activity.onContextItemSelected(contextItem(SavedSoundsActivity.RENAME, 0));
		answerDialog("Sarah");
		row = list.getAdapter().getView(0, null, list);
		// With its translation deleted, the renamed row shows the removal marker after the new
		// name.
		assertTrue(((TextView) row.findViewById(R.id.text)).getText().toString().startsWith("Sarah\n[Translation has been removed]"));

		activity.onContextItemSelected(contextItem(SavedSoundsActivity.DELETE, 0));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper lets the confirmed delete finish before the database, the file
		// and the empty view are checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, SavedSound.getSavedSounds().size());
		assertFalse(new File(saved.getAbsoluteFileName()).exists());
		assertEquals(View.VISIBLE, activity.findViewById(android.R.id.empty).getVisibility());
	}
}
