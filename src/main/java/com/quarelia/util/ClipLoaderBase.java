package com.quarelia.util;

import com.quarelia.util.res.Resource;

import java.io.BufferedInputStream;
import java.io.InputStream;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;

/**
 * A sound that is played on an event (an update that is ready, an alert that fires): its clip is opened on first
 * use and kept for later plays. ClipLoader opens it from a resource.
 */
public abstract class ClipLoaderBase {

	/** The name of the sound. */
	protected final String name;

	private Clip clip;

	protected ClipLoaderBase(final String name) {
		this.name = name;
	}

	/** Opens the clip of the sound. */
	protected abstract Clip openClip() throws Exception;

	/** The clip of the sound file. */
	protected static Clip loadClip(final Resource source) throws Exception {
		try (InputStream in = new BufferedInputStream(source.openStream());
				AudioInputStream audio = AudioSystem.getAudioInputStream(in)) {
			final Clip clip = AudioSystem.getClip();
			clip.open(audio);
			return clip;
		}
	}

	/** The loader of the sound (its file is OperatingSystem.family); null for none. */
	public static ClipLoaderBase load(final OperatingSystem sound) {
		return sound == null ? null : new ClipLoader(sound.family);
	}

	/** Opens the clip where it isn't open yet; a failure is logged and the sound stays silent. */
	public synchronized boolean load() {
		if (clip == null) {
			try {
				clip = openClip();
			} catch (Exception e) {
				ErrorLogger.log(e);
			}
		}
		return clip != null;
	}

	/** Plays the sound from its start. */
	public synchronized void play() {
		if (load()) {
			clip.stop();
			clip.setFramePosition(0);
			clip.start();
		}
	}

	@Override
	public String toString() {
		return name;
	}
}
