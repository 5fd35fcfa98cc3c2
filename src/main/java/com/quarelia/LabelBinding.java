/*
 * Exposes the owner CellDecorator's peerName field as a text value, reading and writing that field
 * directly.
 */
package com.quarelia;

import com.quarelia.bean.AbstractTextValue;

/**
 *
 * @exclude
 */
class LabelBinding extends AbstractTextValue {

	final CellDecorator owner;

	LabelBinding(CellDecorator owner, Boolean required) {
		super(required);
		this.owner = owner;
	}

	@Override
	protected void setText(String text) {
		owner.peerName = text;
	}

	@Override
	protected String getText() {
		return owner.peerName;
	}
}
