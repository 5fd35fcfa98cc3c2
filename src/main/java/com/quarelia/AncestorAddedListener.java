package com.quarelia;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

// Listens for any of this component's ancestors to be added
class AncestorAddedListener implements AncestorListener {
	final ComponentFade owner;
	AncestorAddedListener(ComponentFade cf) {
		this.owner = cf;
	}
	
	@Override public void ancestorAdded(AncestorEvent event) {
		this.owner.onAncestorAdded();
	}
	@Override public void ancestorMoved(AncestorEvent event) {
		// Ignore
	}
	@Override public void ancestorRemoved(AncestorEvent event) {
		// Ignore
	}
}
