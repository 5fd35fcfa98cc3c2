package com.quarelia;

public interface Player {
	/**
	 * Set a source to play to the player.
	 * 
	 * @param source the clip to play
	 */
	void setSource(Configurable source);

	/**
	 * Check whether any source is played by the player.
	 * 
	 * @return <code>true</code> or <code>false</code> depending on whether any
	 *         source is played.
	 */
	boolean isPlaying();

	/**
	 * Check whether playing is paused.
	 * 
	 * @return <code>true</code> or <code>false</code> depending on whether the play
	 *         is suspended.
	 */
	boolean isPaused();

	/**
	 * Set the audio volume.
	 * 
	 * @param volume sound volume level
	 */
	void setVolume(float volume);

	void play();

	void pause();

	void stop();

	void rewind();

	void seekStart();
}
