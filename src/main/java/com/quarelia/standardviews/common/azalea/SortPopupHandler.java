/*
 * Builds the popup for a value-labels section. It lists the section's label-state entries followed
 * by scale-label options.
 */
package com.quarelia.standardviews.common.azalea;

import com.quarelia.PopupController;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

class SortPopupHandler extends PopupController {

	final ValueLabelsSection owner;

	SortPopupHandler(final ValueLabelsSection owner, final JComponent ui) {
		super(ui);
		this.owner = owner;
	}

	@Override protected JPopupMenu createPopupMenu() {

		final JPopupMenu popupMenu = new JPopupMenu();

		owner.labelState.populateMenu(popupMenu);

		// The scale-label options are created lazily on the first menu build and stored on the
		// owner as a child, so later menus reuse the same instance.
		if (owner.config2==null) {
			owner.config2 = owner.addChild(new ScaleLabelOptions(owner,owner.labelState.options));
		}

		owner.config2.populateMenu(popupMenu);

		return popupMenu;
	}

	/**
	 * Label state is refreshed every time popup tracking begins on an invoker.
	 */
	@Override protected void startTracking(final Component invoker) {
		super.startTracking(invoker);
		owner.labelState.refresh();
	}

}
