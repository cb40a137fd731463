/*
 * Lets the user turn packages on or off for one translation mode, random or gesture, which is
 * passed in the intent. Each row's checkbox stores its new state on the shown Package and in
 * changes, keyed by package ID. Nothing reaches the database until onPause. Then persistChanges
 * reloads each changed package, sets the flag for the current mode, updates it, and empties
 * changes.
 */
package net.pribetia.babytalktranslator;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;

import net.pribetia.babytalktranslator.Settings.TranslationMode;

public class PackageSelect extends Activity {
	/**
	 * Package ID mapped to its last checked state; toggling a package twice keeps only the final
	 * value.
	 */
	HashMap<Integer, Boolean> changes = new HashMap<Integer, Boolean>();
	TranslationMode tm = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.packageselect);
		
		// The intent must carry a TranslationMode under Settings.TRANSLATION_MODE, because the
		// title line below calls tm.name().
		tm = (TranslationMode) this.getIntent().getSerializableExtra(Settings.TRANSLATION_MODE);
		
		this.setTitle("Select packages for \"" + tm.name() + "\" use");

		loadPackages();
	}

	@Override
	public void onResume(){
		super.onResume();
	}

	@Override
	public void onPause(){
		super.onPause();
		persistChanges();
	}

	private void persistChanges(){
		for(int pID : changes.keySet()){
			// Reloading from the database means only the current mode's flag changes, and the
			// other flag is written back as stored.
			Package p = Package.loadByID(pID);
			if(tm == TranslationMode.RANDOM){
				p.setIsRandomEnabled(changes.get(pID));
			}else{
				p.setIsGestureEnabled(changes.get(pID));
			}
			p.update();
		}
		// Emptied so a later pause does not write the same changes again.
		changes = new HashMap<Integer, Boolean>();
	}

	private void loadPackages(){
		ListView list = (ListView)findViewById(R.id.list_item);

		ArrayAdapter<Package> adapter = new ArrayAdapter<Package>(this,
				R.layout.packageenable, Package.getPackages()) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View v = convertView;

				// A recycled row is reused, so every field below is set again for the new
				// position.
				if (v == null) {
					LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					v = vi.inflate(R.layout.packageenable, null);
				}

				final Package p = getItem(position);

				if (p != null) {
					TextView tv = (TextView)v.findViewById(R.id.packageName);
					tv.setText(p.getName());

					final CheckBox enabledCheckbox = (CheckBox)v.findViewById(R.id.enabledCheckbox); 

					// A new listener is set on each bind, so a recycled checkbox refers to this
					// row's package and not the one it last showed.
					enabledCheckbox.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							markChange(p.getPackageID(), enabledCheckbox.isChecked());
							// The row shows p's flag when it is bound again, so p takes the change too.
							if(tm == TranslationMode.RANDOM){
								p.setIsRandomEnabled(enabledCheckbox.isChecked());
							}else{
								p.setIsGestureEnabled(enabledCheckbox.isChecked());
							}
						}
					});

					// setChecked does not fire the OnClickListener, so filling in a row records no
					// change.
					if(tm == TranslationMode.RANDOM){
						enabledCheckbox.setChecked(p.getIsRandomEnabled());
					}else{
						enabledCheckbox.setChecked(p.getIsGestureEnabled());
					}
				}

				return v;
			}
		};

		list.setAdapter(adapter);
	}

	public void markChange(int packageID, boolean value){
		changes.put(packageID, value);
	}
}
