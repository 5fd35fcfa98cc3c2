package com.quarelia.util.res;

import java.awt.Component;

/**
 * A drop handler of a component that can be turned off and on: while it is off, nothing can be dropped on the component.
 */
public abstract class ResourceHolder extends ResourceHandler {

	protected ResourceHolder(final Component owner) {
		super(owner);
	}

	/** Turns the taking of drops on or off. */
	public void setEnabled(final boolean enabled) {
		dropTarget.setActive(enabled);
	}
}
