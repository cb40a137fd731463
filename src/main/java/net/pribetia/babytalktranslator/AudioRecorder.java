/*
 * Wraps one MediaRecorder for a single microphone recording: start configures and begins it, and
 * stop ends and releases it, so each recording needs a new AudioRecorder.
 */
package net.pribetia.babytalktranslator;

import android.media.MediaRecorder;

import java.io.IOException;

/**
 * Records the microphone into one file, in the format Utils.getAudioFileNameExtension names.
 */
public class AudioRecorder {
	final MediaRecorder recorder = new MediaRecorder();
	private final String filePath;

	public AudioRecorder(String filePath) throws IOException {
		this.filePath = filePath;
	}

	/**
	 * MediaRecorder needs this order: source, then format, then encoder and output file, then
	 * prepare before start.
	 */
	public void start() throws IOException {
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
		recorder.setOutputFile(filePath);
		recorder.prepare();
		recorder.start();
	}

	public void stop() throws IOException {
		recorder.stop();
		recorder.release();
	}

	public String getFilePath() {
		return filePath;
	}
}
