package com.quarelia;

import javax.swing.JTextField;

/** The text field of a search term (dm's TextSearchPanel). */
public class SearchTextField extends JTextField {

	private static final long serialVersionUID = 1L;

	public SearchTextField(int columns) {
		super(columns);
	}
}
