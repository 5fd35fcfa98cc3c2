package com.quarelia;

import javax.swing.JPopupMenu;

/**
 * A component of a node editor that adds its own items to the node's popup menu ({@link NodeEditor}), after the
 * editor's own items.
 */
public interface MenuExtender {

	void extendMenu(JPopupMenu menu);
}
