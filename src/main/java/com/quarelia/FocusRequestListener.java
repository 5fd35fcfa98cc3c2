package com.quarelia;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;

import javax.swing.JPopupMenu;

/**
 * Makes a floating window focusable while the user presses the mouse on a focusable component in it, and non-focusable again once the
 * window loses focus.
 */
class FocusRequestListener implements AWTEventListener {

	private final Object clientPropertyKey = FocusRequestListener.CLIENT_PROPERTY_KEY;

	private static final String CLIENT_PROPERTY_KEY = decode("", 58);

	private static String decode(String text, int key) {
		char[] chars = text.toCharArray();
		int i = 0;
		if (chars.length > 0) do {
			int mask;
			switch (i % 7) {
			case 0:
				mask = 75;
				break;
			case 1:
				mask = 123;
				break;
			case 2:
				mask = 10;
				break;
			case 3:
				mask = 73;
				break;
			case 4:
				mask = 117;
				break;
			case 5:
				mask = 81;
				break;
			default:
				mask = 80;
				break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	@Override
	public void eventDispatched(AWTEvent awtEvent) {
		int seed = LookupComboBox.getSeedMarker();

		// Let any focusable component receive focus.
		if (awtEvent instanceof MouseEvent) {
			MouseEvent me = (MouseEvent) awtEvent;
			if (me.getID() != MouseEvent.MOUSE_PRESSED) return;

			Component component = me.getComponent();
			if (component == null) return;
			if (!component.isFocusable()) return;

			// Find the floating window of the component, following popup menus to their invokers.
			OverlayWindow dialogToActivate = null;
			JPopupMenu menu;
			for (Component ancestor = component; ancestor != null; ancestor = menu.getInvoker()) {
				Window window = WindowPositioner.getWindowOf(ancestor);
				if (window instanceof OverlayWindow) {
					dialogToActivate = (OverlayWindow) window;
					break;
				}
				menu = ComponentUtil.getParentPopup(ancestor);
				if (menu == null) {
					break;
				}
			}

			if (dialogToActivate == null) return;

			// Remember that the window was made focusable here.
			dialogToActivate.getRootPane().putClientProperty(clientPropertyKey, Boolean.TRUE);

			dialogToActivate.setFocusableWindowState(true);

			// Set the focus now that the Window is focusable.
			component.requestFocus();
			if (seed == 0) return;
		}
		if (awtEvent instanceof WindowEvent) {
			WindowEvent we = (WindowEvent) awtEvent;
			if (we.getID() != WindowEvent.WINDOW_LOST_FOCUS) return;

			Window w = we.getWindow();
			if (!(w instanceof OverlayWindow)) return;

			if (((OverlayWindow) w).getRootPane().getClientProperty(clientPropertyKey) == null) return;
			((OverlayWindow) w).getRootPane().putClientProperty(clientPropertyKey, null);

			// Make the window non-focusable again once it has lost focus
			w.setFocusableWindowState(false);
		}

	}

}
