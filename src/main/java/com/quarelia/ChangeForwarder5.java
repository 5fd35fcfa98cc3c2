package com.quarelia;

import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;

/**
 * The {@link DelayedSource} of a field on a panel that is no form: the field takes the panel's
 * font, and its committed text is told to the panel's change listener.
 */
class ChangeForwarder5 implements DelayedSource {

	final JComponent panel;
	final ListenerMarker changeListener;

	ChangeForwarder5(final JComponent panel, final ListenerMarker changeListener) {
		this.panel = panel;
		this.changeListener = changeListener;
	}

	@Override
	public void commitChanges() {
		this.changeListener.stateChanged(new ChangeEvent(this.panel));
	}

	/** The field commits only while the panel is enabled. */
	@Override
	public boolean isCommitAllowed() {
		return this.panel.isEnabled();
	}

	@Override
	public Font getFont() {
		return this.panel.getFont();
	}

}
