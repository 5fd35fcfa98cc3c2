/*
 * Passes each handle callback's title, message and severity unchanged to OmniServer.handle.
 */
package com.quarelia.ent.omniserver;

import com.quarelia.Severity2;
import com.quarelia.ValueCallback;

class ForwardingListener implements ValueCallback {
	
	final OmniServer owner;

	ForwardingListener(OmniServer omniServer) {
		this.owner = omniServer;
	}

	@Override
	public void handle(String title, String message, Severity2 severity) {
		owner.handle(title, message, severity);
	}

}
