/*
 * A category check box group whose chosen items are stored across a fixed array of NodeProperty
 * sources, one item per source. loadItems reads each source's text for the current category and
 * maps it to a row index of the data source. loadAllItems offers the remaining allowed rows,
 * sorted by rank when sorting is on. storeItems writes the chosen rows back into the sources in
 * order and clears the rest; it fires a change naming the source when exactly one source changed,
 * and null otherwise.
 */
package com.quarelia;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MultiFieldSelector extends CategoryCheckBoxGroup {

    /**
     * Source order is slot order, and the array's length caps how many items can be chosen.
     */
    private final NodeProperty<String> sources[];

    public MultiFieldSelector(DataTable2 dataSource, Key2 filterKey, TextLabelDisplay label, String prefix, String caption,
            boolean flat, NodeProperty<String> sources[], String help, String emptyValueText,
            String includeWildCardText, TypeGroup retainedTypes, List roles, boolean refresh) {

        // The label argument is not passed on, and the base is built with refresh off; refresh6
        // runs below only once sources are set, since loading items needs them.
        super(dataSource, filterKey, null, prefix, caption, flat, help, emptyValueText, includeWildCardText,
                retainedTypes, roles, false);

        this.sources = sources;
        // The provider is tied to the first source, so the array must not be empty.
        this.provider = new ItemController(this, sources[0]);

        if (refresh) {
            refresh6();
        }
    }

    @Override
    public boolean accepts(ChangeEvent2 change) {
        int[] guard = LoopGuard.state();

        if (super.accepts(change)) {
            return true;
        }

        if (change.isDataChanged()) {
            return true;
        }

        // Once the base and data-change tests fail, changes active on this category are rejected
        // before the sources are checked.
        if (category != null && change.checkActive(category, false)) {
            return false;
        }

        for (NodeProperty<String> source : sources) {

            if (change.matches(source, dataSource, category)) {
                return true;
            }
            if (guard == null) {
                break;
            }
        }

        return false;
    }

    @Override
    protected ArrayList<Integer> loadItems() {
        ArrayList<Integer> items = new ArrayList();
        int[] guard = LoopGuard.state();

        for (NodeProperty<String> source : sources) {
            String itemText = source.lookup(dataSource, category);

            if (itemText != null) {
                // Names that are not found (index below 0) or not allowed are dropped, so the
                // result can be shorter than sources.
                int itemIndex = dataSource.indexOfName(itemText);

                if (itemIndex >= 0 && isItemAllowed(itemIndex)) {
                    items.add(itemIndex);
                }
            }
            if (guard == null) {
                break;
            }
        }

        return items;
    }

    @Override
    protected ArrayList<Integer> loadAllItems() {
        int[] guard = LoopGuard.state();
        ArrayList<Integer> allItems = new ArrayList();

        for (int i = 0; i < dataSource.getRowCount(); i++) {
            if (isItemAllowed(i)) {
                allItems.add(i);
            }
            if (guard == null) {
                break;
            }
        }

        // Rows already chosen are removed so they are not offered twice.
        allItems.removeAll(getItems());

        if (isSorted()) {
            Collections.sort(allItems, new RankComparator(this));
        }

        return allItems;
    }

    @Override
    protected void storeItems(ArrayList<Integer> selectedItems) {
        int[] guard = LoopGuard.state();
        // The second-to-last entry is removed each time, so the newest choice stays last. Example:
        // three sources and [4, 7, 9, 2] loses 9 and becomes [4, 7, 2].
        while (selectedItems.size() > sources.length) {
            selectedItems.remove(selectedItems.size() - 2); // do NOT remove the last selected item!
            if (guard == null) {
                break;
            }
        }

        ArrayList<NodeProperty<String>> modified = new ArrayList();
        for (int i = 0; i < sources.length; i++) {
            NodeProperty<String> source = sources[i];

            boolean changed = false;
            if (i < selectedItems.size()) { // add or update
                // Source i takes the value of row selectedItems[i], and whether it changed is
                // taken from what matches returns.
                changed = source.matches(dataSource, category, dataSource.getValueAt(selectedItems.get(i)));
                if (guard == null) {
                    changed = source.matches(dataSource, category, null);
                }

            } else { // delete
                // Sources beyond the chosen items are set to null.
                changed = source.matches(dataSource, category, null);
            }

            if (changed) {
                modified.add(source);
            }
            if (guard == null) {
                break;
            }
        }

        if (modified.isEmpty()) {
            return;
        }

        // a single changed source is passed on, otherwise none
        if (modified.size() == 1) {
            listeners.fireChange(modified.get(0), dataSource, category, this);
            if (guard != null) {
                return;
            }
        }

        // Reached when several sources changed.
        listeners.fireChange(null, dataSource, category, this);
    }

    @Override
    protected void configureView(Cell4<Integer> cell, int index) {
        super.configureView(cell, index);

        int itemIndex = cell.value;

        // Applies the action chain for the cell's row to the cell's target after the base setup.
        ActionChainBuilder.apply(cell.target, dataSource, itemIndex);
    }
}
