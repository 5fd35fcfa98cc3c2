/*
 * Tracks the mouse over a controller's text pane to update its hover point, tooltip and highlight
 * range, and shows a one-item popup menu on a popup-trigger click. Events from other components
 * are mapped to their left edge at mid-height, in text pane coordinates. When no tooltip applies,
 * any highlight is cleared and the view is refreshed.
 */
package com.quarelia;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

import com.quarelia.util.Messages;

final class TooltipMouseHandler extends MouseInputAdapter {
	final Controller2 owner;
	TooltipMouseHandler(Controller2 owner) {
		this.owner = owner;
	}
	@Override
	public void mouseMoved(MouseEvent e) {
		JComponent eventComponent = (JComponent) e.getComponent();
		Point pt = e.getPoint();
		if (eventComponent != owner.getTextPane()) {
			Point ptOnEventComponent = new Point();
			// For a component 20 pixels tall, this point is (0, 10) before conversion.
			ptOnEventComponent.setLocation(0, (int) ((double)eventComponent.getHeight()/2.0));
			pt = SwingUtilities.convertPoint (eventComponent, ptOnEventComponent, owner.getTextPane());
		}	
		owner.setHoverPoint(pt);
		String tooltip = owner.getToolTipAt(pt);
		// The highlight is cleared only when one is set, which avoids refreshing the view for
		// nothing.
		if (tooltip==null && (owner.highlightStart>=0 || owner.highlightEnd>=0)) {
			owner.highlightStart = -1;
			owner.highlightEnd = -1;
			owner.view.refresh();
		}
		eventComponent.setToolTipText(tooltip);
	}
	@Override
	public void mouseExited(MouseEvent e) {
		owner.setHoverPoint((Point)null);
		if (owner.highlightStart>=0 || owner.highlightEnd>=0) {
			owner.highlightStart = -1;
			owner.highlightEnd = -1;
			owner.view.refresh();
		}
		// The text pane's tooltip is cleared even when the exit came from another component.
		owner.getTextPane().setToolTipText(null);
	}
	@Override
	public void mouseClicked(MouseEvent e) {
		// Only a single click that the platform reports as a popup trigger opens the menu.
		if (e.isPopupTrigger() && e.getClickCount()==1) {
			showPopup(e.getComponent(), e.getPoint());
		}
	}
	private void showPopup(Component eventComponent, Point pt) {
		// No menu appears when the text pane is empty or holds only whitespace.
		if (owner.getTextPane().getText().trim().length()==0) return;
		
		JPopupMenu menu = new SafePopupMenu();

		JMenuItem copyItem = new TextButton(Messages.getString(LABEL_KEY));
		// The item's action listener is given this handler.
		copyItem.addActionListener(new OwnerActionListener3(this));
		menu.add(copyItem);

		menu.show(eventComponent, pt.x, pt.y);
	}

	/**
	 * Message key for the item label, produced by decode.
	 */
	private static final String LABEL_KEY = decode(""); 

	/**
	 * XORs each char with 81 combined with a mask chosen by position modulo 7; empty input skips
	 * the loop and comes back empty.
	 */
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		int i = 0;
		if (chars.length != 0) do {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 8;
					break;
				case 1:
					mask = 121;
					break;
				case 2:
					mask = 28;
					break;
				case 3:
					mask = 21;
					break;
				case 4:
					mask = 87;
					break;
				case 5:
					mask = 34;
					break;
				default:
					mask = 45;
					break;
			}
			chars[i] = (char) (chars[i] ^ (81 ^ mask));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}
}
