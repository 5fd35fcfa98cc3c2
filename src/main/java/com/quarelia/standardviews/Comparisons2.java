/*
 * Presents a tree in which each level maps to one entry of levelColumns. Children of a node at
 * level i are built or counted from levelColumns[i]. Nodes at or beyond the last level are leaves.
 * lastHidden marks the final level as fixed for both creation and counting. showHidden reaches
 * only child creation.
 */
package com.quarelia.standardviews;

import com.quarelia.AbstractAttribute;
import com.quarelia.CellDecorator;
import com.quarelia.ColumnFilter;
import com.quarelia.DataTable2;
import com.quarelia.Key2;

public class Comparisons2 extends BaseTreeView {

	/**
	 * Makes the deepest level fixed; read through isFinalFixed.
	 */
	private boolean lastHidden = false;
	/**
	 * Passed unchanged to child creation at every level, but not to counting.
	 */
	private boolean showHidden = true;
	
	public Comparisons2(DataTable2 table, String[] columnNames, Key2 key, boolean expandAll, boolean lastHidden, boolean showHidden,
			String title, boolean visible, String iconName, float scale, boolean selectedIcons,
			boolean checkbox, String checkboxProperty, String emptyText,
			CellDecorator cellDecorator, ColumnFilter columnFilter, String checkColumn, AbstractAttribute colorGraphicsMethod, int indentPixels) {
		super(table, columnNames, key, expandAll, title, visible, iconName, scale,
				selectedIcons, checkbox, checkboxProperty, emptyText, cellDecorator, columnFilter, checkColumn, colorGraphicsMethod, indentPixels);
		this.lastHidden = lastHidden;
		this.showHidden = showHidden;
	}

	@Override
	public TreeNode2[] getChildren(TreeNode2 n, int tValue, boolean nodePerRecord) {
		int levelIndex = n.getLevel();
		// A level index past the last column means a leaf, so this returns null here and 0 in
		// getChildCount.
		if(levelIndex >= levelColumns.length) {
			return null;
		}
		
		// The node must be a FilterTreeNode, or the cast throws.
		return createChildNodes((FilterTreeNode) n, tValue, levelColumns[levelIndex], isFinalFixed(levelIndex), showHidden, nodePerRecord);
	}
	
	private boolean isFinalFixed(int levelIndex) {
		// Example: with 3 level columns, only level index 2 is fixed, and only when lastHidden is
		// true.
		return (lastHidden && (levelIndex == levelColumns.length-1));
	}

	@Override
	public int getLevelCount() { 
		return levelColumns.length; 
	}

	@Override
	public int getChildCount(TreeNode2 n, int tValue) {
			
		int levelIndex = n.getLevel();
		if(levelIndex >= levelColumns.length) {
			return 0;
		}

		return countChildNodes(n, tValue, levelColumns[levelIndex], isFinalFixed(levelIndex));
	}

	@Override
	public boolean isExpandable(TreeNode2 node) {
		int levelIndex = node.getLevel();
		return levelIndex<levelColumns.length ;
	}
}
