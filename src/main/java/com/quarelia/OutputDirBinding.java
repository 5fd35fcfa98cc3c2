/*
 * Exposes the owner OutputDirConfig's outputDir field as a text value, reading and writing that
 * field directly.
 */
package com.quarelia;

import com.quarelia.bean.AbstractTextValue;

/**
 *
 * @exclude
 */
class OutputDirBinding extends AbstractTextValue {

	final OutputDirConfig owner;

	OutputDirBinding(OutputDirConfig owner, Boolean required) {
		super(required);
		this.owner = owner;
	}

	@Override
	protected void setText(String text) {
		owner.outputDir = text;
	}

	@Override
	protected String getText() {
		return owner.outputDir;
	}
}
