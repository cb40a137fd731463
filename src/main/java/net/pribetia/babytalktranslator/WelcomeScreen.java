/*
 * Entry screen. Before inflating its layout, it initializes assets, registers itself as BttApp's
 * global activity and base context, and sets up the gestures. It then sends its three buttons to
 * Listener, SavedSoundsActivity and AboutActivity. The options menu holds a single Settings item.
 */
package net.pribetia.babytalktranslator;

import android.app.Activity;
import android.content.Intent;
import android.gesture.GestureOverlayView;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

/**
 * this activity is for startup stuff
 *
 */
public class WelcomeScreen extends Activity implements View.OnClickListener {
	
	private static final int MENU_ID_SETTINGS = 1;
	
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// Runs before setContentView and before any other screen opens, because classes such as
		// Translation read their SQL strings through BttApp.getGlobalActivity.
		init(); // do any application-level stuff
        setContentView(R.layout.welcomescreen);
        View listenButton = findViewById(R.id.listenButton);
        listenButton.setOnClickListener(this);
           
        View aboutButton = findViewById(R.id.aboutButton);
        aboutButton.setOnClickListener(this);
                
        View savedSoundsButton = findViewById(R.id.savedSoundsButton);
        savedSoundsButton.setOnClickListener(this);
        
		GestureOverlayView gestureOverlayView = (GestureOverlayView) findViewById(R.id.gestureOverlayView);
		gestureOverlayView.addOnGesturePerformedListener(GestureListener.getInstance());
		gestureOverlayView.setGestureVisible(Utils.SHOW_GESTURES);
    }
    
	private void init() {
		// init assets
		AssetUtils.init(this);

		// set up global stuff
		BttApp.setGlobalActivity(this);
		BttApp.setGlobalBaseContext(this);

		GestureStuff.setUpMasterGestures();
	}	
    
	public void onClick(View v){
		Intent i;
		switch(v.getId()) {
		case R.id.listenButton:
			i = new Intent(this, Listener.class);
			startActivity(i);
			break;
		case R.id.savedSoundsButton:
			i = new Intent(this, SavedSoundsActivity.class);
			startActivity(i);
			break;
		case R.id.aboutButton:
			i = new Intent(this, AboutActivity.class);
			startActivity(i);
			break;			
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// MENU_ID_SETTINGS becomes the item's id, but onOptionsItemSelected opens Settings for any
		// item without checking it.
		menu.add(0, MENU_ID_SETTINGS, 0, "Settings");
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Settings is the menu's only item.
		startActivity(new Intent(this, Settings.class));
		return true;
	}
}
