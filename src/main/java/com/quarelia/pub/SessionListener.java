package com.quarelia.pub;

import com.quarelia.ChangeEvent2;
import com.quarelia.ChangeEventListener;

class SessionListener implements ChangeEventListener {
	
	final WorkspacePanel owner;

	SessionListener(WorkspacePanel panel) {
		super();
		
		this.owner = panel;
	}

	@Override
	public void handle(ChangeEvent2 evt) {
		if (!evt.isCommitted()) {
			return;
		}
		
		if (!evt.isStructural()) {
			return;
		}
		
		owner.getSession().setModified(true);
	}

}
