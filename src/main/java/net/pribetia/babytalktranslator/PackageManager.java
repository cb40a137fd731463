package net.pribetia.babytalktranslator;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TabHost;

/**
 * Tab screen with one tab for custom packages and one for downloaded packages. Each tab runs its
 * own activity.
 */
public class PackageManager extends TabActivity implements View.OnClickListener {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.packagemanager);

		TabHost tabHost = getTabHost();  // The activity TabHost
		TabHost.TabSpec spec;  // Reusable TabSpec for each tab
		Intent intent;  // Reusable Intent for each tab

		// Create an Intent to launch an Activity for the tab (to be reused)
		intent = new Intent().setClass(this, CustomPackageManager.class);

		// Initialize a TabSpec for each tab and add it to the TabHost
		spec = tabHost.newTabSpec("custom").setIndicator("Custom packages").setContent(intent);
		// Tabs show in the order added, so "custom" comes first.
		tabHost.addTab(spec);

		// Do the same for the other tabs
		intent = new Intent().setClass(this, DownloadedPackageManager.class);
		spec = tabHost.newTabSpec("downloaded").setIndicator("Downloaded packages").setContent(intent);
		tabHost.addTab(spec);
	}

	/**
	 * No view IDs are handled; every click is ignored.
	 */
	public void onClick(View v) {
		switch(v.getId()) {
		default:
			break;
		}
	}	
}
