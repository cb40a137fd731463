/*
 * Checks that Settings stores its mode and listening choice on pause and shows them again on
 * resume. It also checks that its buttons open PackageSelect, GestureSetup and PackageManager, and
 * that each About link starts a view intent.
 */
package net.pribetia.babytalktranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.CompoundButton;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class SettingsTest extends AppTestCase {
	@Test
	public void settingsKeepModeAndListeningAndOpenTheirScreens() {
		ActivityController<Settings> controller = openSettings();
		Settings settings = controller.get();
		CompoundButton random = (CompoundButton) settings.findViewById(R.id.randomRadio);
		CompoundButton gesture = (CompoundButton) settings.findViewById(R.id.gestureRadio);
		CompoundButton listen = (CompoundButton) settings.findViewById(R.id.listenCheckbox);
		// At first start the defaults are random mode with listening on.
		assertTrue(random.isChecked());
		assertTrue(listen.isChecked());

		gesture.performClick();
		listen.performClick();
		// The choices are read back only after pause(), the point by which Settings has stored
		// them.
		controller.pause();
		assertEquals(Settings.TranslationMode.GESTURE, Settings.getTranslationMode());
		// Kept as the enum's ordinal.
		assertEquals(1, PreferenceManager.getDefaultSharedPreferences(home).getInt(Settings.TRANSLATION_MODE, -1));
		assertFalse(Settings.getActuallyListen());
		// Resume must load the stored values back into the controls.
		controller.resume();
		assertFalse(random.isChecked());
		assertTrue(gesture.isChecked());
		assertFalse(listen.isChecked());

		settings.findViewById(R.id.randomSelectPackagesButton).performClick();
		Intent intent = shadowOf(settings).getNextStartedActivity();
		assertEquals(PackageSelect.class.getName(), intent.getComponent().getClassName());
		// The package selector is opened in RANDOM mode even though gesture mode is now stored.
		assertEquals(Settings.TranslationMode.RANDOM, intent.getSerializableExtra(Settings.TRANSLATION_MODE));
		settings.findViewById(R.id.setUpGesturesButton).performClick();
		next(settings, GestureSetup.class);
		settings.findViewById(R.id.packageManagerButton).performClick();
		next(settings, PackageManager.class);
	}

	@Test
	public void aboutLinksOpenTheirAddress() {
		home.findViewById(R.id.aboutButton).performClick();
		AboutActivity about = next(home, AboutActivity.class);
		for (int id : new int[] { R.id.donateButton, R.id.bttWebsiteLink }) {
			TextView link = (TextView) about.findViewById(id);
			assertTrue(link.getMovementMethod() instanceof LinkMovementMethod);
			((Spanned) link.getText()).getSpans(0, link.length(), URLSpan.class)[0].onClick(link);
			// The first URLSpan in each link's text is clicked directly, as a tap through
			// LinkMovementMethod would do, and it must start an ACTION_VIEW intent.
			Intent view = shadowOf(about).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			assertEquals("http://pribetia.net", view.getDataString());
		}
	}
}
