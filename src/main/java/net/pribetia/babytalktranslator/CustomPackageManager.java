/*
 * Lists packages from Package.getPackages, filtered on their custom flag, and rebuilds the list on
 * every resume and after each add or delete. onCreate reads the three fields, so a subclass picks
 * its layouts and filter by setting them in its constructor. With showCustom false, no add or
 * item-click listener is set, so rows can only be deleted. Adding goes through a text dialog, and
 * tapping a row opens TranslationsManager for that package's ID.
 */
package net.pribetia.babytalktranslator;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

/**
 * PackageManager's "custom" tab: lists the custom packages, adds and deletes them, and opens a
 * package's translations. DownloadedPackageManager shows the built-in ones through the same code.
 */
public class CustomPackageManager extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
	int layout = R.layout.custompackagemanager;
	int rowLayout = R.layout.custompackagerow;
	/**
	 * Chooses which packages are shown, and whether adding and opening are wired up.
	 */
	boolean showCustom = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layout);
		if (showCustom) {
			findViewById(R.id.addbutton).setOnClickListener(this);
			((ListView) findViewById(R.id.list_item)).setOnItemClickListener(this);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloaded on every resume, so packages changed on other screens show.
		loadPackages();
	}

	void loadPackages() {
		List<Package> packages = new Linq<Package>(Package.getPackages()).where(new Condition<Package>() {
			public Boolean testCondition(Package p) {
				// Keeps a package only when its custom flag matches showCustom.
				return p.getIsCustom() == showCustom;
			}
		}).toList();

		ListView list = (ListView) findViewById(R.id.list_item);
		list.setAdapter(new ArrayAdapter<Package>(this, rowLayout, R.id.packageName, packages) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View v = super.getView(position, convertView, parent);
				// Captured by the delete listener; each getView call sets a fresh listener, so a
				// recycled row never deletes the package it showed before.
				final Package p = getItem(position);
				((TextView) v.findViewById(R.id.packageName)).setText(p.getBreadcrumbs());
				v.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						Package.delete(p.getPackageID());
						// Rebuilds the whole adapter so the deleted row disappears.
						loadPackages();
					}
				});
				return v;
			}
		});
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, TranslationsManager.class);
		intent.putExtra(Translation.PACKAGE_PUBLIC_ID, ((Package) parent.getItemAtPosition(position)).getPackageID());
		startActivity(intent);
	}

	public void onClick(View v) {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("Add package");
		alert.setMessage("Enter package name:");
		final EditText input = new EditText(this);
		alert.setView(input);
		alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				String name = input.getText().toString().trim();
				// A blank name closes the dialog without creating anything.
				if (name.length() == 0) return;
				Package p = new Package();
				p.setName(name);
				p.setIsCustom(true);
				p.setCategory("Custom");
				p.setIsRandomEnabled(true);
				p.setIsGestureEnabled(true);
				Package.create(p);
				loadPackages();
			}
		});
		alert.setNegativeButton("Cancel", null);
		alert.show();
	}
}
