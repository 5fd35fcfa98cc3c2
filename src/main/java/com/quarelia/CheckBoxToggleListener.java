/*
 * Relays a button's action to a settings sink, setting the inverse of the button's selected state
 * as the sink's selection or as its enabled state, depending on the constructor used.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CheckBoxToggleListener implements ActionListener {
	final SettingsSink sink;
	final StyledButton button;

	// Set when the listener toggles the selection of the sink from a ButtonBase
	final ButtonBase checkBox;

	CheckBoxToggleListener(final SettingsSink sink, final StyledButton button) {
		this.sink = sink;
		this.button = button;
		this.checkBox = null;
	}

	CheckBoxToggleListener(final SettingsSink owner, final ButtonBase checkBox) {
		this.sink = owner;
		this.button = null;
		this.checkBox = checkBox;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		// Each constructor sets exactly one of checkBox and button, so this test picks the path: a
		// ButtonBase drives the selection, a StyledButton drives the enabled state.
		if (this.checkBox != null) {
			this.sink.setSelected(!this.checkBox.isSelected());
			return;
		}
		this.sink.setEnabled(!this.button.isSelected());
	}
}
