package com.quarelia.dm._legacy;

import com.quarelia.ValueLinkLabel;

import java.util.Collection;

/**
 * A token of a {@link TokenEditorPanel}'s expression: a link that shows its field and offers the panel's other
 * fields; choosing another checks the panel's tokens again.
 */
class TokenLabel extends ValueLinkLabel {

	final TokenEditorPanel owner;

	TokenLabel(TokenEditorPanel owner, Collection items, Object value, String text) {
		super(items, value, text);
		this.owner = owner;
	}

	@Override
	public void setValue(Object value) {
		super.setValue(value);
		owner.refresh();
	}
}
