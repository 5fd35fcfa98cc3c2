/*
 * Runs on a named managed thread and, when run, asks its ViewKeys to reclaim memory with true.
 */
package com.quarelia.pub;

import com.quarelia.util.ManagedThread3;

class DismissListener extends ManagedThread3 {

	final ViewKeys r;

	DismissListener(ViewKeys r, String name) {
		super(name);
		this.r = r;
	}

	@Override
	public void runTarget() {
		r.reclaimMemory(true);
	}

}
