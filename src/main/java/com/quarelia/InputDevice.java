package com.quarelia;

/**
 * The input devices that views are laid out for.
 */
public enum InputDevice {
	MOUSE,
	TOUCH_LARGE;

	/**
	 * The view model that lays views out for this device (one shared instance each).
	 */
	public ViewModelBase createMode() {
		return this == TOUCH_LARGE ? TouchLargeType.INSTANCE : TouchViewModel.INSTANCE;
	}

	/**
	 * The view model of this device; it is enabled once the input mode manager makes it the current mode.
	 */
	public ViewModelBase getSettings() {
		return createMode();
	}
}
