/*
 * Application subclass holding process-wide statics. onCreate runs init, which builds the SQLite
 * helper, hands it to BttDb's static holder and seeds a shared Random. It also keeps a global
 * Activity and Context that callers store, and shows one-button alert dialogs, falling back to the
 * stored context when none is given.
 */
package net.pribetia.babytalktranslator;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;

import java.util.Calendar;
import java.util.Random;

public class BttApp extends Application {
	
	private static	Activity	gActivity;
	private static	Context		gBaseContext;
	private static	Random		gRandom;
	
	private BttDb database;
	private void setDatabase (BttDb database) {
		this.database = database;
		BttDb.setDatabase(database);
	}
	
	@Override public void onCreate() {
		init();
	}
	
	/**
	 * init - Sets up the database helper and seeds the random generator
	 */
	public void init() {
		setDatabase(new BttDb(this));
		// Seeding from the current time gives a different sequence on each start of the process.
		gRandom = new Random(Calendar.getInstance().getTimeInMillis());
	}
	
	@Override public void onTerminate () {
		if (database != null) database.close();
	}
	
	public static Activity getGlobalActivity() {
		return gActivity;
	}
	
	public static void setGlobalActivity(Activity a) {
		gActivity = a;
	}
	
	public static Context getGlobalBaseContext() {
		return gBaseContext;
	}
	
	public static void setGlobalBaseContext(Context c) {
		gBaseContext = c;
	}
	
	public static Random getRandom() {
		return gRandom;
	}
	
	public static void showMessage (Context context, String msg) {
		
		// Callers may pass null; the dialog then uses whatever context was last stored with
		// setGlobalBaseContext.
		if (context == null) context = getGlobalBaseContext();
		
		AlertDialog.Builder alert = new AlertDialog.Builder(context);
		alert.setMessage(msg);
		// The listener does nothing itself; pressing Ok closes the dialog through the standard
		// AlertDialog button handling.
		alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
		alert.show();
	}
	
	public static void showGlobalErrorNumber (Integer uniqueErrorNumber) {
		// For 42 the dialog reads "Error #42".
		showMessage(null, "Error #" + uniqueErrorNumber.toString());
	}
}
