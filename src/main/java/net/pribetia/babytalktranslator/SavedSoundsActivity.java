/*
 * Lists saved recordings and lets the user replay, rename, email or delete them. onCreate wires
 * the list for taps and a long-press context menu, then loadSavedSounds fetches every saved sound
 * and installs a fresh adapter. Each rename or delete reloads the list the same way, so it matches
 * the database. A tap opens Translator with the sound's audio file and, when its translation still
 * exists, that translation's text, picture and ID.
 */
package net.pribetia.babytalktranslator;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class SavedSoundsActivity extends Activity {
	/**
	 * Replaced by every loadSavedSounds call; the context-menu handler reads the selected sound
	 * from it.
	 */
	ArrayAdapter<SavedSound> mAdapter = null;

	@Override
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView(R.layout.saved_sounds_activity);
		
		ListView list = (ListView) findViewById(android.R.id.list);
		registerForContextMenu(list);
		
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		    public void onItemClick(AdapterView<?> parent, final View view,
		        int position, long id) {
		        final SavedSound ss = (SavedSound)parent.getItemAtPosition(position);
		        // If the translation is gone, the translator still opens with just the audio,
		        // passing null text and picture and ID 0.
		        try {
		        	Translation t = ss.getTranslation();
		        	launchTranslator( t.getTranslationText(), t.getPicturePath(), ss.getAbsoluteFileName(), t.getID() );
		        }
		        catch ( NoSuchRecordException nsr ) {
		        	launchTranslator( null, null, ss.getAbsoluteFileName(), 0 );
		        }
		    }
		});
		
		loadSavedSounds();
	}
	/**
	 * Packs the extras for Translator; the translation ID goes under Translation.PUBLIC_ID, and
	 * AUDIO_IS_TEMP is always false because every file here is a saved sound.
	 */
	private void launchTranslator( String translation_text, String picture_path, String audioFilePath, int translationID ) {
    	Intent intent = new Intent();
        intent.setClass(this, Translator.class);
        intent.putExtra( Translation.TRANSLATION_TEXT, translation_text );
        intent.putExtra( Translation.PICTURE_PATH, picture_path );
        intent.putExtra( Translator.AUDIO_FILE_PATH, audioFilePath );
        intent.putExtra( Translation.PUBLIC_ID, translationID );
        intent.putExtra( Translator.AUDIO_IS_TEMP, false );
        startActivity(intent);			
	}
	void loadSavedSounds() {
		ArrayList<SavedSound> savedSounds = SavedSound.getSavedSounds();
		// The empty-state view is visible only when there are no saved sounds, and hidden
		// otherwise.
		findViewById(android.R.id.empty).setVisibility( savedSounds.size() == 0 ? View.VISIBLE : View.GONE );
			
		ListView list = (ListView)findViewById( android.R.id.list );
        mAdapter = new ArrayAdapter<SavedSound>( this, R.layout.saved_sound_row, savedSounds ) {
        	@Override
        	public View getView(int position, View convertView, ViewGroup parent) {
        		// Reuses a recycled row view when one is given, inflating the row layout only when
        		// there is none.
        		if (convertView == null) {
            		convertView = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.saved_sound_row, null);
            	}
        		SavedSound savedSound = getItem(position);
            	Translation t = null;
            	// A deleted translation leaves t null, which selects the fallback text and clears
            	// the image below.
            	try {
            		t = savedSound.getTranslation();
            	}
            	catch ( NoSuchRecordException nsr ) {
            	}
        		
        		TextView tv = (TextView)convertView.findViewById(R.id.text);
        		if ( t == null ) {
        			tv.setText( savedSound.getName() + "\n[Translation has been removed]" + "\nFile name:" + savedSound.getFileName() );
        			((ImageView) convertView.findViewById(R.id.image)).setImageBitmap( null );
        		}
        		else {
        			ImageView image = (ImageView) convertView.findViewById(R.id.image);
        			Bitmap bitmap = null;
					// If the picture cannot be read, a numbered global error is shown and the
					// image is set to null.
					try {
						bitmap = AssetUtils.getBitmap(t.getPicturePath());
					} catch (IOException e) {
						BttApp.showGlobalErrorNumber(98567439);
					}
					image.setImageBitmap( bitmap );
			
					// Row text is three lines: the sound name, the package breadcrumbs, then the
					// translation text.
					String text = savedSound.getName();
					Package p = t.getPackage();
					text += "\n" + p.getBreadcrumbs();
					text += "\n" + t.getTranslationText();
					
        			tv.setText( text );
        		}        		
        		return convertView;
            }
        };
        list.setAdapter(mAdapter);
	}
    
    /**
     * Item IDs for the context menu; onContextItemSelected switches on them.
     */
    static final int RENAME = 1;

    static final int EMAIL = 2;

    static final int DELETE = 3;
    
	@Override
    public void onCreateContextMenu( ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo ) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.add( Menu.NONE, RENAME, 1, "Rename" );
        menu.add( Menu.NONE, EMAIL, 2, "Email" );
    	menu.add( Menu.NONE, DELETE, 3, "Delete" );
    }
    public boolean onContextItemSelected( MenuItem item ) {
    	AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
    	// The long-pressed row is looked up in the current adapter using the menu info's id.
    	final SavedSound ss = mAdapter.getItem((int)info.id);
        switch ( item.getItemId() ) {
	        case RENAME:
	        	AlertDialog.Builder alert = new AlertDialog.Builder(this);
	
	        	alert.setTitle( "Rename saved sound" );
	        	alert.setMessage( "Enter sound name:\n\n(e.g. \"Sarah as a gigglebox\")" );
	
	        	// Set an EditText view to get user input 
	        	final EditText input = new EditText(this);
	        	input.setText( ss.getName() );
	        	alert.setView(input);
	
	        	alert.setPositiveButton( "Ok", new DialogInterface.OnClickListener() {
	        		public void onClick(DialogInterface dialog, int whichButton) {
	        			// Whatever text is entered is stored, including an empty name, and then
	        			// the list is reloaded.
	        			String value = input.getText().toString();
	        			ss.setName( value );
	        			ss.update();
	        			loadSavedSounds();
	        		}
	        	});
	
	        	alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
	        		public void onClick(DialogInterface dialog, int whichButton) {
	        			// Canceled.
	        		}
	        	});
	
	        	alert.show();
	            return true;
	        case EMAIL:
	        	// copy the file to the SD card before attaching it
				File file = new File(Environment.getExternalStorageDirectory(), "baby_audio." + Utils.getAudioFileNameExtension() );
				// Every email overwrites the same fixed file name on external storage; if the copy
				// fails, a toast is shown and no email is started.
				try {
					Utils.copyFile( new File( ss.getAbsoluteFileName() ), file );
				} catch ( IOException e ) {
					Toast.makeText( this, "Error copying to SD card", Toast.LENGTH_LONG ).show();
					return true;
				}
	        	
				// The copied external file, not the private original, is attached as the stream,
				// and a chooser lets the user pick the sending app.
				Intent sendIntent = new Intent(Intent.ACTION_SEND);
				sendIntent.setType("audio/mp4a-latm");
				sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Baby Talk Translator recording");
				sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile( file ));
				sendIntent.putExtra(Intent.EXTRA_TEXT, "\n\n\n\nCaptured with Baby Talk Translator on my Android device");
				startActivity(Intent.createChooser(sendIntent, "Email:"));
	        	return true;
	        case DELETE:
	        	AlertDialog.Builder alert2 = new AlertDialog.Builder(this);
	
	        	alert2.setTitle( "Delete saved sound" );
	        	alert2.setMessage( "Really delete?" );
	
	        	alert2.setPositiveButton( "Ok", new DialogInterface.OnClickListener() {
	        		public void onClick(DialogInterface dialog, int whichButton) {
	        			// The database row is removed first, then the audio file, and then the
	        			// list reloads.
	        			SavedSound.delete( ss.getID() );
	        			(new File( ss.getAbsoluteFileName() )).delete();
	        			loadSavedSounds();
	        		}
	        	});
	
	        	alert2.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
	        		public void onClick(DialogInterface dialog, int whichButton) {
	        			// Canceled.
	        		}
	        	});
	
	        	alert2.show();
	            return true;	            
	        // Other menu items go to the default handling.
	        default:
	            return super.onContextItemSelected(item);
        }
    }
}
