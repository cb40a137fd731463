/*
 * Holds one package row and maps it to and from the database using SQL kept in string resources.
 * Static loaders run a query and build a Package from each row with loadPackage, which turns
 * integer flag columns into Booleans, reading any non-zero value as true. update writes the name
 * and both enabled flags back by ID. create gives a new package an ID below zero and below the ID
 * the query returns. Queries go through BttDb, and BttApp.getGlobalActivity supplies the resources
 * and cursor management.
 */
package net.pribetia.babytalktranslator;

import android.database.Cursor;

import java.util.ArrayList;

public class Package {
	/**
	 * Column names that loadPackage looks up with getColumnIndex, so the queries must return
	 * columns with exactly these names.
	 */
	public static final String PUBLIC_ID							= "public_id";
	public static final String NAME										= "name";
	public static final String IS_CUSTOM							= "is_custom";
	public static final String CATEGORY								= "category";
	public static final String RANDOM_ENABLED					= "random_enabled";
	public static final String GESTURE_ENABLED				= "gesture_enabled";

	private int publicID;
	private String name;
	private Boolean isCustom;
	private String category;
	private Boolean isRandomEnabled;
	private Boolean isGestureEnabled;
	
	public void setPackageID(int packageID){
		this.publicID = packageID;
	}
	public int getPackageID(){
		return publicID;
	}	
	
	public void setName(String name){
		this.name = name;
	}
	public String getName(){
		return name;
	}
	
	public void setIsCustom(Boolean isCustom){
		this.isCustom = isCustom;
	}
	public Boolean getIsCustom(){
		return isCustom;
	}
	
	public void setCategory(String category){
		this.category = category;
	}
	public String getCategory(){
		return category;
	}
	
	public void setIsRandomEnabled(Boolean isRandomEnabled){
		this.isRandomEnabled = isRandomEnabled;
	}
	public Boolean getIsRandomEnabled(){
		return isRandomEnabled;
	}
	
	public void setIsGestureEnabled(Boolean isEnabled){
		this.isGestureEnabled = isEnabled;
	}
	public Boolean getIsGestureEnabled(){
		return isGestureEnabled;
	}

	/**
	 * Reads only the first row the query returns.
	 */
	public static Package loadByID(int id){
		Cursor cursor = getPackageByIDCursor(id);
		// The cursor is closed once the row is read.
		cursor.moveToNext();
		Package p = loadPackage(cursor);
		cursor.close();
		return p;
	}

	private static Package loadPackage(Cursor cursor){
		Package p = new Package();
		p.setPackageID(cursor.getInt(cursor.getColumnIndex(PUBLIC_ID)));
		p.setName(cursor.getString(cursor.getColumnIndex(NAME)));
		// Flags are stored as integers: 0 reads as false, and any other value reads as true.
		p.setIsCustom(cursor.getInt(cursor.getColumnIndex(IS_CUSTOM)) != 0);
		p.setCategory(cursor.getString(cursor.getColumnIndex(CATEGORY)));
		p.setIsRandomEnabled(cursor.getInt(cursor.getColumnIndex(RANDOM_ENABLED)) != 0);
		p.setIsGestureEnabled(cursor.getInt(cursor.getColumnIndex(GESTURE_ENABLED)) != 0);
		return p;
	}

	/**
	 * One Package per row, in the query's order. The cursor is not closed here; it is left to the
	 * managing activity.
	 */
	public static ArrayList<Package> getPackages(){
		ArrayList<Package> list = new ArrayList<Package>();
		Cursor cursor = getPackagesCursor();
		while(cursor.moveToNext()){
			Package p = loadPackage(cursor);
			list.add(p);
		}
		return list;
	}

	private static Cursor getPackagesCursor(){
		Cursor cursor = BttDb.getReadableDb().rawQuery(BttApp.getGlobalActivity().getString(R.string.GET_PACKAGES), null);
		// Hands the cursor's lifetime to the global activity.
		BttApp.getGlobalActivity().startManagingCursor(cursor);

		return cursor;
	}

	private static Cursor getPackageByIDCursor(Integer id){
		// The ID is bound as a string argument to the query's placeholder.
		return BttDb.getReadableDb().rawQuery(BttApp.getGlobalActivity().getString(R.string.GET_PACKAGE_BY_ID), new String[]{ id.toString() });
	}

	/**
	 * Bind order must match the placeholders in UPDATE_PACKAGE, with the ID last. Category and the
	 * custom flag are not written.
	 */
	public void update(){
		BttDb.getWritableDb().execSQL(BttApp.getGlobalActivity().getString(R.string.UPDATE_PACKAGE),
				new Object[]{this.getName(), this.getIsRandomEnabled(), this.getIsGestureEnabled(), this.getPackageID()});		
	}

	public static void create(Package p){
		//set the new package's ID to 1 less than the most recently inserted one, so you don't clash with an existing ID
		Cursor cursor = BttDb.getReadableDb().rawQuery(BttApp.getGlobalActivity().getString(R.string.GET_MOST_RECENTLY_INSERTED_CUSTOM_PACKAGE_ID), null);
		BttApp.getGlobalActivity().startManagingCursor(cursor);
		cursor.moveToNext();
		// Example: a returned ID of -3 gives a new ID of -4, and a returned ID of 5 is clamped to
		// 0, giving -1.
		int minID = cursor.getInt(cursor.getColumnIndex(PUBLIC_ID));
		if(minID > 0){
			minID = 0;
		}
		p.setPackageID(minID - 1);
		
		BttDb.getWritableDb().execSQL(BttApp.getGlobalActivity().getString(R.string.CREATE_PACKAGE),
				new Object[]{p.getPackageID(), p.getName(), p.getIsCustom() ? 1 : 0, p.getCategory(), p.getIsRandomEnabled() ? 1 : 0, p.getIsGestureEnabled() ? 1 : 0});
	}

	/**
	 * Passes the same ID as two bind-argument sets to BttDb.execSQLBatch with the DELETE_PACKAGE
	 * SQL.
	 */
	public static void delete(int _id){
    //delete it locally
    ArrayList<Object[]> bindArgs = new ArrayList<Object[]>();
    bindArgs.add(new Object[]{_id});
    bindArgs.add(new Object[]{_id});
    BttDb.execSQLBatch(BttApp.getGlobalActivity().getString(R.string.DELETE_PACKAGE), bindArgs);					
	}
	
	public ArrayList<Translation> getTranslations(){
		return Translation.getTranslationsForPackage(this.getPackageID());
	}
	
	/**
	 * Example: category "Food" and name "Hungry" give "Food > Hungry".
	 */
	public String getBreadcrumbs(){
		return getCategory() + " > " + getName();
	}
}
