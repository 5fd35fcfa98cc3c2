package com.quarelia;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Checks the text of a {@link FormattedValueField} again each time it changes, and shows the result in its status line. */
class ValueType7 implements ChangeListener {

	final FormattedValueField<?> owner;

	ValueType7(FormattedValueField<?> owner) {
		this.owner = owner;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		owner.updateStatus();
	}
}
