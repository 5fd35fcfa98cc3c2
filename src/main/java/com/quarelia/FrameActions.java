package com.quarelia;

/**
 * Actions on the application's closable windows.
 */
final class FrameActions {

	private FrameActions() {
	}

	/** Closes the window as the user asks it to: where the window allows it (see {@link ClosableFrame#canClose()}). */
	static void close(ClosableFrame frame) {
		frame.requestClose(true);
	}
}
