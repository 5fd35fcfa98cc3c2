package com.quarelia;

import javax.swing.Box;
import javax.swing.JPanel;

/**
 * A form of options: the form's rows (headers, option buttons, spacing) one under the other. Its layout also
 * takes the text constraints that options panels give the rows they add themselves ({@link StringGridBagLayout}).
 */
public class BaseOptionsPanel extends FormPanel {

	public BaseOptionsPanel(Callback4 callback) {
		super(callback);
		setLayout(new StringGridBagLayout());
	}

	/** An option button of the form; choosing it counts as a change of the form. */
	public FontAwareRadioButton createOption(String text) {
		return createRadio(text);
	}

	/** Adds empty space of the given height across the form. */
	public JPanel addSpacer(int height) {
		return addRow(Box.createVerticalStrut(height));
	}
}
