package com.quarelia;

import java.awt.Component;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Hears the sliders of a {@link ValueChooser}: a move of one applies the value that the chooser's controls show.
 */
class MathUtil implements ChangeListener {
	final ValueChooser<?> owner;

	MathUtil(ValueChooser<?> owner) {
		this.owner = owner;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		ValueChooser.applyCurrent(owner, e.getSource() instanceof Component ? (Component) e.getSource() : null);
	}
}
