package com.quarelia.util;

/** The marker that a request's output is wrapped in (ProjectService, {@link IndentingPrintStream#setWrapMarker}): the text style code of the calling thread. */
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
