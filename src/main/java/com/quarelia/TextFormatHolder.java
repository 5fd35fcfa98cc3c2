package com.quarelia;

import java.text.Format;

import com.quarelia.util.ThreadLocalFormat;

/**
 * The text format of a variable (AbstractVariable.getTextFormat), one per thread: the format that its values
 * are typed and edited in (its edit format).
 */
class TextFormatHolder extends ThreadLocalFormat<Format> {

	final AbstractVariable variable;

	TextFormatHolder(final AbstractVariable variable) {
		this.variable = variable;
	}

	@Override
	protected Format create() {
		return (Format) variable.getEditFormat().clone();
	}
}
