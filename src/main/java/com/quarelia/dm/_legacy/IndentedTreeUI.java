/*
 * Gives a Swing tree a flat look, indenting rows in fixed steps and drawing no expand controls or
 * connecting lines.
 */
package com.quarelia.dm._legacy;

import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.TreePath;

public class IndentedTreeUI extends BasicTreeUI {

	@Override
	protected int getRowX(int row, int depth) {
		final int indentUnit = 18;
		// Depth 1 starts at x 0, so the first visible level sits flush left, and depth 3 gives 36.
		return (depth - 1) * indentUnit;
	}

	@Override
	protected boolean shouldPaintExpandControl(TreePath path, int row, boolean isExpanded, boolean hasBeenExpanded, boolean isLeaf) {
		return false;
	}

	@Override
	protected void paintVerticalPartOfLeg(Graphics g, Rectangle clipBounds, Insets insets, TreePath path) {
	}

	@Override
	protected void paintHorizontalPartOfLeg(Graphics g, Rectangle clipBounds, Insets insets, Rectangle bounds, TreePath path, int row, boolean isExpanded,
			boolean hasBeenExpanded, boolean isLeaf) {
	}

}
