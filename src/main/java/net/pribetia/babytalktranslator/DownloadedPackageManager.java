/*
 * Reuses CustomPackageManager with its own layouts and a filter for non-custom packages; the
 * constructor runs before onCreate reads these fields.
 */
package net.pribetia.babytalktranslator;

/**
 * PackageManager's "downloaded" tab: the built-in packages, which can only be deleted.
 */
public class DownloadedPackageManager extends CustomPackageManager {
	public DownloadedPackageManager() {
		layout = R.layout.downloadedpackagemanager;
		rowLayout = R.layout.downloadedpackagerow;
		showCustom = false;
	}
}
