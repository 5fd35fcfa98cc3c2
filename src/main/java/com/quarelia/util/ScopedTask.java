/*
 * Runs host.execute() on its own thread inside a ResourceCloser from resource.start(), which
 * try-with-resources closes whether execute returns or throws.
 */
package com.quarelia.util;

class ScopedTask extends ManagedThread3 {

	final HookRegistry resource;

	final InterruptibleTask host;

	ScopedTask(InterruptibleTask host, String name, HookRegistry resource) {
		super(name);
		this.host = host;
		this.resource = resource;
	}

	@Override
	public void runTarget() {
		try (ResourceCloser l = resource.start()) {
			host.execute();
		}
	}

}
