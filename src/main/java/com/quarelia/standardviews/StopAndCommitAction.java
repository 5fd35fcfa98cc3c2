package com.quarelia.standardviews;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StopAndCommitAction implements ActionListener {
	
	final ItemCheckPane owner;
	
	StopAndCommitAction(ItemCheckPane owner) {
		this.owner = owner;
	}

	@Override public void actionPerformed(ActionEvent e) {
        owner.refreshTimer.stop();
        
        // Nothing to do without settings or in real-time mode
		if (owner.settings == null)
			return;
		if (owner.settings.isAutoRefresh())
			return;

		// Accept pending edits
		owner.applyPending();

		// Commit to binding
		if (owner.settings != null) {
			BindingActions.commitAction.commit(owner.settings, owner.binding, owner.viewState.getValue());
		}

		owner.enqueueRefresh();
    }
}
