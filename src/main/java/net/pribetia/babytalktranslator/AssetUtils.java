/*
 * Static helpers that read assets through one AssetManager cached by init; every method throws a
 * NullPointerException until init has stored it.
 */
package net.pribetia.babytalktranslator;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the app's assets; init must run first (WelcomeScreen does it at start).
 */
public class AssetUtils {
	/**
	 * Shared by all callers and set once per process.
	 */
	private static AssetManager assets;

	public static void init(Context context) {
		assets = context.getAssets();
	}

	public static String getTextFile(String path) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Utils.copy(assets.open(path), out);
		// Decoded as UTF-8 only after the whole asset is read; Utils.copy has already closed the
		// asset stream.
		return out.toString("UTF-8");
	}

	public static Bitmap getBitmap(String path) throws IOException {
		InputStream in = assets.open(path);
		try {
			// decodeStream returns null instead of throwing when the data is not an image.
			return BitmapFactory.decodeStream(in);
		} finally {
			in.close();
		}
	}

	public static void copyAssetToFilePath(String path, String filePath) throws IOException {
		// Overwrites any existing file at filePath; Utils.copy closes both streams.
		Utils.copy(assets.open(path), new FileOutputStream(filePath));
	}
}
