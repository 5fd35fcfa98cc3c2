package com.quarelia;

import java.awt.Component;

import com.quarelia.bean.Bean;

/**
 * The console that a script runs in: the document window that its commands act on, whose image a script command
 * saves (ScriptEvalTask), and the flag table that the script tasks read.
 */
class ScriptConsole {

	private static Bean[] beans;

	/** The document window that the console's commands act on. */
	private final Component document;

	ScriptConsole(Component document) {
		this.document = document;
	}

	static Bean[] getBeans() {
		return beans;
	}

	/** The document window of the console. */
	static Component getDocument(ScriptConsole console) {
		return console.document;
	}
}
