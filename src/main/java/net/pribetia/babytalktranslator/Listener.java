/*
 * Listens to the baby for a fixed time, then opens the translator screen with a chosen translation
 * and an audio file path. onStart runs listen() on a background thread, and listen() picks one of
 * three ways to listen: simulation, recording to a temp file, or the speech recognition activity.
 * Recording and simulation start a sleeper thread that sets doneListening, while the listen thread
 * spins until doneListening or cancelListen is set. Cancel, back, onDestroy and every error path
 * set cancelListen, which leads to finish() with no translation. Otherwise transitionToTranslator
 * picks a translation for the current mode and hands its text, picture, audio path and ID to
 * Translator.
 */
package net.pribetia.babytalktranslator;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.gesture.GestureOverlayView;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class Listener extends Activity implements View.OnClickListener{
	/**
	 * Used to recognise the speech recogniser's result in onActivityResult.
	 */
	static final int REQUEST_CODE					= 77177;
	/**
	 * Length of a recording or simulated listen: 5000 ms is 5 seconds.
	 */
	private static long ACTUALLY_LISTEN_MILLIS = 5000;
	/**
	 * Set only by listenAndRecordAudio; finishListening and transitionToTranslator read it
	 * afterwards.
	 */
	AudioRecorder ar = null;
	Thread listenAndRecordThread;
	Thread listenThread;
	final Handler mHandler															= new Handler();
	/**
	 * Written on the UI thread or the sleeper thread and read in the listen thread's wait loop, so
	 * volatile is needed for that loop to see the change.
	 */
	volatile Boolean cancelListen = false;
	volatile Boolean doneListening = false;
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listener);
		View cancelButton = findViewById(R.id.cancelButton);
		cancelButton.setOnClickListener(this);
		GestureOverlayView gestureOverlayView = (GestureOverlayView)findViewById(R.id.gestureOverlayView);
		gestureOverlayView.addOnGesturePerformedListener(GestureListener.getInstance());
		gestureOverlayView.setGestureVisible(Utils.SHOW_GESTURES);
	}

	@Override
	protected void onStart(){
		super.onStart();

		// listen() blocks until listening ends or is cancelled, so it runs off the UI thread. UI
		// work from inside it goes through mHandler. Coming back to the screen goes on with the
		// run already started.
		if(listenThread != null) return;
		listenThread = new Thread(new Runnable() {
			public void run() {
				listen();		
			}
		});
		listenThread.start();
	}

	@Override
	protected void onDestroy(){
		// Ends a run still listening, as cancel does, so it starts no translator later.
		cancelListen = true;
		super.onDestroy();
	}

	/**
	 * Checks run in order, so on a device where shouldSimulate() is true nothing is recorded. With
	 * actual listening off, the wait is 1 ms and the translator opens almost at once.
	 */
	void listen(){
		if(Settings.getActuallyListen()){
			if(shouldSimulate()){
				simulateListen(ACTUALLY_LISTEN_MILLIS);
			}else if(canRecordAudio()){
				listenAndRecordAudio();		
			}else if(hasVoiceRecognition()){
				listenWithVoiceRecognition();
			}else{
				showRecordAudioError("Your device is unable to accept audio input!");
			}
		}else{
			//You don't actually listen? OK...
			simulateListen(1);
		}
	}

	/**
	 * super is not called, so back does not close the screen itself; the listening loop sees
	 * cancelListen and calls finish.
	 */
	public void onBackPressed(){
		//go straight to the main menu, don't save translation
		cancelListen = true;
	}

	/**
	 * May run on the listen thread, so the toast is posted through mHandler rather than shown
	 * directly.
	 */
	void transitionToTranslator(){
		//a random translation is used in Random mode;
		//in gesture mode the translation mapped to Settings.getRecognizedGestureID() is used,
		//	falling back to a random one if there is none
		Translation t = null;
		Boolean getRandomTranslation = false;
		if(Settings.getTranslationMode() == Settings.TranslationMode.RANDOM){
			getRandomTranslation = true;
		}else{
			long recognizedGestureID = Settings.getRecognizedGestureID();
			// A gesture ID of 0 counts as no recognised gesture. A mapping found for the ID whose
			// translation fails to load also falls back to random.
			if(recognizedGestureID != 0){
				for(GestureMapping gm : GestureMapping.getGestureMappings()){
					if(gm.getGestureID() == recognizedGestureID){
						try{
							t = Translation.loadByID(gm.getTranslationID());
						}catch(NoSuchRecordException nsre){
							getRandomTranslation = true;
						}
						break;
					}
				}
				
				if(t == null){
					getRandomTranslation = true;
				}
			}else{
				getRandomTranslation = true;
			}
			
		}
		
		if(getRandomTranslation){
			try{
				// Any exception here, such as none being enabled, shows the toast and closes the
				// screen without opening the translator.
				t = Translation.getRandomTranslation();
			}catch(Exception e){
				mHandler.post(new Runnable() {
					public void run() {
						Toast.makeText(Listener.this, "No translations enabled", Toast.LENGTH_LONG).show();
					}
				});
				finish();
				return;
			}
		}
		
		String audioFilePath = null;
		// Nothing is recorded in simulation, so a bundled asset is copied to a fresh temp file,
		// and the translator gets that file path.
		if(shouldSimulate()){
			File recordDir = new File(Utils.getTempRecordedAudioDir());
			Boolean dirWasCreated = false;
			if (!recordDir.exists()) {
				dirWasCreated = recordDir.mkdirs(); 
			}
			File tempFile;
			try{
				tempFile = File.createTempFile("btt_", "." + Utils.getAudioFileNameExtension(), recordDir);
			}catch(IOException ioe){
				showRecordAudioError(ioe.getMessage());
				return;
			}
			String copyToFilePath = tempFile.getAbsolutePath();

			try{
				AssetUtils.copyAssetToFilePath("btt_simulated_recording."+Utils.getAudioFileNameExtension(), copyToFilePath);
				audioFilePath = copyToFilePath;
			}catch(IOException ioe){
				showRecordAudioError(ioe.getMessage());
				return;
			}
		}else if(Settings.getActuallyListen()){
			audioFilePath = ar.getFilePath();
		}
		launchTranslator(t.getTranslationText(), t.getPicturePath(), audioFilePath, t.getID());
	}

	/**
	 * Blocks the calling thread until the sleeper thread sets doneListening or something sets
	 * cancelListen, then either finishes or moves to the translator.
	 */
	void simulateListen(final long sleepMillis){
		listenAndRecordThread = new Thread(new Runnable() {
			public void run() {
				try{
					Thread.sleep(sleepMillis);
				}catch(InterruptedException ie){
					// showRecordAudioError sets cancelListen, so the wait loop below still ends,
					// and this run finishes instead of translating.
					showRecordAudioError(ie.getMessage());
					return;
				}
				doneListening = true;
			}
		});
		listenAndRecordThread.start();
		
		while(!cancelListen && !doneListening){
			//stay there
		}
		
		if(cancelListen){
			//go directly back to main menu
			//pretend like you've never been here
			finish();
		}else{
			//transition to translator passing some meaningless data
			transitionToTranslator();
		}
	}

	/**
	 * Steps in order: make a temp file, build the recorder on its canonical path, start it, wait
	 * up to 5 s, stop it, then delete the file on cancel or hand it to the translator.
	 */
	void listenAndRecordAudio(){
		File recordDir;
		File tempFile;
		try{
			recordDir = new File(Utils.getTempRecordedAudioDir());
			if (!recordDir.exists()) {
				recordDir.mkdir(); 
			}
			tempFile = File.createTempFile("btt_", "." + Utils.getAudioFileNameExtension(), recordDir);
		}catch(IOException ioe){
			showRecordAudioError(ioe.getMessage());
			// Each failure returns right after showRecordAudioError, whose dialog's OK button
			// finishes the activity.
			return;
		}
		
		try{
			ar = new AudioRecorder(tempFile.getCanonicalPath());
		}catch(IOException ioe){
			showRecordAudioError(ioe.getMessage());
			return;
		}

		try{
			ar.start();
		}catch(IOException ioe){
			showRecordAudioError(ioe.getMessage());
			return;
		}catch(Exception e){
			showRecordAudioError(e.getMessage());
			return;
		}

		listenAndRecordThread = new Thread(new Runnable() {
			public void run() {
				try{
					Thread.sleep(ACTUALLY_LISTEN_MILLIS);
				}catch(InterruptedException ie){
					showRecordAudioError(ie.getMessage());
					return;
				}
				doneListening = true;
			}
		});
		listenAndRecordThread.start();
		
		while(!cancelListen && !doneListening){
			//stay there
		}
		
		// Runs whether listening ended or was cancelled, so the recorder is stopped before its
		// file is deleted or passed on.
		finishListening();
		
		if(cancelListen){
			//delete temp file
			File f = new File(ar.getFilePath());
			f.delete();
			
			//go directly back to main menu
			//pretend like you've never been here
			finish();
		}else{
			//transition to translator passing some meaningless data
			transitionToTranslator();
		}
	}

	/**
	 * A stop failure shows the error dialog, which also sets cancelListen.
	 */
	void finishListening(){
		try{
			ar.stop();
		}catch(IOException ioe){
			showRecordAudioError(ioe.getMessage());
			return;
		}
	}

	/**
	 * Opens the system recogniser with free-form speech and a prompt. Its answer comes back to
	 * onActivityResult with REQUEST_CODE, and only the result code is used there, not the
	 * recognised text.
	 */
	void listenWithVoiceRecognition(){
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,  RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Listening for baby...");
		startActivityForResult(intent, REQUEST_CODE);
	}

	/**
	 * True only when a file named isEmulator exists at the root of /sdcard.
	 */
	Boolean shouldSimulate(){
		return isEmulator();
	}

	Boolean isEmulator(){
		File f = new File("/sdcard/isEmulator");
		return f.exists();
	}

	Boolean canRecordAudio(){	
		//recording is always assumed to be possible
		return true;
	}

	/**
	 * True when at least one installed activity handles ACTION_RECOGNIZE_SPEECH.
	 */
	Boolean hasVoiceRecognition(){
		android.content.pm.PackageManager pm = getPackageManager();
		List<ResolveInfo> list = pm.queryIntentActivities(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);  
		if (list.size() != 0) { 
			return true; 
		}else{
			return false;
		}
	}

	/**
	 * Sets cancelListen first so any wait loop ends. The dialog is built on the UI thread via
	 * mHandler and is not cancelable, so only its OK button closes it, and that button finishes
	 * the activity.
	 */
	void showRecordAudioError(final String msg){
		cancelListen = true;
		mHandler.post(new Runnable() {
			public void run() {
				AlertDialog.Builder alert = new AlertDialog.Builder(Listener.this);
				alert
				.setMessage(msg)
				.setCancelable(false)
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						Listener.this.finish();
					}
				});
				alert.show();
			}
		});
	}



	/**
	 * Marks the audio as temporary for Translator. finish() removes this screen, so back from the
	 * translator does not return here.
	 */
	private void launchTranslator(String translation_text, String picture_path, String audioFilePath, int translationID){
		Intent intent = new Intent();
		intent.setClass(this, Translator.class);
		intent.putExtra(Translation.TRANSLATION_TEXT, translation_text);
		intent.putExtra(Translation.PICTURE_PATH, picture_path);
		intent.putExtra(Translator.AUDIO_FILE_PATH, audioFilePath);
		intent.putExtra(Translation.PUBLIC_ID, translationID);
		intent.putExtra(Translator.AUDIO_IS_TEMP,true);
		startActivity(intent);
		finish();
	}

	/**
	 * Only raises the flag; the listening loop does the finishing.
	 */
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.cancelButton:
			//go straight to the main menu, don't save translation
			cancelListen = true;
			break;
		default:
			break;
		}
	}

	/**
	 * Any result other than RESULT_OK, such as the user backing out of the recogniser, closes the
	 * screen without translating.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch(requestCode) {  
		case REQUEST_CODE:  

			if(resultCode == RESULT_OK) {  
				transitionToTranslator();
			}else{
				finish();
			}
		}
	}
}
