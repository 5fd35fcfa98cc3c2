package com.quarelia;

import javax.swing.JPopupMenu;

/**
 * A panel whose values the user picks ({@link OptionCheckList}): it follows the node that it shows and adds its
 * options to the popup menu of its field.
 */
public interface ValueSelectable extends NodeChangeListener {

	/** Adds the panel's options to the menu. */
	void addMenuItems(JPopupMenu menu);
}
