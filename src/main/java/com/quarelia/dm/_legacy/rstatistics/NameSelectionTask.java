package com.quarelia.dm._legacy.rstatistics;

import com.quarelia.SelectorUtil;

/**
 * Selects the first input name in the name selector of an {@link InputDefinitionPanel} that holds none yet,
 * on the event thread, and lets the panel take it as a change.
 */
class NameSelectionTask implements Runnable {

	final InputDefinitionPanel host;
	final String[] names;

	NameSelectionTask(InputDefinitionPanel host, String[] names) {
		this.host = host;
		this.names = names;
	}

	@Override
	public void run() {
		SelectorUtil.select(host.nameInput, names[0], false);
		host.refreshState();
	}
}
