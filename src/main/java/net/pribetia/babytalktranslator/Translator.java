/*
 * Shows one translation's text, and its picture if one is given, from intent extras. When an audio
 * path is supplied, the user can play it, and a temporary recording can also be saved. Saving
 * moves the file into the saved-audio directory and records a SavedSound, after which the save
 * button reads "Saved sounds" and opens that list instead. play builds a new MediaPlayer from the
 * current path. That is the moved file once a save has succeeded. stop, onPause and the completion
 * listener reset the button label and mIsPlaying.
 */
package net.pribetia.babytalktranslator;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.gesture.GestureOverlayView;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Given a translation, does any and everything that needs to be done with the translation
 */
public class Translator extends Activity implements View.OnClickListener {
	String mAudioFilePath;
	String mTranslationText;
	String mPicturePath;
	/**
	 * Set only after a successful save. Once mSoundWasRenamed is true, play uses this path in
	 * place of mAudioFilePath.
	 */
	String mSavedSoundFilePath;
	/**
	 * Holds the translation's public id, not its _id, taken from the PUBLIC_ID extra with 0 when
	 * the extra is absent. It is stored on any SavedSound created here.
	 */
	int mTranslationID;
	Button mPlayButton;
	Boolean mIsPlaying = false;
	Boolean mAudioIsTemp = false;
	Boolean mSoundWasRenamed = false;
	MediaPlayer mMediaPlayer;
	
