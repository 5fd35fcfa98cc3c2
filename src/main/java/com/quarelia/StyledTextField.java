package com.quarelia;

/**
 * The text field of editor panels and dialogs: the program's base text field
 * {@link ITextField} under the name its callers use.
 */
public class StyledTextField extends ITextField {

	private static final long serialVersionUID = 1L;

	public StyledTextField() {
	}

	public StyledTextField(int columns) {
		super(columns);
	}
}
