/*
 * Exposes the owner XmlParseOptions' xslLocation field as a text value, and switches on the base's
 * ignore-case setting when it is constructed.
 */
package com.quarelia;

import com.quarelia.bean.AbstractTextValue;

/**
 *
 * @exclude
 */
class XslLocationBinding extends AbstractTextValue {

	final XmlParseOptions owner;

	XslLocationBinding(XmlParseOptions owner, Boolean required) {
		super(required);
		this.owner = owner;
		setIgnoreCase(true);
	}

	@Override
	protected void setText(String text) {
		owner.xslLocation = text;
	}

	@Override
	protected String getText() {
		return owner.xslLocation;
	}
}
