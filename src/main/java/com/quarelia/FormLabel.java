package com.quarelia;

/**
 * The label of a field in a form, as FormPanel and Dialogs create it.
 */
public class FormLabel extends CaptionLabel {

	public FormLabel(String text) {
		super(text);
	}
}
