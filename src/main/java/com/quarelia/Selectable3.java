package com.quarelia;

import java.awt.Point;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * A tree cell renderer that places the tool tip of its cell itself.
 */
public interface Selectable3 {

	String getToolTipText();

	void setToolTipText(String text);

	/** Where the tool tip of the cell at the path goes, or null for the default place. */
	Point getToolTipLocation(JTree tree, TreePath path);
}
