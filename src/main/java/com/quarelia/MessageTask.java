/*
 * Task that resets the language chooser's input text when run.
 */
package com.quarelia;

import com.quarelia.util.BaseTask3;

class MessageTask extends BaseTask3 {

	final LanguageChooser owner;

	MessageTask(LanguageChooser chooser) {

		owner = chooser;

	}

	@Override
	public void run() {

		owner.setInput("");

	}

}
