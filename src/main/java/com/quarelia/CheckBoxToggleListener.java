package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CheckBoxToggleListener implements ActionListener {
	final SettingsSink sink;
	final StyledButton button;

	CheckBoxToggleListener(final SettingsSink sink, final StyledButton button) {
		this.sink = sink;
		this.button = button;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		this.sink.setEnabled(!this.button.isSelected());
	}
}
