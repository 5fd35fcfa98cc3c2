package com.quarelia;

/**
 * Told of each message that the playback writes onto a track of its playlist: an error or a warning of the
 * track at the given index (see {@link PlaybackController#setListener(InputWrapper)}).
 */
public interface InputWrapper {

	void onTrackMessage(int index, ActionRecord track, String message, boolean error);
}
