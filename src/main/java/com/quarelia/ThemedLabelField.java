package com.quarelia;

/**
 * A themed check box with its label, under the name the confirmation dialogs use for their extra option
 * (ConfirmationTask): the same as {@link ThemedCheckBox}.
 */
public class ThemedLabelField extends ThemedCheckBox {

	public ThemedLabelField(String text, boolean selected) {
		super(text, selected);
	}
}
