package com.quarelia.standardviews;

import com.quarelia.StyledButton;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/** A grid view's settings row whose button drops down the menu items that the view's sidebar hands it. */
class DropDownMenu extends JPanel implements ActionListener {

	private final StandardViewPanel view;

	private final StyledButton button;

	DropDownMenu(StandardViewPanel view, StyledButton button) {
		super(new BorderLayout());
		this.view = view;
		this.button = button;
		setOpaque(false);
		add(button, BorderLayout.CENTER);
		button.addActionListener(this);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		JPopupMenu popup = new JPopupMenu();
		for (JComponent item : view.grid.content.componentHolder.getSecondaryComponents()) {
			popup.add(item);
		}
		popup.show(button, 0, button.getHeight());
	}
}
