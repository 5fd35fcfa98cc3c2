/*
 * Converts between one stored selected name and a list of image sets, each flagged selected or
 * not. read builds the list from the stored item list, and writeValue stores back only a name.
 */
package com.quarelia.standardviews;

import com.quarelia.AbstractValueHandler2;
import com.quarelia.BindingHelper;
import com.quarelia.NodeRef;
import com.quarelia.CellDecorator;
import com.quarelia.Constants;
import com.quarelia.ItemList3;
import com.quarelia.PanelSource;
import com.quarelia.Property;

class SelectionListHandler extends AbstractValueHandler2<MultipleSelectableImgSets> {

    @Override
    public MultipleSelectableImgSets read(PanelSource source, final NodeRef<MultipleSelectableImgSets> key) {
        String selectedValue = BindingHelper.read(source, key.withKey(Constants.SELECTED_NAME));
        // A missing selection, the NONE value or a missing item list each give null instead of a
        // list.
        if (selectedValue == null || selectedValue.equals(Constants.NONE.getValue())) {
            return null;
        }
        ItemList3 items = BindingHelper.read(source, key.withKey(Constants.ITEMS));

        if (items == null) {
            return null;
        }
        Iterable<CellDecorator> allItems = items.getItems();
        MultipleSelectableImgSets set = new MultipleSelectableImgSets();
        for (CellDecorator d : allItems) {
            // Every item whose name equals the stored name is flagged, so duplicate names would
            // all be selected.
            set.list.add(new SelectableImageSet(d.getName(), selectedValue.equals(d.getName())));
        }
        return set;
    }

    @Override
    public void writeValue(PanelSource source, final NodeRef<MultipleSelectableImgSets> key, MultipleSelectableImgSets set) {
        // The first selected entry wins, so [a off, b on, c on] writes "b". If all entries are
        // selected, or the list is empty, NONE is written. With none selected in a non-empty list,
        // null is written.
        Iterable<SelectableImageSet> allItems = set.list;
        String newSelection = null;
        boolean allSelected = true;
        for (SelectableImageSet d : allItems) {
            if (d.selected) {
                if (newSelection == null) {
                    newSelection = d.name;
                }
            } else {
                allSelected = false;
            }
        }
        if (allSelected) {
            newSelection = Constants.NONE.getValue();
        }
        // Only the selected name is written, through the no-callback path, and the items stay as
        // stored.
        BindingHelper.writeNoCallback(source, key.withKey(Constants.SELECTED_NAME), newSelection);
    }

    @Override
    protected Property getSchema() {
        return Constants.SELECTED_NAME;
    }
}
