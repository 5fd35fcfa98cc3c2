package com.quarelia;

/**
 * A streamed event of a response: the streamed event base
 * (StreamEvent2) under the name that the response events extend.
 */
public abstract class ResponseEvent extends StreamEvent2 {

	private static boolean debug;

	protected ResponseEvent() {
	}

	protected ResponseEvent(ResponseEvent copyFrom, com.quarelia.bean.ArgumentHolder marker) {
		super(copyFrom, marker);
	}

	/** Whether the events run without the debug output. */
	public static boolean isRelease() {
		return !debug;
	}

	public static void setDebug(boolean debug) {
		ResponseEvent.debug = debug;
	}
}
