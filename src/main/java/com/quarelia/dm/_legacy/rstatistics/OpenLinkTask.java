/*
 * Task that opens the first argument as a link through the host's name input and then refreshes
 * the host view, so args must be non-empty.
 */
package com.quarelia.dm._legacy.rstatistics;

import com.quarelia.LinkOpener;
import com.quarelia.util.BaseTask3;

class OpenLinkTask extends BaseTask3 {

	final ChoiceModel host;
	final String[] args;
	
	OpenLinkTask(ChoiceModel host, String[] args) {
		super();
		this.host = host;
		this.args = args;
	}

	@Override
	public void run () {
		LinkOpener.openLink (host.nameInput, args [0], false);
		host.refreshView ();
	}
}
