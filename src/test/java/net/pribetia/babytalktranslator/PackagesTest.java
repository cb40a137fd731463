/*
 * Exercises the package manager's two tabs through their screens. It adds, names and deletes
 * custom packages and their translations, and deletes downloaded packages, then checks that the
 * changes reach PackageSelect, TranslationSelectActivity and the random pick. openPackageManager
 * goes from Settings to PackageManager, and tab() builds a tab's activity from the intent in its
 * TabHost spec. row() and count() read a list_item ListView through its adapter.
 * addBedtimeWithAStory chains the add dialog, TranslationsManager and the picture picker, and
 * hands the picker's result back by hand with receiveResult.
 */
package net.pribetia.babytalktranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowTabHost;

public class PackagesTest extends AppTestCase {
	PackageManager openPackageManager() {
		Settings settings = openSettings().get();
		settings.findViewById(R.id.packageManagerButton).performClick();
		return next(settings, PackageManager.class);
	}

	/** Robolectric's TabHost keeps each tab's spec; the tab's activity is launched from its intent. */
	static <T extends Activity> T tab(PackageManager manager, String tag, String label, Class<T> type) {
		// Shadow.extract gives the spec's shadow, so the tab's label and content intent can be
		// checked before its activity is built.
		ShadowTabHost.ShadowTabSpec spec = Shadow.extract(shadowOf(manager.getTabHost()).getSpecByTag(tag));
		assertEquals(label, spec.getIndicatorLabel());
		assertEquals(type.getName(), spec.getContentAsIntent().getComponent().getClassName());
		return Robolectric.buildActivity(type, spec.getContentAsIntent()).setup().get();
	}

	static View row(Activity activity, int position) {
		ListView list = (ListView) activity.findViewById(R.id.list_item);
		// getView with no recycled view binds a fresh row, even when the ListView has never laid
		// its rows out.
		return list.getAdapter().getView(position, null, list);
	}

	static int count(Activity activity) {
		return ((ListView) activity.findViewById(R.id.list_item)).getCount();
	}

	/** Adds a custom package with one enabled translation, "Read me a story", through the screens. */
	static TranslationsManager addBedtimeWithAStory(CustomPackageManager custom) {
		custom.findViewById(R.id.addbutton).performClick();
		answerDialog("Bedtime");
		ListView list = (ListView) custom.findViewById(R.id.list_item);
		// Item 0 is the new package, the only custom one at this point, and clicking it opens its
		// TranslationsManager.
		list.performItemClick(null, 0, 0);
		TranslationsManager translations = next(custom, TranslationsManager.class);
		translations.findViewById(R.id.addbutton).performClick();
		answerDialog("Read me a story");
		// The picker request is peeked rather than taken, so that its intent can be paired with
		// the picker's result below.
		ShadowActivity.IntentForResult pickPicture = shadowOf(translations).peekNextStartedActivityForResult();
		PictureSelectActivity pictures = launch(translations, PictureSelectActivity.class).get();
		// The picker lists one picture per downloaded translation, nine at first start.
		assertEquals(Translation.getDownloadedTranslations().size(), pictures.getListView().getCount());
		// Position 2 chooses the picture that the next test expects to be pictures/t3.png.
		pictures.getListView().performItemClick(null, 2, 2);
		shadowOf(translations).receiveResult(pickPicture.intent, Activity.RESULT_OK, shadowOf(pictures).getResultIntent());
		return translations;
	}

	@Test
	public void customPackagesAreAddedWithIdsCountingDownAndDeletedWithTheirTranslations() {
		CustomPackageManager custom = tab(openPackageManager(), "custom", "Custom packages", CustomPackageManager.class);
		addBedtimeWithAStory(custom);
		custom.findViewById(R.id.addbutton).performClick();
		answerDialog("Meals");
		custom.findViewById(R.id.addbutton).performClick();
		answerDialog(" ");
		// The blank name " " adds nothing, so only Bedtime and Meals exist.
		assertEquals(2, count(custom));
		assertEquals("Custom > Bedtime", ((TextView) row(custom, 0).findViewById(R.id.packageName)).getText().toString());
		// Custom packages get IDs counting down from -1, apart from the downloaded IDs 1 to 3.
		assertEquals("Bedtime", Package.loadByID(-1).getName());
		assertEquals("Meals", Package.loadByID(-2).getName());
		assertTrue(Package.loadByID(-1).getIsCustom());

		row(custom, 0).findViewById(R.id.delete).performClick();
		assertEquals(1, count(custom));
		// Deleting Bedtime also removes its translations. Four packages remain: the three
		// downloaded ones plus Meals.
		assertEquals(0, Translation.getTranslationsForPackage(-1).size());
		assertEquals(4, Package.getPackages().size());
	}

