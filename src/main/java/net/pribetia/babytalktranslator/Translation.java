package net.pribetia.babytalktranslator;

import android.database.Cursor;

import java.util.ArrayList;

/**
 * A single translation, corresponds to a single row in a single Package
 */

public class Translation {
    /**
     * Each name must match a column returned by the SQL string resources, because loadTranslation
     * reads every column by these names.
     */
    public static final String _ID = "_id";
    public static final String PACKAGE_PUBLIC_ID = "package_public_id";
    public static final String PUBLIC_ID = "public_id";
    public static final String TRANSLATION_TEXT = "translation_text";
    public static final String PICTURE_PATH = "picture_path";
    public static final String ENABLED = "enabled";
    
	private int ID;
	private int packagePublicID;
	private int publicID;
	private String translationText;
	private String picturePath;
	private boolean isEnabled;
	
	public void setID(int iD) {
		ID = iD;
	}
	public int getID() {
		return ID;
	}
	public void setPackagePublicID(int packagePublicID) {
		this.packagePublicID = packagePublicID;
	}
	public int getPackagePublicID() {
		return packagePublicID;
	}
	public void setPublicID(int publicID) {
		this.publicID = publicID;
	}
	public int getPublicID() {
		return publicID;
	}
	public void setTranslationText(String translationText) {
		this.translationText = translationText;
	}
	public String getTranslationText() {
		return translationText;
	}
	public void setPicturePath(String picturePath) {
		this.picturePath = picturePath;
	}
	public String getPicturePath() {
		return picturePath;
	}
	
	public void setIsEnabled(boolean isEnabled) {
		this.isEnabled = isEnabled;
	}
	public boolean getIsEnabled() {
		return this.isEnabled;
	}
	
	/**
	 * if _id isn't found, throws a NoSuchRecordException
	 * @param id - the _id (not public id) of the desired translation
	 */
	public static Translation loadByID(Integer id) throws NoSuchRecordException {
		// The id is bound as a string parameter. The cursor is closed once the row is read.
		Cursor cursor = BttDb.getReadableDb().rawQuery(BttApp.getGlobalActivity().getString(R.string.GET_TRANSLATION_BY_ID), new String[] {id.toString()});
		
		// An empty result throws. Only the first row is read even if more match.
		try {
			if(!cursor.moveToNext()) {
				throw new NoSuchRecordException();
			}
			return loadTranslation(cursor);
		} finally {
			cursor.close();
		}
	}

    /**
     * checks if translation exists for the given id
     * @param id - the _id (not public id) of the desired translation
     */
	public static boolean doesTranslationExist(Integer id) {
		Cursor cursor = BttDb.getReadableDb().rawQuery(BttApp.getGlobalActivity().getString(R.string.GET_TRANSLATION_BY_ID), new String[] {id.toString()});

		// True when at least one row matches the _id.
		boolean exists = cursor.moveToNext();
		cursor.close();
		return exists;
	}	
	
	/**
	 * takes in a cursor.  Assumes that its position is already where it needs be.
	 * @param cursor
	 * @return translation constructed from cursor
	 */
	private static Translation loadTranslation(Cursor cursor) {
		Translation t = new Translation();
		// Reads the row at the cursor's current position. The caller must have moved it onto a row
		// first.
		t.setID(cursor.getInt(cursor.getColumnIndex(_ID)));		
		t.setPackagePublicID(cursor.getInt(cursor.getColumnIndex(PACKAGE_PUBLIC_ID)));				
		t.setPublicID(cursor.getInt(cursor.getColumnIndex(PUBLIC_ID)));
		t.setTranslationText(cursor.getString(cursor.getColumnIndex(TRANSLATION_TEXT)));
		t.setPicturePath(cursor.getString(cursor.getColumnIndex(PICTURE_PATH)));
		// Any non-zero stored value counts as enabled.
		t.setIsEnabled(cursor.getInt(cursor.getColumnIndex(ENABLED)) != 0);
		
		return t;
	}	

