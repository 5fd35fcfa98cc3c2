/*
 * TrackedThread whose body sets the current Config to blocking, then runs its owner's cleanup.
 */
package com.quarelia.util;

class ViewComponent extends TrackedThread {

	final ReferenceCleaner2 owner;

	ViewComponent(ReferenceCleaner2 owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	protected void runBody() {
		Config.setCurrentBlocking(true);
		owner.runCleanup();
	}

}
