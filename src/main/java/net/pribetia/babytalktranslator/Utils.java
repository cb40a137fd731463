/*
 * Static settings and file helpers. Storage paths resolve against the app's files directory
 * through BttApp's global context, so they work only once that context exists. copy is the single
 * stream loop that copyFile and AssetUtils build on.
 */
package net.pribetia.babytalktranslator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * App-wide settings and file helpers. The folders live in the app's private files directory.
 */
public class Utils {
	/**
	 * Gestures are drawn without a visible trail, so the baby's audience does not see them.
	 */
	public static final boolean SHOW_GESTURES = false;

	private static final String FULL_VERSION_PACKAGE = "net.pribetia.babytalktranslator";

	/**
	 * Only the full app's package lifts the lite limits.
	 */
	public static boolean isFullVersion() {
		// A build under any other package name reports false.
		return BttApp.getGlobalBaseContext().getPackageName().equals(FULL_VERSION_PACKAGE);
	}

	public static File getStorageDir() {
		return BttApp.getGlobalBaseContext().getFilesDir();
	}

	public static String getTempRecordedAudioDir() {
		// Only returns the path; nothing here creates the folder.
		return new File(getStorageDir(), "temp").getAbsolutePath();
	}

	public static String getSavedAudioDir() {
		return new File(getStorageDir(), "saved").getAbsolutePath();
	}

	/**
	 * AudioRecorder writes MPEG-4 audio with AAC.
	 */
	public static String getAudioFileNameExtension() {
		return "mp4";
	}

	public static void copyFile(File from, File to) throws IOException {
		copy(new FileInputStream(from), new FileOutputStream(to));
	}

	/**
	 * Copies one stream into the other and closes both.
	 */
	static void copy(InputStream in, OutputStream out) throws IOException {
		try {
			// Reads up to 8192 bytes per pass and writes exactly the count read; read returns -1
			// at end of stream.
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
		} finally {
			// Runs on success and on failure, so callers never close these streams themselves.
			in.close();
			out.close();
		}
	}
}
