package com.quarelia;

/**
 * The primary view of a property context. A descriptor is its own primary
 * view; a plain descriptor has no owner, so its secondary view is null.
 */
public class PanelDescriptor implements ViewContext, PanelSource, PropertyNode, Node {

	@Override
	public PanelDescriptor getPrimaryView() {
		return this;
	}

	@Override
	public ValueOwner getSecondaryView() {
		return null;
	}

	/** A descriptor without an owner is the empty path: the root view. */
	@Override
	public boolean isEmpty() {
		return getSecondaryView() == null;
	}
}
