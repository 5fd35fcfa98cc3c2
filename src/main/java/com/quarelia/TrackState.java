package com.quarelia;

/**
 * How far a track of a playback has been played.
 */
public enum TrackState {
	UNPLAYED,
	PLAYING,
	PLAYED
}
