package com.quarelia;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The owner of a {@link SettingsPanel}, told when one of the panel's settings was changed. The controls that it
 * adds to the panel itself (such as sliders) tell it as change listeners, which is the same.
 */
public interface SettingsPanelListener extends ChangeListener {

	/** A setting of the panel was changed (null: by a control that isn't the panel's own). */
	void accept(SettingsPanel result);

	@Override
	default void stateChanged(ChangeEvent e) {
		accept(e.getSource() instanceof SettingsPanel ? (SettingsPanel) e.getSource() : null);
	}
}
