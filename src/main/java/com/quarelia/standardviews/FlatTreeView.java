/*
 * Builds a two-level tree. A non-folder node gets one FolderNode per level column whose visual
 * node is discrete and visible, or is a category. A FolderNode's children are created and counted
 * from the dataset column named by its label. Every node reports itself expandable, and the level
 * count is fixed at 2.
 */
package com.quarelia.standardviews;

import com.quarelia.AbstractVisualNode;
import com.quarelia.CellDecorator;
import com.quarelia.DataTable2;
import com.quarelia.GlobalSettings;
import com.quarelia.Key2;
import com.quarelia.RowSelection2;
import com.quarelia.util.Alignment;

import java.util.ArrayList;

public class FlatTreeView extends BaseTreeView {

	public FlatTreeView(DataTable2 table, String[] columnNames, Key2 key, String title, boolean visible, String iconName, float scale, boolean selectedIcons,
			boolean checkbox, String checkboxProperty, String emptyText, CellDecorator cellDecorator) {
		// Passes expandAll false, no column filter, the global default check column, no color
		// method and indent -1.
		super(table, columnNames, key, false , title, visible, iconName, scale,
				selectedIcons, checkbox, checkboxProperty, emptyText, cellDecorator, null, GlobalSettings.defaults.getCheckColumn(), null, -1);
	}

	@Override
	public int getLevelCount() {
		return 2;
	}

	@Override
	public TreeNode2[] getChildren(TreeNode2 node, int tValue , boolean nodePerRecord) {
		
		final int initState = FilterTreeNode.getInitState();		

		if(node instanceof FolderNode) {
			FolderNode folder = (FolderNode) node;
			String cat = folder.getLabel();
			// Folder children are neither fixed nor shown when hidden.
			return createChildNodes(folder, tValue, dataSet.getColumnIndex(cat), false, false, nodePerRecord);
		}
		
		RowSelection2 hs = ((FilterTreeNode) node).createCursor();

		// A cursor type of 0 or 1 returns an empty array before any folder is built.
		if(hs.getType() <= 1) {
			return new TreeNode2[0];	
		}
		ArrayList al = new ArrayList<>();
		for (int i = 0 ; i < levelColumns.length ; i++){
			int columnIndex = levelColumns[i];
			AbstractVisualNode cl = hs.getVisualNode(columnIndex);
			
			if( (cl.isDiscrete() && cl.isVisible()) || cl.isCategory()){
				String categoryName = hs.getColumnName(columnIndex);
				al.add(new FolderNode(this, node, categoryName, Alignment.DEFAULT));
			}
			// A non-zero initial state stops the loop after the first level column, so at most one
			// folder is made.
			if (initState != 0) break;
	    }
		hs.release();
		return (TreeNode2[]) al.toArray(new TreeNode2[al.size()]);
	}

	@Override
	public boolean isExpandable(TreeNode2 node) { 
		return true;
	}

	@Override
	public int getChildCount(TreeNode2 node, int tValue) {
		if(node instanceof FolderNode) {
			FolderNode dn = (FolderNode) node;
			return countChildNodes(dn, tValue, dataSet.getColumnIndex(dn.getLabel()), false);
		}

		int chilrenNo = dataSet.getRowCount();
		// The row count is reported only when it does not exceed tValue. For example, 50 rows with
		// tValue 40 gives 0, and with tValue 60 gives 50.
		if (chilrenNo > tValue)	chilrenNo = 0;
		return chilrenNo;
	}
}
