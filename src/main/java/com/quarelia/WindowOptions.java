package com.quarelia;

/**
 * The options of the child windows that a {@link ChildWindowController} opens: whether they stay on top of the main
 * window ({@link #user_config}) and whether they open as frames of their own rather than as dialogs
 * ({@link #settings}). Both are off unless the system properties quarelia.windowsOnTop / quarelia.windowFrames set them.
 */
final class WindowOptions {

	/** Whether the child windows stay on top. */
	static final Settings3.Flag user_config = new Settings3.Flag("windowsOnTop", false);

	/** Whether the child windows open as frames. */
	static final Settings3.Flag settings = new Settings3.Flag("windowFrames", false);

	private WindowOptions() {
	}
}