	public static final String AUDIO_FILE_PATH = "audio_file_path";
	public static final String AUDIO_IS_TEMP = "audio_is_temp";
	
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.translator);
        
    	Intent intent = this.getIntent();
    	mTranslationText = intent.getStringExtra(Translation.TRANSLATION_TEXT);
    	mPicturePath = intent.getStringExtra(Translation.PICTURE_PATH);
    	mAudioFilePath = intent.getStringExtra(AUDIO_FILE_PATH);
    	mTranslationID = intent.getIntExtra(Translation.PUBLIC_ID, 0);
    	mAudioIsTemp = intent.getBooleanExtra(AUDIO_IS_TEMP, false);
    	
    	// Without a picture extra, the image view keeps its layout default. A failed load shows an
    	// error number and leaves the screen open.
    	if(mPicturePath != null){
    		ImageView iv = (ImageView) findViewById(R.id.image); 
    		try {
    			iv.setImageBitmap(AssetUtils.getBitmap(mPicturePath));
    		} catch(IOException e) {
    			BttApp.showGlobalErrorNumber(986378);
    		}
    	}

    	TextView tv = (TextView) findViewById(R.id.translationText);
    	tv.setText(mTranslationText);

    	// set up listeners
        Button homeButton = (Button) findViewById(R.id.homeButton);
        homeButton.setOnClickListener(this);
        mPlayButton = (Button) findViewById(R.id.playButton);
        Button saveButton = (Button) findViewById(R.id.saveButton);
        
        // Three cases. With no sound, both buttons are hidden. A sound that is not temporary shows
        // only Play. A temporary recording shows both Play and Save.
        if(hasSound()) {
        	mPlayButton.setOnClickListener(this);
            if(mAudioIsTemp) {
            	saveButton.setOnClickListener(this);
            } else {
            	saveButton.setVisibility(View.GONE);
            }        	
        } else {
        	mPlayButton.setVisibility(View.GONE);
        	saveButton.setVisibility(View.GONE); // if no sound, no saving
        }
        
		GestureOverlayView gestureOverlayView = (GestureOverlayView) findViewById(R.id.gestureOverlayView);
		gestureOverlayView.addOnGesturePerformedListener(GestureListener.getInstance());
		gestureOverlayView.setGestureVisible(Utils.SHOW_GESTURES);        
	}
	
	/**
	 * Was a sound recorded?
	 */
	boolean hasSound() {
		return mAudioFilePath != null;
	}
	
	/**
	 * Handles text size.
	 *
	 */
	protected void handleTextSize() {
    	TextView tv = (TextView) findViewById(R.id.translationText);
    	
    	// get bounds for TV
    	Rect tvBounds = new Rect();
    	tv.getDrawingRect(tvBounds);    	

    	Paint paint = new Paint();
    	paint.setTypeface(tv.getTypeface());
    	paint.setTextSize(tv.getTextSize());
    	Rect translationTextBounds = new Rect();
    	paint.getTextBounds(mTranslationText, 0, mTranslationText.length() , translationTextBounds);
    	
    	// Scales the size by view width over measured text width, then by 3/5. For example, a 300
    	// px view and text measuring 600 px at size 40 give 40 × 0.5 × 0.6 = 12. mTranslationText
    	// must be non-null here.
    	float widthScale = (float)tvBounds.width() / translationTextBounds.width();
    	float textSize = tv.getTextSize();
    	textSize = textSize * widthScale * 3.0f/5.0f;
    	tv.setTextSize(textSize);
	}
	
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.homeButton:
			finish(); // just go back to home screen
			break;
		case R.id.playButton:
			playStopToggle();
			break;
		case R.id.saveButton:
			Button saveButton = (Button) findViewById(R.id.saveButton);
			// The button label doubles as state. Once a save succeeds, the label becomes "Saved
			// sounds", and any label other than "Save sound" opens the saved sounds list and
			// finishes.
			if(saveButton.getText().equals("Save sound")) {
				saveSound();
			} else {
				startActivity(new Intent(this, SavedSoundsActivity.class));
				finish();
			}
			break;
		}
	}	
	
	void saveSound() {
		// The lite version allows a save only while no saved sound exists yet. The full version
		// has no limit.
		if(Utils.isFullVersion() || SavedSound.getSavedSounds().size() < 1) {	
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setTitle("Save sound");
			alert.setMessage("Enter sound name:\n\n(e.g. \"Lily as a gigglebox\")");
			
			// Set an EditText view to get user input 
			final EditText input = new EditText(this);
			alert.setView(input);
			
			alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					String soundName = input.getText().toString();
	
					// set media path
					File audioFile = new File(mAudioFilePath);
	
					// move the file to the saved audio dir
					File dir = new File(Utils.getSavedAudioDir());
					// The directory is created on demand. renameTo moves the file, so after a
					// success the temporary path no longer holds it.
					if(!dir.exists()) dir.mkdirs();
					// Keeps the recording's own file name. The SavedSound row stores only that
					// name, and the directory comes from Utils.getSavedAudioDir.
					File newFileName = new File(dir, audioFile.getName());
					boolean fileSuccessfullyRenamed = audioFile.renameTo(newFileName);
	
					// On failure, nothing is written to the database and mAudioFilePath still
					// names the temporary file.
					if(fileSuccessfullyRenamed) {
						mSoundWasRenamed = true;
						mSavedSoundFilePath = newFileName.getAbsolutePath();
						
						SavedSound savedSound = new SavedSound();
						savedSound.setName(soundName);
						savedSound.setFileName(newFileName.getName());
						savedSound.setTranslationID(mTranslationID);
						SavedSound.create(savedSound);
						
						Button saveButton = (Button) findViewById(R.id.saveButton);
						saveButton.setText("Saved sounds");
						Toast.makeText(Translator.this, "Sound saved", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(Translator.this, "Unable to save sound." + "  Permissions?", Toast.LENGTH_SHORT).show();						
					}
				}
			});
			
			alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					// Canceled.
				}
			});
			
			alert.show();
		} else {
			BttApp.showMessage(this, "Only one saved sound is allowed in the lite version");
		}
	}
	
	
	void playStopToggle() {
		if(mIsPlaying) stop();
		else play();
	}
	
	void play() {
		// Releases any earlier player so that each play starts from a new MediaPlayer.
		if(mMediaPlayer != null) mMediaPlayer.release();
        mMediaPlayer = new MediaPlayer();
		try {
			File filePath;
			if(mSoundWasRenamed) {
				filePath = new File(mSavedSoundFilePath);
			} else {
				filePath = new File(mAudioFilePath);
			}
			FileInputStream fis =  new FileInputStream(filePath);
			mMediaPlayer.setDataSource(fis.getFD());
			fis.close();
		} catch (Exception ex) {
			showError(ex.getMessage());
			return;
		}		
		
		try {
			mMediaPlayer.prepare();
		} catch(Exception e) {
			showError("Cannot prepare");	
			return;
		}
		mMediaPlayer.start();
		mPlayButton.setText("Stop");
		mIsPlaying = true;
		
		// When playback ends on its own, stop resets the label, so the next tap on the button
		// plays again instead of stopping.
		mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				stop();
			}
		});
	}	
	
    void showError(String errorMessage) {
    	AlertDialog.Builder alert = new AlertDialog.Builder(this);
    	alert.setMessage(errorMessage).setCancelable(false)
    	.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
    		public void onClick(DialogInterface dialog, int id) {
    			finish();
    		}
    	});
    	alert.show();
    }	
    
    protected void onPause() {
	   super.onPause();
	   stop();
	}
    
    void stop() {
		// Works even before any player exists, as when onPause comes before any playback. It stops
		// the player but does not release it; play and onDestroy do the releasing.
		if(mMediaPlayer != null && mMediaPlayer.isPlaying()) mMediaPlayer.stop();
		mPlayButton.setText("Play");
		mIsPlaying = false;
	}	
	
    @Override
    protected void onDestroy() {
    	// Only temporary recordings are deleted. After a successful save the file has moved, so
    	// this finds nothing at the old path.
    	if(mAudioIsTemp && hasSound()) new File(mAudioFilePath).delete();
    	if(mMediaPlayer != null) mMediaPlayer.release();
    	super.onDestroy();
     }

}
