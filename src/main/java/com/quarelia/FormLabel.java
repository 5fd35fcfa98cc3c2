package com.quarelia;

import javax.swing.JLabel;

/**
 * The label of a field in a form, as FormPanel and Dialogs create it.
 */
public class FormLabel extends JLabel {

	public FormLabel(String text) {
		super(text);
	}
}
