package com.quarelia;

/**
 * The session that a client context carries, under the name the contexts give it: a {@link ClientSession}
 * (DataStore hands its own session to {@link ClientContext2}).
 */
public interface StateLatch {

	/** The session of a store that no view follows (a store opened on its own, such as the image chooser's). */
	ClientSession INITIAL = new ClientSession();

	/** The session that the views follow; the overlays and text values react to the contexts of this one. */
	ClientSession ACTIVE = new ClientSession();
}
