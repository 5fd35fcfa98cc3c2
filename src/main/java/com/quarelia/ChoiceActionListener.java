/*
 * Stores its own option in slot 0 of the shared array, but only when that option accepts the
 * event, then hides the window holding the dialog component; rejected events change nothing.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChoiceActionListener implements ActionListener {

	final ChoiceOption option;
	final ChoiceOption[] options;
	final MnemonicFocusButton dialog;

	ChoiceActionListener(final ChoiceOption option,
			final ChoiceOption[] choice, final MnemonicFocusButton dialog) {
		super();
		this.option = option;
		this.options = choice;
		this.dialog = dialog;
	}

	public void actionPerformed(final ActionEvent event) {
		if (!option.accepts(event)) {
			return;
		}
		
		// The array is written in place, so the choice is set before the window hides.
		options[0] = option;
    		WindowPositioner.getWindowOf(dialog).setVisible(false);
	}
};
