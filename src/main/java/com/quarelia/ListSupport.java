package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * Helpers for lists.
 */
public class ListSupport {

	private ListSupport() {
	}

	/**
	 * Calls the listener when an item of the list is activated: double-clicked with the left button, or Enter pressed
	 * while the list has the focus. The event's source is the list.
	 */
	public static void addActivationHandler(final JList<?> list, final ActionListener listener) {
		list.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() != 2 || !SwingUtilities.isLeftMouseButton(e)) {
					return;
				}
				int index = list.locationToIndex(e.getPoint());
				if (index < 0 || !list.getCellBounds(index, index).contains(e.getPoint())) {
					return;
				}
				listener.actionPerformed(new ActionEvent(list, ActionEvent.ACTION_PERFORMED, null, e.getWhen(), e.getModifiersEx()));
			}
		});
		// the listener itself is the key of its action, so that each handler has its own
		list.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), listener);
		list.getActionMap().put(listener, new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				listener.actionPerformed(new ActionEvent(list, ActionEvent.ACTION_PERFORMED, null, e.getWhen(), e.getModifiers()));
			}
		});
	}
}
