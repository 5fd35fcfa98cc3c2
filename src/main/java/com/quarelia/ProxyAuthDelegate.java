package com.quarelia;

import com.teamdev.jxbrowser.chromium.AuthRequiredParams;
import com.teamdev.jxbrowser.chromium.swing.DefaultNetworkDelegate;

class ProxyAuthDelegate extends DefaultNetworkDelegate {
	

	/*
	 * Default credentials are supplied through the NetworkDelegate.
	 */

	final LabeledItem5 credentials;
	final StringsHelper owner;

	ProxyAuthDelegate(StringsHelper owner, LabeledItem5 credentials) {
		this.owner = owner;
		this.credentials = credentials;
	}
	
	@Override
	public boolean onAuthRequired(AuthRequiredParams param) {

		// Proxy requests get the stored credentials; other requests are cancelled with true.
		if (param.isProxy()) {
			param.setUsername(credentials.getName());
			param.setPassword(credentials.getDescription());
			return false;
		}
		return true;
	}
	
}
