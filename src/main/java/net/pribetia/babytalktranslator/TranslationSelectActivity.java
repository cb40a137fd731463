/*
 * Lists every package as an expandable group whose children are that package's translations, and
 * returns the chosen translation's _id to the calling activity. The adapter reads the package list
 * once, when it is built. It fetches a package's translations only on first access through
 * getChild, getChildId or getChildrenCount, then caches them by group position. Tapping a child
 * puts that translation's _id in the result intent under TRANSLATION_ID and finishes with
 * RESULT_OK.
 */
package net.pribetia.babytalktranslator;

import android.app.ExpandableListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class TranslationSelectActivity extends ExpandableListActivity {
	ExpandableListAdapter mAdapter;
	public static final String TRANSLATION_ID = "translation_id";
	public static final int REQUEST_CODE = 293742957;
	   
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mAdapter = new MyExpandableListAdapter();
        setListAdapter(mAdapter);
    }
    
    
    @Override
    public boolean onChildClick(
    		ExpandableListView parent, 
    		android.view.View v, 
    		int groupPosition, 
    		int childPosition, 
    		long id) {
    	// send translation ID and finish()
    	Intent intent = new Intent();
    	// getChild loads the group's translations if needed before the cast. The value sent is the
    	// database _id, not the public id, which matches what Translation.loadByID expects.
    	intent.putExtra(TRANSLATION_ID, ((Translation)mAdapter.getChild(groupPosition, childPosition)).getID());
    	setResult(RESULT_OK, intent);
    	finish();
    	return false;
    }
    
	public class MyExpandableListAdapter extends BaseExpandableListAdapter {
		/**
		 * Indexed by group position. A row stays null until ensurePackageIsLoaded fills it.
		 */
		Translation[][] translations;
		Package[] packages;
		/**
		 * Group positions already fetched, so each package is queried at most once for the life of
		 * this adapter, even when it has no translations.
		 */
		Set<Integer> packagesLoaded = new HashSet<Integer>();
		
		/**
		 * The groups are fixed here, so packages added later do not appear until a new adapter is
		 * built.
		 */
		MyExpandableListAdapter() {
			ArrayList<Package> packageList = Package.getPackages();
			packages = packageList.toArray(new Package[packageList.size()]);
			translations = new Translation[packages.length][];
		}
		
		public Object getChild(int groupPosition, int childPosition) {
			ensurePackageIsLoaded(groupPosition);
			return translations[groupPosition][childPosition];
		}

		/**
		 * will do nothing if already loaded
		 * otherwise loads package
		 * @param groupPosition
		 */
		void ensurePackageIsLoaded(int groupPosition) {
			if(!packagesLoaded.contains(groupPosition)) {
				ArrayList<Translation> translationList = Translation.getTranslationsForPackage(packages[groupPosition].getPackageID());
				// A package with 3 translations at group position 2, for example, leaves
				// translations[2] holding an array of length 3.
				translations[groupPosition] = translationList.toArray(new Translation[translationList.size()]);
				packagesLoaded.add(groupPosition);					
			}
		}

		/**
		 * Child ids are translation _ids and group ids are package ids, which hasStableIds reports
		 * as stable.
		 */
		public long getChildId(int groupPosition, int childPosition) {
			ensurePackageIsLoaded(groupPosition);
			return translations[groupPosition][childPosition].getID();
		}

		public int getChildrenCount(int groupPosition) {
			ensurePackageIsLoaded(groupPosition);
			return translations[groupPosition].length;
		}

		/**
		 * Builds a new TextView on every call, 64 pixels tall and full width, with 36 pixels of
		 * left padding. Because convertView is ignored, no row view is ever reused.
		 */
		public TextView getGenericView() {
			// Layout parameters for the ExpandableListView
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, 64);

			TextView textView = new TextView(TranslationSelectActivity.this);
			textView.setLayoutParams(lp);
			// Center the text vertically
			textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			// Set the text starting position
			textView.setPadding(36, 0, 0, 0);
			return textView;
		}

		/**
		 * Reads the cached row without calling ensurePackageIsLoaded, so it relies on an earlier
		 * getChildrenCount or getChild call for this group having filled it.
		 */
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			TextView textView = getGenericView();
			String translationText = translations[groupPosition][childPosition].getTranslationText();
			textView.setText(translationText);
			return textView;
		}

		public Object getGroup(int groupPosition) {
			return packages[groupPosition];
		}

		public int getGroupCount() {
			return packages.length;
		}

		public long getGroupId(int groupPosition) {
			return packages[groupPosition].getPackageID();
		}

		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			TextView textView = getGenericView();
			String packageName = packages[groupPosition].getName();
			textView.setText(packageName);
			return textView;
		}

	    public boolean isChildSelectable(int groupPosition, int childPosition) {
	    	return true;
	    }

		public boolean hasStableIds() {
			return true;
		}

	}
}
