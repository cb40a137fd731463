/*
 * Shows the pictures of downloaded translations as a list and returns the path of the one tapped.
 * getPicturePaths collects one path per downloaded translation, keeping duplicates, so a picture
 * used by two translations appears twice. Each row loads its bitmap through AssetUtils. A tap sets
 * RESULT_OK with the path under PICTURE_PATH and finishes.
 */
package net.pribetia.babytalktranslator;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PictureSelectActivity extends ListActivity {
	/**
	 * Extra key under which the chosen path is returned to the caller.
	 */
	public static final String PICTURE_PATH				= "picture_path";
	ArrayAdapter<String> mArrayAdapter;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		List<String> picturePaths = getPicturePaths();

		mArrayAdapter = new ArrayAdapter<String>(this,
				R.layout.icon_list_row, picturePaths) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View v = convertView;

				if (v == null) {
					LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					v = vi.inflate(R.layout.icon_list_row, null);
				}

				String picturePath = mArrayAdapter.getItem(position);

				ImageView iv = (ImageView)v.findViewById(R.id.icon);
				try{
					Bitmap bitmap = AssetUtils.getBitmap(picturePath);
					// If loading fails with IOException, the row shows no image rather than
					// failing.
					iv.setImageDrawable(new BitmapDrawable(bitmap));
				}catch(IOException ioe){
					//TODO: No picture specified, point to a question mark instead
					iv.setImageDrawable(null);
				}

				return v;
			}
		};
		setListAdapter(mArrayAdapter);
		getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, final View v, int position, long id) {
				// The path comes from the adapter at the tapped position, the same string the row
				// loaded its bitmap from.
				String picturePath = (String)parent.getItemAtPosition(position);
				Intent intent = new Intent();
				intent.putExtra(PICTURE_PATH, picturePath);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	/**
	 * Order follows Translation.getDownloadedTranslations. An empty result gives an empty list.
	 */
	ArrayList<String> getPicturePaths(){
		ArrayList<String> picturePaths = new ArrayList<String>();
		for(Translation t : Translation.getDownloadedTranslations()){
			picturePaths.add(t.getPicturePath());
		}
		return picturePaths;
	}
}
