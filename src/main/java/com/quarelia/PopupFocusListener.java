package com.quarelia;

import java.awt.Component;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JWindow;

/**
 * Shows the on-screen key pad for a text component while it has the focus, where the key pad is switched on,
 * and hides it when the component loses the focus for good.
 */
class PopupFocusListener extends FocusAdapter {

	@Override
	public void focusGained(FocusEvent e) {
		if (PopupWindow.isFlagSet()) {
			PopupWindow.showFor(e.getComponent());
		}
	}

	@Override
	public void focusLost(FocusEvent e) {
		if (e.isTemporary()) {
			return;
		}
		final Component component = e.getComponent();
		final PopupWindow keyPad = PopupWindow.forComponent(component, false);
		if (keyPad != null) {
			final JWindow window = keyPad.getPopupWindow();
			if (window != null) {
				window.setVisible(false);
			}
		}
	}
}
