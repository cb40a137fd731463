/*
 * Lists and edits the translations of the package whose ID arrives in the PACKAGE_PUBLIC_ID extra.
 * Adding spans two screens: a dialog stores the text in mNewTranslationText, PictureSelectActivity
 * returns a picture path, and onActivityResult then creates an enabled translation. Each change is
 * written at once, and the list is rebuilt from a fresh Package.loadByID.
 */
package net.pribetia.babytalktranslator;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;

/**
 * The translations of one custom package (the PACKAGE_PUBLIC_ID extra): add one with a picture
 * from PictureSelectActivity, enable or disable, delete.
 */
public class TranslationsManager extends Activity implements View.OnClickListener {
	/**
	 * Lets onActivityResult tell the picture result apart from other results.
	 */
	static final int PICTURE_REQUEST_CODE = 1;
	int mPackageID;
	/** The text typed for the translation being added, until its picture is picked. */
	String mNewTranslationText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.translationsmanager);
		// Defaults to 0 when the extra is missing.
		mPackageID = getIntent().getIntExtra(Translation.PACKAGE_PUBLIC_ID, 0);
		Package p = Package.loadByID(mPackageID);
		setTitle(p.getBreadcrumbs());
		findViewById(R.id.addbutton).setOnClickListener(this);
		loadTranslations(p);
	}

	void loadTranslations(Package p) {
		ListView list = (ListView) findViewById(R.id.list_item);
		// Rows come from the package as it was loaded; any later change needs another call with a
		// reloaded Package.
		list.setAdapter(new ArrayAdapter<Translation>(this, R.layout.translationrow, R.id.translationText, p.getTranslations()) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View v = super.getView(position, convertView, parent);
				final Translation t = getItem(position);
				((TextView) v.findViewById(R.id.translationText)).setText(t.getTranslationText());
				ImageView picture = (ImageView) v.findViewById(R.id.translationPicture);
				try {
					// Pictures are read from the assets by path and decoded again each time a row
					// is shown.
					picture.setImageBitmap(AssetUtils.getBitmap(t.getPicturePath()));
				} catch (IOException e) {
					// Clears the image so a recycled row does not keep the previous translation's
					// picture.
					picture.setImageBitmap(null);
				}
				final CheckBox enabled = (CheckBox) v.findViewById(R.id.enabledCheckbox);
				enabled.setChecked(t.getIsEnabled());
				enabled.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						// Each click saves the checkbox state; there is no separate save step.
						t.setIsEnabled(enabled.isChecked());
						t.update();
					}
				});
				v.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						Translation.delete(t.getID());
						// Reloads the package so the list reflects the deletion.
						loadTranslations(Package.loadByID(mPackageID));
					}
				});
				return v;
			}
		});
	}

	public void onClick(View v) {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("Add translation");
		alert.setMessage("Enter translation text:");
		final EditText input = new EditText(this);
		alert.setView(input);
		alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				mNewTranslationText = input.getText().toString().trim();
				// Blank text stops here, and no picture is asked for.
				if (mNewTranslationText.length() == 0) return;
				startActivityForResult(new Intent(TranslationsManager.this, PictureSelectActivity.class), PICTURE_REQUEST_CODE);
			}
		});
		alert.setNegativeButton("Cancel", null);
		alert.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picture picker creates nothing, and the next add overwrites the stored text.
		if (requestCode == PICTURE_REQUEST_CODE && resultCode == RESULT_OK) {
			Translation t = new Translation();
			t.setPackagePublicID(mPackageID);
			t.setTranslationText(mNewTranslationText);
			t.setPicturePath(data.getStringExtra(PictureSelectActivity.PICTURE_PATH));
			// New translations start enabled.
			t.setIsEnabled(true);
			Translation.create(t);
			loadTranslations(Package.loadByID(mPackageID));
		}
	}
}
