/*
 * A text input field bound to one row of a SplitRowsPanel: openDocument ignores its selectAll flag
 * and stores the given string as that row's value through the panel.
 */
package com.quarelia.standardviews;

import com.quarelia.TextStyleBinding;
import com.quarelia.TextInputField;
import com.quarelia.ParameterSpec;

class ValueChangeHandler extends TextInputField {

	@Override
	public void openDocument(String s, boolean selectAll) {
		panel.setRowValue(row, s);
	}

	final SplitRowsPanel panel;
	final RowEntry row;

	ValueChangeHandler(String text, TextStyleBinding style, ParameterSpec paramSpec, SplitRowsPanel panel, RowEntry row) {
		super(text, style, paramSpec);
		this.panel = panel;
		this.row = row;
	}
}
