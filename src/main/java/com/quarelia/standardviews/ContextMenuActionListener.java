/*
 * Action listener that first asks the user to pick an item through SelectionDialogs, seeded with
 * the view's document resource when a document exists. Cancelling, which gives a null choice, does
 * nothing. Otherwise it runs ActionHelpers.apply with the stored menu settings. It then passes the
 * handler a DEFAULT report, made from the document and the chosen item's name, together with the
 * item.
 */
package com.quarelia.standardviews;

import com.quarelia.pub.ActionContext;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPopupMenu;

class ContextMenuActionListener implements ActionListener {

	final ActionContext view;
	final JPopupMenu menu;
	final ValueListener handler;
	final boolean includeHidden;
	final String title;

	ContextMenuActionListener(ActionContext view, JPopupMenu menu, ValueListener handler, boolean includeHidden, String title) {
		this.view = view;
		this.menu = menu;
		this.handler = handler;
		this.includeHidden = includeHidden;
		this.title = title;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		StandardView7 selectedItem = SelectionDialogs.choose(view, view.getDocument() == null ? null : view.getDocument().getResource(), true);

		if (selectedItem == null) {
			return;
		}

		ActionHelpers.apply(view, menu, handler, includeHidden, title);
		handler.accept(ReportType2.DEFAULT.create(view.getDocument(), selectedItem.getName()), selectedItem);
	}
}
