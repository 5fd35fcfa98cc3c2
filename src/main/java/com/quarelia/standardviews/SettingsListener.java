package com.quarelia.standardviews;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The settings item of a view's context menu ({@link ViewContextMenu}): removes the view's settings that the item
 * stands for - its guidelines and its zones (each after the menu's own question) and the flags that show the
 * guidelines of its two axes.
 */
class SettingsListener implements ActionListener {
	final ViewContextMenu owner;
	final ChartCanvas view;

	SettingsListener(final ViewContextMenu owner, final ChartCanvas view) {
		this.owner = owner;
		this.view = view;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		owner.resetViews(true);
		owner.clearViews(true);
		FilterOperator.PRIMARY_OPTION.put(view.getModel(), view.getLayoutInfo(), null);
		FilterOperator.SECONDARY_OPTION.put(view.getModel(), view.getLayoutInfo(), null);
	}
}
