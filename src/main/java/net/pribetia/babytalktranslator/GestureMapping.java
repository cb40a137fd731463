package net.pribetia.babytalktranslator;

import android.database.Cursor;

import java.util.ArrayList;

import junit.framework.Assert;

/**
 * One stored link between a gesture-library ID and a translation ID. The column constants name the
 * query's result columns.
 */
public class GestureMapping {
	
	public	static final String TRANSLATION_ID	= "translation_id";
	public	static final String GESTURE_ID		= "gesture_id";
	public	static final String _ID				= "_id";
	
	private	int		ID;
	public	void	setID(int ID) { this.ID = ID; }
	public	int		getID() { return ID; }
	
	private long		gestureID;
	public	void	setGestureID(long gestureID) { this.gestureID = gestureID; }
	public	long		getGestureID() { return gestureID; }
	
	private	int		translationID;
	public	void	setTranslationID(int translationID) { this.translationID = translationID; }
	public	int		getTranslationID() { return translationID; }
	
	/**
	 * Loads one GestureMapping from a cursor
	 * @param cursor
	 * @return the GestureMapping at the cursor's current row
	 */
	private static GestureMapping load (Cursor cursor) {
		
		// The cursor must be on a row, and an empty result fails this assertion.
		Assert.assertTrue(cursor.getCount() > 0);
		GestureMapping gestureMapping = new GestureMapping();
		gestureMapping.setID(cursor.getInt(cursor.getColumnIndex(_ID)));
		gestureMapping.setGestureID(cursor.getLong(cursor.getColumnIndex(GESTURE_ID)));
		gestureMapping.setTranslationID(cursor.getInt(cursor.getColumnIndex(TRANSLATION_ID)));
		
		return gestureMapping;
	}
	
	/**
	 * Loads many GestureMappings from a cursor
	 * @param cursor
	 * @return the GestureMappings of all remaining rows
	 */
	private static ArrayList<GestureMapping> loadMultiple (Cursor cursor) {
		ArrayList<GestureMapping> gestureMappings = new ArrayList<GestureMapping>();
		
		// Reads from the cursor's current position onward; a fresh cursor starts before the first
		// row, so every row is read.
		while (cursor.moveToNext()) 
			gestureMappings.add(load(cursor));
		
		return gestureMappings;
	}
	
	/**
	 * Returns a List of GestureMappings
	 * @return all stored GestureMappings
	 */
	public static ArrayList<GestureMapping> getGestureMappings() {
		
		// The SQL text comes from string resources, so a global activity must already be set.
		String sql = BttApp.getGlobalActivity().getString(R.string.GET_GESTURE_MAPPING);
		
		Cursor cursor = BttDb.getReadableDb().rawQuery(sql, null);
		// The cursor is closed once every row is read.
		ArrayList<GestureMapping> gestureMappings = loadMultiple(cursor);
		cursor.close();
		return gestureMappings;
	}
	
	/**
	 * Create the GestureMapping
	 * @param gestureMapping
	 */
	public static void create(GestureMapping gestureMapping) {
		// Binds the gesture ID, then the translation ID; the row ID is not bound and is left to
		// the database.
		BttDb.getWritableDb().execSQL (
				BttApp.getGlobalActivity().getString(R.string.CREATE_GESTURE_MAPPING), 
				new Object[] { gestureMapping.getGestureID(), gestureMapping.getTranslationID() }
		);
	}
	
	public static void delete (Integer _id) {
		BttDb.getWritableDb().execSQL (
				BttApp.getGlobalActivity().getString(R.string.DELETE_GESTURE_MAPPING), 
				new Object[] { _id }
		);
	}
	
}
