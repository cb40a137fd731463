/*
 * Settings screen plus static accessors over the app's default shared preferences. Each time the
 * screen resumes, it copies the stored mode and listen flag into the radio buttons and checkbox,
 * and each pause writes them back, so the views and preferences stay in step across visits. The
 * static getters and setters let other code read the mode, listen flag, gesture confirmation and
 * last recognized gesture ID without an instance. The buttons open the package selection, gesture
 * setup and package manager screens.
 */
package net.pribetia.babytalktranslator;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

public class Settings extends Activity implements View.OnClickListener {
	/**
	 * The stored value is the ordinal of a TranslationMode, not its name.
	 */
	public static final String TRANSLATION_MODE = "translation_mode";
	private static final String ACTUALLY_LISTEN = "actually_listen";
	private static final String CONFIRM_GESTURES = "confirm_gestures";
	private static final String RECOGNIZED_GESTURE_ID = "recognized_gesture_id";	
	
	@Override
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.settings );				
		findViewById( R.id.packageManagerButton ).setOnClickListener( this );				
		findViewById( R.id.randomSelectPackagesButton ).setOnClickListener( this );
		findViewById( R.id.setUpGesturesButton ).setOnClickListener( this );
		
		((TextView)findViewById(R.id.gestureTutorialLink)).setMovementMethod(LinkMovementMethod.getInstance());
	}
	
	@Override
	public void onResume() {
		super.onResume();
		loadPreferences();
	}
	
	protected void loadPreferences() {	
		RadioButton randomMode = (RadioButton) findViewById(R.id.randomRadio);
		RadioButton gestureMode = (RadioButton) findViewById(R.id.gestureRadio);
		
		TranslationMode tm = getTranslationMode();
		
		// Exactly one radio button ends up checked: random when the stored mode is RANDOM, gesture
		// otherwise.
		Boolean isRandomMode = tm==TranslationMode.RANDOM;
		randomMode.setChecked( isRandomMode );
		gestureMode.setChecked( !isRandomMode );
		
		CheckBox actuallyListen = (CheckBox) findViewById(R.id.listenCheckbox);
		actuallyListen.setChecked(getActuallyListen());
	}
	@Override
	public void onPause() {
		super.onPause();
		savePreferences();
	}

	protected void savePreferences() {
		SharedPreferences.Editor editor = getSharedPreferences().edit();

		// Writes RANDOM's ordinal when the random radio button is checked and GESTURE's otherwise;
		// the confirm-gestures flag and the recognized gesture ID are not touched here.
		editor.putInt( TRANSLATION_MODE, ((RadioButton)findViewById(R.id.randomRadio)).isChecked() ? TranslationMode.RANDOM.ordinal() : TranslationMode.GESTURE.ordinal() );

		CheckBox actuallyListen = (CheckBox) findViewById(R.id.listenCheckbox);
		editor.putBoolean( ACTUALLY_LISTEN, actuallyListen.isChecked() );
		
		// commit writes synchronously, so the values are stored before onPause returns.
		editor.commit();
	}

	public void onClick( View v ) {
		Intent intent;
        switch ( v.getId() ) {
            case R.id.randomSelectPackagesButton:
            	intent = new Intent();
            	intent.setClass( this, PackageSelect.class );
                // The mode is passed as a serializable enum extra under the same key that the
                // preference uses.
                intent.putExtra( TRANSLATION_MODE, TranslationMode.RANDOM );
            	startActivity(intent);
                break;
            case R.id.setUpGesturesButton:
            	intent = new Intent();
            	intent.setClass( this, GestureSetup.class );
            	startActivity(intent);
                break;
            case R.id.packageManagerButton:
            	intent = new Intent();
            	intent.setClass( this, PackageManager.class );
            	startActivity(intent);
            	break;
        }
	}
	public static enum TranslationMode { RANDOM, GESTURE }; 
	public static TranslationMode getTranslationMode() {
		// Defaults to RANDOM when unset; the stored int indexes the enum constants, so a stored 1
		// reads back as GESTURE, and reordering TranslationMode would change what saved values
		// mean.
		int i = getSharedPreferences().getInt( TRANSLATION_MODE, TranslationMode.RANDOM.ordinal() );
		return TranslationMode.class.getEnumConstants()[i];
	}
	public static Boolean getActuallyListen() {
		// Defaults to true when never saved.
		return getSharedPreferences().getBoolean( ACTUALLY_LISTEN, true );
	}
	private static SharedPreferences getSharedPreferences() {
		return PreferenceManager.getDefaultSharedPreferences(BttApp.getGlobalBaseContext());
	}
	public static void setConfirmGestures( Boolean confirm ) {
		SharedPreferences.Editor editor = getSharedPreferences().edit();
		editor.putBoolean( CONFIRM_GESTURES, confirm );		
		editor.commit();
	}
	public static Boolean getConfirmGestures() {
		// Also defaults to true when never saved.
		return getSharedPreferences().getBoolean( CONFIRM_GESTURES, true );		
	}
	public static void setRecognizedGestureID( long ID ) {
		SharedPreferences.Editor editor = getSharedPreferences().edit();
		editor.putLong( RECOGNIZED_GESTURE_ID, ID );		
		editor.commit();
	}
	public static long getRecognizedGestureID() {
		// Returns 0 when no gesture ID has been stored.
		return getSharedPreferences().getLong( RECOGNIZED_GESTURE_ID, 0 );
	}
}
