/*
 * Resolves the host name of one address and caches a non-null result in Config.hostNameCache,
 * keyed by the address. Config.lookupPending is cleared when compute ends, even by exception, and
 * again in onFinish.
 */
package com.quarelia.util;

import java.net.InetAddress;

class HostNameLookupTask extends ProfiledTask<String> {

	final Config resolver;

	final InetAddress address;

	HostNameLookupTask(Config config, String description, InetAddress addr) {
		super(description);
		this.resolver = config;
		this.address = addr;
	}

	@Override
	protected boolean usesContext() {
		return false;
	}

	@Override
	protected boolean isRetryable() {
		return false;
	}

	@Override
	protected String compute() {
		try {
			// getHostName may block on a reverse lookup, which is why this runs as a separate
			// task.
			String name = this.address.getHostName();
			if (name != null) {
				Config.hostNameCache.put(this.address, name);
			}
			return name;
		} finally {
			synchronized (this) {
				Config.lookupPending = false;
			}
		}
	}

	@Override
	protected void onFinish() {
		synchronized (this) {
			Config.lookupPending = false;
		}
	}

	@Override
	public boolean isEnabled() {
		return false;
	}
}
