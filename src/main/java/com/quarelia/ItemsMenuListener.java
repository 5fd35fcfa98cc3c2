package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.quarelia.pub.ItemListPanel;

/**
 * An item of the items menu: edits a filter on the chat window's fields in a dialog and applies it to the menu's
 * context (as {@link MenuActionListener} does for the action menu).
 */
class ItemsMenuListener implements ActionListener {

	final ItemsMenu menu;
	final ChatWindow window;

	ItemsMenuListener(ItemsMenu menu, ChatWindow window) {
		this.menu = menu;
		this.window = window;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		if (ItemListPanel.confirmAction(menu.site, menu.component, window.getName())) {
			return;
		}

		final ChoiceFieldPanel choiceFieldPanel = new ChoiceFieldPanel(menu.resource, window);

		final FilterGroup2 filterGroup = BaseEditorPanel.showDialog(menu.component, menu.resource, true, true, choiceFieldPanel);
		if (filterGroup != null && menu.context != null) {
			menu.context.apply(filterGroup);
		}
	}
}