	public static Translation getRandomTranslation() {
		String sql = BttApp.getGlobalActivity().getString(R.string.GET_RANDOM_TRANSLATION);
		Cursor cursor = BttDb.getReadableDb().rawQuery(sql, null);
		// Only the first row is used. The cursor is closed here because its values are copied into
		// t first.
		cursor.moveToNext(); // move to the 1st item in the cursor
		Translation t = loadTranslation(cursor);
		cursor.close();
		return t;
	}

	public static ArrayList<Translation>  getDownloadedTranslations() {
		   String sql = BttApp.getGlobalActivity().getString(R.string.GET_DOWNLOADED_TRANSLATIONS);
		   Cursor cursor = BttDb.getReadableDb().rawQuery(sql, null);
		   ArrayList<Translation> list = loadTranslations(cursor);
		   cursor.close();
		   return list;
	}

	/**
	 * takes in a cursor.  iterates through and builds an arraylist of translations
	 * @param cursor
	 * @return arraylist of translation constructed from cursor
	 */
	private static ArrayList<Translation> loadTranslations(Cursor cursor) {
		ArrayList<Translation> list = new ArrayList<Translation>();
		// Starts from the cursor's current position, so a fresh cursor yields every row. An empty
		// cursor gives an empty list, never null.
		while(cursor.moveToNext()) {
		    Translation t = loadTranslation(cursor);
		    list.add(t);
		}
		return list;
	}	
	
	public static ArrayList<Translation> getTranslationsForPackage(Integer packageID) {
		   String sql = BttApp.getGlobalActivity().getString(R.string.GET_TRANSLATIONS_FOR_PACKAGE);
		   Cursor cursor = BttDb.getReadableDb().rawQuery(sql, new String[] {packageID.toString()});
		   BttApp.getGlobalActivity().startManagingCursor(cursor);			

		   return loadTranslations(cursor);
	}
	   
	public static void delete(Integer _id) {
		BttDb.getWritableDb().execSQL(BttApp.getGlobalActivity().getString(R.string.DELETE_TRANSLATION), new Object[] {_id});
	}
	
	public void update() {
		// Argument order must match the placeholders in UPDATE_TRANSLATION: text, picture path,
		// enabled, then _id. packagePublicID and publicID are not written.
		BttDb.getWritableDb().execSQL(BttApp.getGlobalActivity().getString(R.string.UPDATE_TRANSLATION), new Object[] {getTranslationText(), getPicturePath(), getIsEnabled(), getID()});
	}
	
	/**
	 * 
	 * @param t - translation which should have value at least for packagePublicID, translationText, picturePath, and enabled
	 */
	public static void create(Translation t) {
			// The public id is always stored as 0 here, and t's own ID and publicID are ignored.
			// The order must match the CREATE_TRANSLATION placeholders.
			BttDb.getWritableDb().execSQL(BttApp.getGlobalActivity().getString(R.string.CREATE_TRANSLATION), new Object[] {t.getPackagePublicID(), 0, t.getTranslationText(), t.getPicturePath(), t.getIsEnabled()});
	}

	/**
	 * returns the package to which this translation belongs
	 */
	public Package getPackage() {
		// The lookup key is this translation's packagePublicID.
		return Package.loadByID(getPackagePublicID());
	}

	public static Translation getTranslationByPublicID(Integer publicID) {
		String sql = BttApp.getGlobalActivity().getString(R.string.GET_TRANSLATION_BY_PUBLIC_ID);
		Cursor cursor = BttDb.getReadableDb().rawQuery(sql, new String[] {publicID.toString()});
		// Reads only the first matching row, then closes the cursor once its values are copied
		// into t.
		cursor.moveToNext(); // move to the 1st item in the cursor
		Translation t = loadTranslation(cursor);
		cursor.close();
		return t;
	}
}
