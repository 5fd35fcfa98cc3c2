package com.quarelia.util;

/**
 * The marker that the output of a request is wrapped in (ProjectService hands it to
 * {@link IndentingPrintStream#setWrapMarker}): the code of the text style that the calling thread writes in, so a
 * request that runs inside another keeps its caller's style.
 */
public final class ReentrantMarker {

	private static final ReentrantMarker INSTANCE = new ReentrantMarker();

	private ReentrantMarker() {
	}

	public static ReentrantMarker getInstance() {
		return INSTANCE;
	}

	/** The code of the text style that the current thread writes in. */
	public String currentMarker() {
		return TextStyle.current().getCode();
	}
}
