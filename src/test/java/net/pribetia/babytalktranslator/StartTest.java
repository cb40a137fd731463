/*
 * Checks the state a first start leaves behind and how BttDb.execSQLBatch runs raw SQL. The first
 * test counts packages and downloaded translations, finds the gestures file in storage, and
 * confirms the two master gesture mappings. The second test feeds INSERT text to show how the
 * batch splits statements and how it commits or rolls back.
 */
package net.pribetia.babytalktranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.database.SQLException;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;

public class StartTest extends AppTestCase {
	@Test
	public void firstStartBuildsTheDatabaseAndMapsTheMasterGestures() {
		assertEquals(3, Package.getPackages().size());
		assertEquals(9, Translation.getDownloadedTranslations().size());
		assertTrue(new File(Utils.getStorageDir(), "gestures.bin").exists());

		ArrayList<GestureMapping> mappings = GestureMapping.getGestureMappings();
		assertEquals(2, mappings.size());
		// Mappings come back in order: "S" to the translation with public ID 7, then "h" to public
		// ID 6. A mapping holds the translation's internal ID, not its public one.
		assertEquals(GestureStuff.getGestureIDFromName("S"), mappings.get(0).getGestureID());
		assertEquals(Translation.getTranslationByPublicID(7).getID(), mappings.get(0).getTranslationID());
		assertEquals(GestureStuff.getGestureIDFromName("h"), mappings.get(1).getGestureID());
		assertEquals(Translation.getTranslationByPublicID(6).getID(), mappings.get(1).getTranslationID());
	}

	@Test
	public void execSQLBatchKeepsSemicolonsInLiteralsRunsAnUnterminatedLastStatementAndRollsBackOnFailure() {
		String insert = "INSERT INTO package (public_id, name, is_custom, category, random_enabled, gesture_enabled) VALUES ";
		// The semicolon inside the literal 'a;b' must not split the statement.
		BttDb.execSQLBatch(insert + "(10, 'a;b', 0, 'x', 1, 1);", null);
		assertEquals("a;b", Package.loadByID(10).getName());
		// Without a trailing semicolon, the last statement must still run.
		BttDb.execSQLBatch(insert + "(12, 'e', 0, 'x', 1, 1)", null);
		assertEquals("e", Package.loadByID(12).getName());

		// The second statement hits public_id 1's primary key: the first is rolled back with it.
		assertThrows(SQLException.class, () -> BttDb.execSQLBatch(insert + "(11, 'c', 0, 'x', 1, 1); " + insert + "(1, 'd', 0, 'x', 1, 1);", null));
		// Five packages remain: the three from first start plus 10 and 12. Package 11 was rolled
		// back.
		assertEquals(5, Package.getPackages().size());
	}
}
