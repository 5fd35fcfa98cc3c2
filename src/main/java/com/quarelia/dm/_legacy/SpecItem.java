package com.quarelia.dm._legacy;

import com.quarelia.AbstractTreeSpec;

/**
 * An operation spec as the block tree lists it; its detail is the spec's name.
 */
class SpecItem {

	final AbstractTreeSpec spec;

	SpecItem(AbstractTreeSpec spec) {
		this.spec = spec;
	}

	public String getDetail() {
		return this.spec.getName();
	}

	@Override
	public String toString() {
		return this.spec.getTitle();
	}
}
