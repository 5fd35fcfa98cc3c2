package com.quarelia;

/**
 * The input devices that views are laid out for.
 */
public enum InputDevice {
	MOUSE,
	TOUCH_LARGE;
}
