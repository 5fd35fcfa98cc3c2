package com.quarelia;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextPane;

/**
 * The overflow button of a toolbar's button panel: a click shows, in a popup menu under it, the panel's items that
 * the toolbar has no room for (those that reach past the edge of the row that holds them); each entry clicks its item.
 */
class OverflowButton<T extends JTextPane & ResourceHost> extends StyledButton implements ActionListener {

	final AbstractButtonPanel<T> panel;

	OverflowButton(AbstractButtonPanel<T> panel) {
		super();
		this.panel = panel;
		setOpaque(false);
		setFocusable(false);
		addActionListener(this);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		final JPopupMenu menu = new JPopupMenu();
		for (StyledButton item : panel.getAllItems()) {
			if (item != this && item.isVisible() && !fits(item)) {
				final JMenuItem entry = new JMenuItem(new ButtonClickAction(item.getText(), item));
				entry.setIcon(item.getIcon());
				entry.setEnabled(item.isEnabled());
				menu.add(entry);
			}
		}
		if (menu.getComponentCount() > 0) {
			menu.show(this, 0, getHeight());
		}
	}

	/** Whether the item lies wholly within the row that holds it. */
	private static boolean fits(StyledButton item) {
		final Container row = item.getParent();
		return row != null && item.getX() >= 0 && item.getX() + item.getWidth() <= row.getWidth();
	}
}
