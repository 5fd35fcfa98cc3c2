/*
 * Privileged action that returns the system-wide default ProxySelector, so callers can fetch it
 * under AccessController.doPrivileged.
 */
package com.quarelia;

import java.net.ProxySelector;
import java.security.PrivilegedAction;

class DefaultProxySelectorAction implements PrivilegedAction {
	DefaultProxySelectorAction(ReportTypeSelector owner) {
		this.owner = owner;
	}

	@Override
	public Object run() {
		return ProxySelector.getDefault();
	}

	final ReportTypeSelector owner;
}
