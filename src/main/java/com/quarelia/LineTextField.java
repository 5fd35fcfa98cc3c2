package com.quarelia;

/**
 * A one-line text field; the editors that show a taller component beside one take its width and line height from
 * it ({@link TallWrapperComponent}).
 */
@SuppressWarnings("serial")
public class LineTextField extends FontTextField {

	public LineTextField(int columns) {
		super(columns);
	}
}
