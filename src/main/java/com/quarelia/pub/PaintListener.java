package com.quarelia.pub;

/**
 * Told each time the start page of a main window paints: the start page shown is the window ready for use, as a
 * session's panel marks it when no start page is shown ({@link Startup#markWindowReady}, which counts the first time
 * only).
 */
public class PaintListener {

	private final ActionContext frame;

	public PaintListener(final ActionContext frame) {
		this.frame = frame;
	}

	public void onPaint() {
		Startup.markWindowReady(frame);
	}
}
