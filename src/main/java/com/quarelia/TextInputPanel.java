package com.quarelia;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A panel that holds one text field; TextReadTask reads the field's text.
 */
@SuppressWarnings("serial")
public class TextInputPanel extends JPanel {
	/** The field that the text is typed into. */
	public final JTextField textField = new JTextField();

	public TextInputPanel() {
		super(new BorderLayout());
		add(textField, BorderLayout.CENTER);
	}
}
