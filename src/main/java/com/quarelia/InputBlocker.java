package com.quarelia;

import java.awt.Component;

import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Blocks the input to the component that opened a popup menu while the menu is shown, so that the user works in the
 * menu's own fields alone; the component takes input again once the menu closes.
 */
public final class InputBlocker implements PopupMenuListener {

	private final Component invoker;

	private boolean wasEnabled;

	private InputBlocker(Component invoker) {
		this.invoker = invoker;
	}

	/** Blocks the invoker's input each time the menu shows; nothing where there is no invoker. */
	public static void install(JPopupMenu menu, Component invoker) {
		if (invoker != null) {
			menu.addPopupMenuListener(new InputBlocker(invoker));
		}
	}

	@Override
	public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
		wasEnabled = invoker.isEnabled();
		invoker.setEnabled(false);
	}

	@Override
	public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
		invoker.setEnabled(wasEnabled);
	}

	@Override
	public void popupMenuCanceled(PopupMenuEvent e) {
		invoker.setEnabled(wasEnabled);
	}
}
