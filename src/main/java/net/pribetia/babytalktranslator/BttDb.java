/*
 * SQLite helper for the app database. Its single instance is registered statically, and its
 * readable and writable handles are opened lazily and cached. On first creation it runs the schema
 * script and then the master-data script from assets. execSQLBatch splits each script into
 * statements and runs them all in one transaction, compiling each candidate statement before
 * executing it.
 */
package net.pribetia.babytalktranslator;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;
import java.util.List;

public class BttDb extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "bttDb.db";
	private static final int DATABASE_VERSION = 1;

	private static BttDb database;
	private static SQLiteDatabase readableDb;
	private static SQLiteDatabase writeableDb;	

	public BttDb(Context ctx) { 
		super(ctx, DATABASE_NAME, null, DATABASE_VERSION);
	}

	public static void setDatabase (BttDb db) {
		database = db;
	}

	private static BttDb getDatabase() {
		return database;
	}

	public static SQLiteDatabase getReadableDb() {
		if (readableDb == null)
			readableDb = getDatabase().getReadableDatabase();

		return readableDb;
	}

	public static SQLiteDatabase getWritableDb() {
		if (writeableDb == null)
			writeableDb = getDatabase().getWritableDatabase();

		return writeableDb;
	}

	@Override
	public void onCreate (SQLiteDatabase db) {

		// The helper is still opening the database here, so the cached handles are pointed at the
		// database being created; execSQLBatch goes through getWritableDb and must not reopen the
		// helper.
		readableDb = db;
		writeableDb = db;
		String schema = null;
		try {
			schema = AssetUtils.getTextFile("db/schema.sql");
		} catch (IOException e) {
			BttApp.showGlobalErrorNumber(934755764);
		}
		
		execSQLBatch(schema);
		
		String master_data = null;
		try {
			master_data = AssetUtils.getTextFile("db/master_data.sql");
		} catch (IOException e) {
			BttApp.showGlobalErrorNumber(23456534);
		}
		
		execSQLBatch(master_data);
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion ) { }

	
	public void execSQLBatch(String sql) {
		execSQLBatch(sql, null);
	}
	
	public static void execSQLBatch (String sql, List<Object[]> bindArgs) {
		
		String currentSQLStatement = "";
		int currentSQLStatementNum = 0;
		int charactersReadSoFar;
		
		getWritableDb().beginTransaction();
		try {
			for (charactersReadSoFar = 0; charactersReadSoFar < sql.length(); charactersReadSoFar++) {
				
				char currentChar = sql.charAt(charactersReadSoFar);
				
				// A ';' only ends a statement if the text so far compiles; otherwise it is kept.
				// For INSERT INTO t VALUES ('a;b'); the first ';' leaves INSERT INTO t VALUES ('a,
				// which fails to compile, so ';' is appended and scanning continues to the real
				// end.
				if ((currentChar != ';') && (charactersReadSoFar != (sql.length() - 1))) {
					currentSQLStatement += currentChar;
				}
				else {
					// The last character belongs to the statement unless it is the closing ';'.
					if (currentChar != ';') currentSQLStatement += currentChar;
					if (isProperSQLStatement(currentSQLStatement)) {
						if (bindArgs == null)
							getWritableDb().execSQL(currentSQLStatement);
						else {
							// bindArgs needs one entry per executed statement, indexed by how many
							// statements ran so far, not by the number of ';' characters.
							Object[] localBindArgs = bindArgs.get(currentSQLStatementNum);
							getWritableDb().execSQL(currentSQLStatement, localBindArgs);
						}
						currentSQLStatement = "";
						currentSQLStatementNum++;
					}
					else {
						currentSQLStatement += currentChar;
					}
				}
			}
			getWritableDb().setTransactionSuccessful();
		}
		finally {
			// Unless setTransactionSuccessful was reached, ending the transaction rolls back every
			// statement of the batch.
			getWritableDb().endTransaction();
		}
	}
	
	private static Boolean isProperSQLStatement (String sql) {
		// Fragments under six characters are rejected without compiling, so whitespace between or
		// after statements is never run.
		if (sql.length() < 6) 
			return false;
		else {
			try { 
			    getReadableDb().compileStatement(sql).close(); 
			} catch(SQLException e) { 
			    return false; 
			} 
			return true;
		}
	}
	
}
