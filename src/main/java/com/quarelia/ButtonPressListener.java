package com.quarelia;

/**
 * Starts the scrolling of a {@link ScrollButtonRepeater} while one of its buttons is held down,
 * and stops it when the button is let go: the repeater's {@link SliderMouseHandler}.
 */
class ButtonPressListener extends SliderMouseHandler {

	ButtonPressListener(ScrollButtonRepeater repeater) {
		super(repeater);
	}
}
