package com.quarelia;

import java.awt.BorderLayout;

/**
 * The popup menu that shows a tree panel ({@link TreePanelBase#getContent()}): the panel, added by it, fills the menu.
 */
class TotalSizeCollector extends SafePopupMenu {

	TotalSizeCollector(TreePanelBase<?> panel) {
		setLayout(new BorderLayout());
	}
}
