package com.quarelia;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractButton;
import javax.swing.event.ChangeEvent;

/**
 * An options form that listens to its own controls: a change or an action of any of them is handled in
 * {@link #onAction()}, which the subclasses extend to apply the new state; {@link #onRefresh()} brings the
 * controls up to date after they are built.
 */
public class StateListenerBase extends OptionsPanel<Object> {

	private boolean enabledState = true;

	public StateListenerBase() {
		super(null);
	}

	/** A form whose owner (the panel that holds it) is the given callback. */
	public StateListenerBase(Callback4 parent) {
		super(parent);
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		onAction();
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		onAction();
	}

	/** A control of the form changed or acted: the form tells its own listeners, as for a changed field. */
	public void onAction() {
		updateVisibility();
		fireChanged();
	}

	/** The controls were built or changed: bring their enabled states up to date. */
	public void onRefresh() {
		updateControlStates();
	}

	/** Brings the controls back to the state of the view. */
	public void resetView() {
		onRefresh();
	}

	/** Whether the controls that the form adds are enabled. */
	public void setEnabledState(boolean enabled) {
		this.enabledState = enabled;
		for (Component c : getComponents()) {
			c.setEnabled(enabled);
		}
	}

	/** Adds a control across the whole width; a button of the form reports its actions to the form. */
	public void addChild(Component child) {
		child.setEnabled(enabledState);
		if (child instanceof AbstractButton) {
			((AbstractButton) child).addActionListener(this);
		}
		addRow(child);
	}

	/** Adds the hint that the options apply to all fields. */
	public void addAllFieldsHint(String hint) {
		addHint(hint);
	}
}
