package com.quarelia.dm._legacy;

import com.quarelia.ViewAction;

/**
 * A block action as the block tree lists it; its detail is the action's name.
 */
class BlockItem {

	final ViewAction action;

	BlockItem(ViewAction action) {
		this.action = action;
	}

	public String getDetail() {
		return this.action.getName();
	}

	@Override
	public String toString() {
		return this.action.getTitle();
	}
}