	@Test
	public void aCustomPackagesTranslationsAreAddedToggledOfferedAndDeleted() throws Exception {
		TranslationsManager translations = addBedtimeWithAStory(tab(openPackageManager(), "custom", "Custom packages", CustomPackageManager.class));
		assertEquals(1, count(translations));
		View row = row(translations, 0);
		assertEquals("Read me a story", ((TextView) row.findViewById(R.id.translationText)).getText().toString());
		assertNotNull(((ImageView) row.findViewById(R.id.translationPicture)).getDrawable());
		Translation story = Package.loadByID(-1).getTranslations().get(0);
		// The story's picture is the one picked at position 2.
		assertEquals("pictures/t3.png", story.getPicturePath());

		// Offered by PackageSelect and TranslationSelectActivity; Listen can pick it.
		Settings settings = openSettings().get();
		settings.findViewById(R.id.randomSelectPackagesButton).performClick();
		// The custom package joins the three downloaded ones in the selector, giving four.
		assertEquals(4, ((ListView) next(settings, PackageSelect.class).findViewById(R.id.list_item)).getCount());
		TranslationSelectActivity select = Robolectric.buildActivity(TranslationSelectActivity.class).setup().get();
		assertEquals(4, select.getExpandableListView().getCount());
		// Group 0 is Bedtime, and its one child is the story.
		assertEquals(1, select.mAdapter.getChildrenCount(0)); // "Custom > Bedtime" sorts first
		for (Package p : Package.getPackages()) {
			// Only custom packages stay random-enabled, so the story is the only candidate.
			p.setIsRandomEnabled(p.getIsCustom());
			p.update();
		}
		chooseSettings(false, false);
		assertEquals("Read me a story", listen().getStringExtra(Translation.TRANSLATION_TEXT));

		CheckBox enabled = (CheckBox) row.findViewById(R.id.enabledCheckbox);
		assertTrue(enabled.isChecked());
		enabled.performClick();
		// Unticking the story's checkbox disables it in the database, which leaves nothing for
		// listen() to show.
		assertFalse(Translation.loadByID(story.getID()).getIsEnabled());
		assertNull(listen());

		row.findViewById(R.id.delete).performClick();
		assertEquals(0, count(translations));
		translations.findViewById(R.id.addbutton).performClick();
		answerDialog("");
		// An empty name opens no picture picker and adds no translation.
		assertNull(shadowOf(translations).getNextStartedActivity());
		assertEquals(0, Package.loadByID(-1).getTranslations().size());
	}

	@Test
	public void downloadedPackagesAreListedAndDeletedWithTheirTranslations() throws Exception {
		DownloadedPackageManager downloaded = tab(openPackageManager(), "downloaded", "Downloaded packages", DownloadedPackageManager.class);
		assertEquals(3, count(downloaded));
		assertEquals("Fun > Baby philosopher", ((TextView) row(downloaded, 0).findViewById(R.id.packageName)).getText().toString());

		row(downloaded, 0).findViewById(R.id.delete).performClick();
		assertEquals(2, count(downloaded));
		assertEquals(2, Package.getPackages().size());
		assertEquals(0, Translation.getTranslationsForPackage(3).size());
		chooseSettings(false, false);
		// Package 3, Baby philosopher, was deleted, so it must no longer come from listen() or
		// from twenty random picks.
		assertNotEquals(3, Translation.loadByID(listen().getIntExtra(Translation.PUBLIC_ID, 0)).getPackagePublicID());
		for (int i = 0; i < 20; i++) {
			assertNotEquals(3, Translation.getRandomTranslation().getPackagePublicID());
		}
	}
}
