/*
 * Passes every change event on to the target panel's onColorChanged; the event itself is ignored.
 */
package com.quarelia;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class StateRefreshListener implements ChangeListener
{
	final ColourPickerPanel target;

	StateRefreshListener(final ColourPickerPanel target) {
		this.target = target;
	}

	@Override
	public void stateChanged(final ChangeEvent changeEvent) {
		this.target.onColorChanged();
	}
}
