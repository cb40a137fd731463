/*
 * Base for Robolectric tests that drive the app through its real screens. startApp clears the
 * cached database and gesture statics by reflection, then builds WelcomeScreen, so no state
 * carries over between tests. The helpers follow started intents: launch checks the class an
 * activity started and builds it, and listen runs a full Listen round. The dialog and context-menu
 * helpers stand in for taps.
 */
package net.pribetia.babytalktranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Each test is a fresh process: the statics that BttDb and GestureStuff cache are cleared, and the
 * app starts from WelcomeScreen as a user starts it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	/**
	 * Rebuilt before every test.
	 */
	WelcomeScreen home;
	/**
	 * Set by listen so tests can inspect the Listener afterwards.
	 */
	Listener lastListener;

	@Before
	public void startApp() throws Exception {
		clear(BttDb.class, "readableDb");
		clear(BttDb.class, "writeableDb");
		// Cleared before WelcomeScreen is built, so nothing it does sees the previous test's
		// values.
		clear(GestureStuff.class, "mLibrary");
		home = Robolectric.buildActivity(WelcomeScreen.class).setup().get();
	}

	private static void clear(Class<?> c, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		// The receiver is null because the fields are static.
		f.set(null, null);
	}

	/** Launches the activity that {@code from} started last, checking that it is {@code type}. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		return launch(from, type).get();
	}

	static <T extends Activity> ActivityController<T> launch(Activity from, Class<T> type) {
		// getNextStartedActivity also removes the intent, so each started activity is launched
		// once.
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Fails when the activity started an activity of another class.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// setup drives create, start and resume, so the activity is ready for clicks.
		return Robolectric.buildActivity(type, intent).setup();
	}

	/**
	 * Taps Listen and waits while Listener listens on its own thread (5 s when it records) until it
	 * finishes; returns the Translator intent it started, or null.
	 */
	Intent listen() throws InterruptedException {
		home.findViewById(R.id.listenButton).performClick();
		lastListener = next(home, Listener.class);
		waitUntilFinishing(lastListener);
		return shadowOf(lastListener).getNextStartedActivity();
	}

	static void waitUntilFinishing(Activity activity) throws InterruptedException {
		// Polls every 20 ms for up to 1000 rounds, about 20 s, because Listener finishes from its
		// own thread.
		for (int i = 0; i < 1000 && !activity.isFinishing(); i++) Thread.sleep(20);
		assertTrue(activity.isFinishing());
		// Runs everything queued on the main looper so its effects are visible to the asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens Settings from WelcomeScreen's options menu. */
	ActivityController<Settings> openSettings() {
		RoboMenu menu = new RoboMenu(home);
		assertTrue(home.onCreateOptionsMenu(menu));
		MenuItem item = menu.getItem(0);
		assertEquals("Settings", item.getTitle());
		home.onOptionsItemSelected(item);
		return launch(home, Settings.class);
	}

	/** Sets "actually listen" and the mode on the Settings screen, then leaves it. */
	void chooseSettings(boolean actuallyListen, boolean gestureMode) {
		ActivityController<Settings> settings = openSettings();
		((CheckBox) settings.get().findViewById(R.id.listenCheckbox)).setChecked(actuallyListen);
		settings.get().findViewById(gestureMode ? R.id.gestureRadio : R.id.randomRadio).performClick();
		// Leaves the screen by pausing it, without finishing it.
		settings.pause();
	}

	/** A context menu item as the list hands it over for the row at {@code position}. */
	static MenuItem contextItem(int id, final int position) {
		return new RoboMenuItem(id) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				// The row ID equals the position here; GestureBuilderActivity reads only the
				// position.
				return new AdapterView.AdapterContextMenuInfo(null, position, position);
			}
		};
	}

	/** Types into the latest dialog's text field and presses its positive button. */
	static void answerDialog(String text) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(text);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Lets the click's queued work run before the test goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
