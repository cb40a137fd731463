package net.pribetia.babytalktranslator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Each test is a fresh process: the statics that BttDb and GestureStuff cache are cleared, and the
 * app starts from WelcomeScreen as a user starts it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	WelcomeScreen home;

	@Before
	public void startApp() throws Exception {
		clear(BttDb.class, "readableDb");
		clear(BttDb.class, "writeableDb");
		clear(GestureStuff.class, "mLibrary");
		home = Robolectric.buildActivity(WelcomeScreen.class).setup().get();
	}

	private static void clear(Class<?> c, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, null);
	}

	/** Launches the activity that {@code from} started last, checking that it is {@code type}. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}
}
