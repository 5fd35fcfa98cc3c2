/*
 * Three states, playing, recording or stopped; the enum adds no members.
 */
package com.quarelia;

public enum PlayState {
	PLAYING,
	RECORDING,
	STOPPED;
}
