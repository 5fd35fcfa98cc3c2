/*
 * A 20-column text field whose call yields its untrimmed text, or null when that text is empty or
 * only whitespace.
 */
package com.quarelia.standardviews;

import com.quarelia.StyledTextField;

class NullableTextField extends StyledTextField implements ThrowingSupplier {

	@Override
	public Object call() {
		return getText().trim().length() == 0? null : getText();
	}

	final AbstractColumnValueDialog owner;

	NullableTextField(AbstractColumnValueDialog owner) {
		super(20);
		this.owner = owner;
	}
}
