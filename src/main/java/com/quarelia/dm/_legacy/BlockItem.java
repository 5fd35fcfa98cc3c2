package com.quarelia.dm._legacy;

import com.quarelia.ScalableImageIcon;
import com.quarelia.ViewAction;
import com.quarelia.util.ContextException;

/**
 * A block action as the block tree lists it: a block of the action's kind, named after the action (a click on it
 * selects the flow's block of that name, ObjectTree); its detail is the action's name.
 */
class BlockItem extends AbstractBlock {

	final ViewAction action;

	BlockItem(ViewAction action) {
		this.action = action;
		this.name = action.getName();
	}

	public String getDetail() {
		return this.action.getName();
	}

	@Override
	public String getTypeName() {
		return this.action.getName();
	}

	@Override
	public String getDisplayName() {
		return this.action.getTitle();
	}

	@Override
	public String getBlockType() {
		return this.action.getType();
	}

	@Override
	public ScalableImageIcon getConfiguration() {
		return new ScalableImageIcon();
	}

	/** A listed kind is not run: only the blocks of the flow are. */
	@Override
	public void doExecute() throws ContextException {
	}

	@Override
	public String toString() {
		return this.action.getTitle();
	}
}
