package com.quarelia.standardviews;

import com.quarelia.DataTable2;
import com.quarelia.FilterableTable;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import javax.swing.SwingUtilities;

/**
 * Tile view of a data set whose tiles are selected (not navigated) by a click.
 * The selection itself is kept by the owning {@link DataSetPanel}.
 */
public class SelectingDataSetTileView
        extends ElementTileView {

    private static Object[] cache;

    final DataSetPanel dataSet;

    /** The view whose tiles these are (its table and key), and the chart context that shows it; none until set. */
    ActionTarget view;
    ViewContext2 display;

    /** The field and the value of the selected tile; none while no tile is selected. */
    String selectedField;
    Object selectedValue;

    private DataTable2 table;

    private int selectedIndex = -1;

    private boolean staleValues;

    private boolean popupVisible;

    public SelectingDataSetTileView(DataSetPanel dataSet) {
        this.dataSet = dataSet;
    }

    static Object[] getCache() {
        return cache;
    }

    static void setPopupVisible(SelectingDataSetTileView view, boolean visible) {
        view.popupVisible = visible;
        view.repaint();
    }

    boolean isPopupVisible() {
        return popupVisible;
    }

    @Override
    public DataSetPanel getFilter() {
        return dataSet;
    }

    public void bindDataSet(DataTable2 table) {
        deselect(table);
        this.table = table;
        setCachedValues(true);
    }

    public DataTable2 getTable() {
        return table;
    }

    public Collection getColumnNames(DataTable2 input) {
        return Arrays.asList(NavigatingDataSetTileView.getVisibleColumns(input, dataSet.getLayoutInfo(), Integer.MAX_VALUE));
    }

    public void addTiles(ArrayList vector, ArrayList controls, DataTable2 input) {
        controls.add(FilterableTable.create(dataSet.getLayoutInfo(), input));
    }

    /** Drops the selection when the view is bound to another table. */
    public void deselect(DataTable2 input) {
        if (table != null && table != input) {
            clearSelection();
        }
    }

    public void clearSelection() {
        dataSet.removeSelected(dataSet.copySelection());
        repaint();
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        repaint();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void updateSelection() {
        if (table != null) {
            setSelectedIndex(table.getSelectedIndex());
        }
    }

    public void refreshSelection() {
        setCachedValues(true);
        updateSelection();
    }

    public void setCachedValues(boolean stale) {
        staleValues = stale;
        if (stale) {
            refreshAsync();
        }
    }

    public boolean hasStaleValues() {
        return staleValues;
    }

    @Override
    protected void beginRefresh() {
        staleValues = false;
        super.beginRefresh();
    }

    /**
     * A left click on a FilterTreeNode toggles its selection in the data set panel.
     */
    @Override
    protected boolean handleClick(MouseEvent e, TileViewNode tile, TreeNode2 node) {
        if (node instanceof FilterTreeNode
            && SwingUtilities.isLeftMouseButton(e)
            && !e.isPopupTrigger()
            && e.getClickCount() == 1) {
            if (dataSet.findSelectedAncestor(tile) != null) {
                dataSet.deselect(tile);
            } else {
                dataSet.select(tile);
            }
            repaint();
            return true;
        }
        return super.handleClick(e, tile, node);
    }
}
