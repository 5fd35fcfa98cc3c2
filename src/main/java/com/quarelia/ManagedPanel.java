package com.quarelia;

/**
 * A form panel that its parent callback owns: BasePanel's build, update and action hooks.
 */
public class ManagedPanel extends BasePanel {

	public ManagedPanel() {
		this(null);
	}

	public ManagedPanel(Callback4 parent) {
		super(parent);
	}
}
