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

	/** A row of the field and its button (as {@link #combineWithButton}). */
	protected javax.swing.JPanel wrapWith(java.awt.Component field, javax.swing.JButton button, boolean fill) {
		return combineWithButton(field, button, fill);
	}
}
