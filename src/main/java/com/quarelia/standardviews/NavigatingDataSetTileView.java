/*
 * Shows a DataSetPanel's content as tiles and lets the user drill into them. addTiles supplies the
 * toggle and filter controls, and a plain left click on a FilterTreeNode tile hands that node's
 * table to ViewNavigator and activates it. showDataSet builds a FlatTreeView for a table and
 * displays its root. getVisibleColumns decides which columns that view gets by mixing a rank-based
 * default with visibility stored per key.
 */
package com.quarelia.standardviews;

import com.quarelia.BooleanToggle;
import com.quarelia.DataTable2;
import com.quarelia.FilterableTable;
import com.quarelia.Key2;
import com.quarelia.PersistentItemList;
import com.quarelia.ViewNavigator;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;

import javax.swing.SwingUtilities;

public class NavigatingDataSetTileView
        extends ElementTileView {

    private final DataSetPanel dataSet;

    /**
     * Message key looked up through Messages.getText for the toggle button's label; it is computed
     * once, in the static initializer below, before any instance exists.
     */
    private static final String toggleMessageKey;

    static {
        // Each character is XORed with seed ^ mask, where the mask cycles through seven constants
        // by index % 7, and the result is interned; a zero-length array is interned without
        // change.
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;
        int seed = 99;
        boolean decodeNext = length <= 1;
        if (length == 0) toggleMessageKey = new String(chars).intern(); else while (true) {
            if (decodeNext) {
                int position = index;
                while (true) {
                    int mask;
                    switch (index % 7) {
                        case 0:
                            mask = 92;
                            break;
                        case 1:
                            mask = 47;
                            break;
                        case 2:
                            mask = 73;
                            break;
                        case 3:
                            mask = 113;
                            break;
                        case 4:
                            mask = 4;
                            break;
                        case 5:
                            mask = 59;
                            break;
                        default:
                            mask = 112;
                            break;
                    }
                    chars[position] = (char) (chars[position] ^ (seed ^ mask));
                    index++;
                    if (seed != 0) {
                        break;
                    }
                    position = seed;
                }
                decodeNext = false;
                continue;
            }
            if (length <= index) {
                toggleMessageKey = new String(chars).intern();
                break;
            }
            decodeNext = true;
        }
    }

    public NavigatingDataSetTileView(DataSetPanel dataSet) {
        this.dataSet = dataSet;
        setBreadcrumbs("", Breadcrumbs.defaultSeparator);
    }

    @Override
    public DataSetPanel getFilter() {
        return this.dataSet;
    }

    /**
     * Only the controls list is filled, toggle first and filter second; the vector argument is
     * left untouched.
     */
    public void addTiles(ArrayList vector, ArrayList controls, DataTable2 input) {

        // Add the toggle button
        controls.add(BooleanToggle.create(ViewOptions.toggleOption, this.dataSet, com.quarelia.util.Messages.getText(toggleMessageKey), null));

        // Add the filter control
        controls.add(FilterableTable.create(this.dataSet.getLayoutInfo(), input));

    }

    /**
     * A FilterTreeNode is selectable.
     */
    @Override
    public boolean isSelectable(TreeNode2 node) {
        return (node instanceof FilterTreeNode);
    }

    /**
     * Create a TileViewNode for a node.
     */
    @Override
    protected TileViewNode createTile(TreeNode2 node) {
        // Every tile is created with the same two sizing arguments and the component's current
        // graphics configuration.
        return new TileViewNode(node, 2, 1, getGraphicsConfiguration());
    }

    protected void showDataSet(DataTable2 table) {
        // The view is built first and only its root is handed to setItem, so the navigation target
        // is the tree's top node.
        PathFinder v = createDataSetView(table);

        // Show the new view
        setItem(v.getRoot());
    }

    protected PathFinder createDataSetView(DataTable2 table) {
        // Sets the inherited viewMode before the view is constructed, so the mode is already
        // recorded when the FlatTreeView is returned.
        this.viewMode = 2;
        return new FlatTreeView(table,
                                getVisibleColumns(table, this.dataSet.getLayoutInfo(), table.getVisibleColumnLimit()),
                                this.dataSet.getLayoutInfo(),
                                this.dataSet.getHierarchy(),
                                this.dataSet.getMeasures(),
                                this.dataSet.getFormatter(),
                                1.0f,
                                true, false, this.dataSet.getSortOrder(), this.dataSet.getColorScheme(),
                                null);
    }

    @Override
    protected boolean isTypeOne(StandardView view) {
        return (view.getDepth() == 1);
    }

    @Override
    protected boolean isTypeTwo(StandardView view) {
        return (view.getDepth() == 2);
    }

    /**
     * A tile has been clicked.
     * A left click on a FilterTreeNode navigates to its table.
     */
    @Override
    protected boolean handleClick(MouseEvent e, TileViewNode tile, TreeNode2 node) {
        // The superclass handler runs first, and when it reports the click as consumed, nothing
        // below runs.
        if (super.handleClick(e, tile, node)) {
            // ElementTileView has already handled the click.
            return true;
        }

        // Right clicks and popup triggers fall through to false, so only a plain left click on a
        // FilterTreeNode navigates.
        if (node instanceof FilterTreeNode
            && SwingUtilities.isLeftMouseButton(e)
            && !e.isPopupTrigger()) {
            FilterTreeNode filterNode = (FilterTreeNode)node;
            DataTable2 table = filterNode.getTable();
            // Navigation is requested with this view as the source, and the table is activated
            // only after navigateTo returns.
            ViewNavigator.instance.navigateTo(this, table, null, true);
            table.activate();

            return true;
        }
        return false;
    }

    /**
     * Columns start from the table's names, and trimList cuts them to maxColumns by rank. That
     * trimmed list becomes the default, and the stored item list for key decides the final order
     * and membership. For example, with 10 columns and maxColumns 6, the 4 columns that sort first
     * under ColumnRankComparator are dropped from the default.
     */
    public static String[] getVisibleColumns(DataTable2 table, Key2 key, int maxColumns) {
        ArrayList columnsInModel = new ArrayList(PersistentItemList.namesOf(table));
        Object[] p = SelectingDataSetTileView.getCache();
        // This is an alias, not a copy, so trimList shortens columnsInModel itself, and the later
        // contains check sees the trimmed defaults.
        ArrayList columnsVisible = columnsInModel;
        trimList(columnsVisible, table, maxColumns);

        PersistentItemList o = new PersistentItemList(table, key);
        columnsVisible = new ArrayList(Arrays.asList(o.getItems()));
        Iterator iter = columnsVisible.iterator();
        for (; iter.hasNext(); ) {
            String columnName = (String)iter.next();
            com.quarelia.AbstractNode column = table.getColumn(table.getColumnIndex(columnName));
            // A column that has no stored visibility for this key is saved as visible only if it
            // survived trimming. A stored value is never overwritten here.
            boolean isDefault = columnsInModel.contains(columnName);
            // If no visibility has been stored for this key, store the default.
            if (!column.getVisibility().hasValue(key)) {
                column.getVisibility().setVisible(key, isDefault);
            }
            if (!column.getVisibility().isVisible(key)) {
                // The column is hidden.
                iter.remove();
            }
            if (p != null) {
                break;
            }
        }
        return (String[])columnsVisible.toArray(new String[columnsVisible.size()]);
    }

    /**
     * The columns list is changed in place; when it already fits within maxColumns it is left as
     * is.
     */
    private static void trimList(ArrayList columns, DataTable2 table, int maxColumns) {
        Object[] p = SelectingDataSetTileView.getCache();
        if (columns.size() <= maxColumns) {
            return;
        }

        ArrayList uisRemoved = new ArrayList(columns);
        // A sorted copy is used so the caller's list keeps its order while removal follows rank:
        // the columns that sort first are removed until the size reaches maxColumns.
        Collections.sort(uisRemoved, new ColumnRankComparator(table));
        for (; columns.size() > maxColumns; ) {
            Object removed = uisRemoved.remove(0);
            columns.remove(removed);
            if (p != null) {
                break;
            }
        }
    }

    @Override
    protected boolean isNavigable() {
        return this.dataSet.isNotReadOnly();
    }

    @Override
    protected boolean showsEmptyView() {
        return this.dataSet.isEmptyView();
    }
}
