package com.quarelia;

import javax.swing.JRadioButton;

/**
 * Selects a choice panel's radio button later on the event thread, and lays the panel out again for its new choice
 * (RadioChoicePanel). Beside {@link SelectionRunnable}, which sets a selection model's index.
 */
class SelectionRunnable2 implements Runnable {

	final RadioChoicePanel panel;
	final JRadioButton button;

	SelectionRunnable2(RadioChoicePanel panel, JRadioButton button) {
		this.panel = panel;
		this.button = button;
	}

	@Override
	public void run() {
		button.setSelected(true);
		panel.refreshContent();
	}
}
