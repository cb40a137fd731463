/*
 * Maps saved-sound database rows to objects and back, using SQL text kept in string resources and
 * run on the shared BttDb handles. Reads go through getSavedSounds, which turns each cursor row
 * into an instance by column name. Writes pass bind arguments whose order must match the
 * placeholders in the matching resource SQL.
 */
package net.pribetia.babytalktranslator;

import android.database.Cursor;

import java.util.ArrayList;

import junit.framework.Assert;

public class SavedSound {
	private int ID;
	private String name;
	private String fileName;
	private int translationID;

	public static final String _ID = "_id";
	public static final String NAME = "name";
	public static final String FILE_NAME = "file_name";
	public static final String TRANSLATION_ID = "translation_id";

	public void setID( int ID ) {
		this.ID = ID;
	}
	public int getID() {
		return ID;
	}	
	public void setName( String name ) {
		this.name = name;
	}
	public String getName() {
		return name;
	}
	public void setFileName( String fileName ) {
		this.fileName = fileName;
	}
	public String getFileName() {
		return fileName;
	}
	public void setTranslationID( int translationID ) {
		this.translationID = translationID;
	}
	public int getTranslationID() {
		return translationID;
	}
	
	/**
	 * Reads the cursor's current row by column name, so the caller must already have moved onto a
	 * row; the assertion fails on an empty result set.
	 */
	private static SavedSound load( Cursor cursor ) {
		Assert.assertTrue( cursor.getCount() > 0 );
		
		SavedSound x = new SavedSound();
		x.setID( cursor.getInt(cursor.getColumnIndex(_ID)) );
		x.setName( cursor.getString(cursor.getColumnIndex(NAME)) );
		x.setFileName( cursor.getString(cursor.getColumnIndex(FILE_NAME)) );
		x.setTranslationID( cursor.getInt(cursor.getColumnIndex(TRANSLATION_ID)) );
		return x;		
	}
	 
	/**
	 * Each moveToNext step loads one row from the cursor's current position, so a fresh cursor
	 * yields every row and an empty one yields an empty list.
	 */
	private static ArrayList<SavedSound> loadMultiple( Cursor cursor ) {
		ArrayList<SavedSound> list = new ArrayList<SavedSound>();
		while ( cursor.moveToNext() ) {
			list.add( load(cursor) );
		}
		return list;
	}
	public static ArrayList<SavedSound> getSavedSounds() {
		String sql = BttApp.getGlobalActivity().getString(R.string.GET_SAVED_SOUNDS);
		Cursor cursor = BttDb.getReadableDb().rawQuery( sql, null );
		// The cursor is closed once every row is read.
		ArrayList<SavedSound> list = loadMultiple( cursor );
		cursor.close();
		return list;
	}

	public static void create( SavedSound x ) {
		// Bind order is name, file name, translation ID; no ID is passed for the new record.
		BttDb.getWritableDb().execSQL( BttApp.getGlobalActivity().getString(R.string.CREATE_SAVED_SOUND), new Object[] {
			x.getName(), x.getFileName(), x.getTranslationID()
		} );
	}

	public static void delete( Integer _id ) {
		BttDb.getWritableDb().execSQL( BttApp.getGlobalActivity().getString(R.string.DELETE_SAVED_SOUND), new Object[] {
			_id
		} );
	}
	
	/**
	 * Throws NoSuchRecordException when the linked translation no longer exists, which the list
	 * screen uses to show the sound without one.
	 */
	public Translation getTranslation() throws NoSuchRecordException {
		return Translation.loadByID( getTranslationID() );
	}
	
	/**
	 * Only the name is written, keyed by ID; file name and translation ID keep their stored
	 * values.
	 */
	public void update() {
		BttDb.getWritableDb().execSQL( BttApp.getGlobalActivity().getString(R.string.UPDATE_SAVED_SOUND), new Object[] {
			getName(), getID()
		} );
	}
	
	/**
	 * Joins the saved-audio directory and the file name with a slash, e.g. directory "/a" and file
	 * "b.m4a" give "/a/b.m4a".
	 */
	public String getAbsoluteFileName() {
		return Utils.getSavedAudioDir() + "/" + getFileName();
	}
}
